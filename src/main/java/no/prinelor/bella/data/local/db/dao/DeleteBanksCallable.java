/*
 * Deletes every bank row for BankDao_Impl.deleteBanks and returns the number of rows removed.
 */
package no.prinelor.bella.data.local.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class DeleteBanksCallable implements Callable {
  private final BankDao_Impl dao;
  
  public DeleteBanksCallable(BankDao_Impl dao) {
    this.dao = dao;
  }
  
  public final Object call() throws Exception {
    BankDao_Impl bankDao_Impl = this.dao;
    SharedSQLiteStatement sharedSQLiteStatement = bankDao_Impl.__preparedStmtOfDeleteBanks;
    RoomDatabase roomDatabase = bankDao_Impl.__db;
    // The shared statement is acquired before the transaction begins and released last, after
    // endTransaction.
    SupportSQLiteStatement supportSQLiteStatement = sharedSQLiteStatement.acquire();
    try {
      roomDatabase.beginTransaction();
      try {
        Integer integer = Integer.valueOf(supportSQLiteStatement.executeUpdateDelete());
        // Marking success before endTransaction makes it commit. If executeUpdateDelete throws,
        // this step is skipped and endTransaction rolls back.
        roomDatabase.setTransactionSuccessful();
        return integer;
      } finally {
        roomDatabase.endTransaction();
      } 
    } finally {
      sharedSQLiteStatement.release(supportSQLiteStatement);
    } 
  }
}
