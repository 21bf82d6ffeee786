/*
 * Supplies the reusable DELETE FROM bin statement that DeleteBinsCallable acquires and releases.
 */
package no.prinelor.bella.data.local.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteBinsStatement extends SharedSQLiteStatement {
  public DeleteBinsStatement(RoomDatabase database) {
    super(database);
  }
  
  public String createQuery() {
    return "DELETE FROM bin";
  }
}
