/*
 * Adapts BankDao_Impl.saveBinsToDB to the Function1 that withTransaction takes, forwarding the
 * bins to BankDao's default implementation.
 */
package no.prinelor.bella.data.local.db.dao;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class SaveBinsToDbLambda implements Function1 {
  private final BankDao_Impl dao;
  
  private final List bins;
  
  public SaveBinsToDbLambda(BankDao_Impl dao, List bins) {
    this.dao = dao;
    this.bins = bins;
  }
  
  public final Object invoke(Object argument) {
    // The only argument withTransaction passes is its continuation, which is forwarded so the
    // default body can suspend.
    Continuation continuation = (Continuation)argument;
    BankDao_Impl bankDao = this.dao;
    return BankDao.DefaultImpls.saveBinsToDB(bankDao, this.bins, continuation);
  }
}
