/*
 * Binds one Bin into Room's insert statement for the bin table, replacing any row it conflicts
 * with.
 */
package no.prinelor.bella.data.local.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import no.prinelor.bella.data.model.Bin;

public final class BinInsertionAdapter extends EntityInsertionAdapter<Bin> {
  public BinInsertionAdapter(RoomDatabase database) {
    super(database);
  }
  
  public String createQuery() {
    return "INSERT OR REPLACE INTO `bin` (`binId`) VALUES (?)";
  }
  
  public void bind(SupportSQLiteStatement statement, Bin bin) {
    // binId is the only column written and is bound as a long.
    statement.bindLong(1, bin.getBinId());
  }
}
