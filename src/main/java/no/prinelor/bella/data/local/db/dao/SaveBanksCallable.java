/*
 * Inserts a list of banks in one transaction for BankDao_Impl.saveBanks and returns Unit.
 */
package no.prinelor.bella.data.local.db.dao;

import androidx.room.RoomDatabase;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class SaveBanksCallable implements Callable {
  private final BankDao_Impl dao;
  
  private final List banks;
  
  public SaveBanksCallable(BankDao_Impl dao, List banks) {
    this.dao = dao;
    this.banks = banks;
  }
  
  public final Object call() throws Exception {
    BankDao_Impl bankDao_Impl = this.dao;
    RoomDatabase roomDatabase = bankDao_Impl.__db;
    roomDatabase.beginTransaction();
    try {
      // If inserting any bank fails, setTransactionSuccessful is skipped and endTransaction rolls
      // back the whole list. An empty list commits with no rows written.
      bankDao_Impl.__insertionAdapterOfBank.insert(this.banks);
      roomDatabase.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      roomDatabase.endTransaction();
    } 
  }
}
