/*
 * Supplies the reusable DELETE FROM bank statement that DeleteBanksCallable acquires and releases.
 */
package no.prinelor.bella.data.local.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteBanksStatement extends SharedSQLiteStatement {
  public DeleteBanksStatement(RoomDatabase database) {
    super(database);
  }
  
  public String createQuery() {
    return "DELETE FROM bank";
  }
}
