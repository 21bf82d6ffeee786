/*
 * Adapts BankDao_Impl.saveBanksToDB to the Function1 that withTransaction takes, forwarding the
 * banks to BankDao's default implementation.
 */
package no.prinelor.bella.data.local.db.dao;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class SaveBanksToDbLambda implements Function1 {
  private final BankDao_Impl dao;
  
  private final List banks;
  
  public SaveBanksToDbLambda(BankDao_Impl dao, List banks) {
    this.dao = dao;
    this.banks = banks;
  }
  
  public final Object invoke(Object argument) {
    // withTransaction invokes this with its continuation as the single argument.
    Continuation continuation = (Continuation)argument;
    BankDao_Impl bankDao = this.dao;
    return BankDao.DefaultImpls.saveBanksToDB(bankDao, this.banks, continuation);
  }
}
