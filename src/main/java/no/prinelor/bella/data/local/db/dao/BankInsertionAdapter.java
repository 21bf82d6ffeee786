/*
 * Binds one Bank into Room's insert statement for the bank table. EntityInsertionAdapter takes the
 * SQL from createQuery and calls bind for each entity it inserts.
 */
package no.prinelor.bella.data.local.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import no.prinelor.bella.data.model.Bank;

public final class BankInsertionAdapter extends EntityInsertionAdapter<Bank> {
  public BankInsertionAdapter(RoomDatabase database) {
    super(database);
  }
  
  public String createQuery() {
    // OR REPLACE replaces a row that conflicts on a unique key instead of failing the insert.
    return "INSERT OR REPLACE INTO `bank` (`bankId`,`bic`,`name`) VALUES (?,?,?)";
  }
  
  public void bind(SupportSQLiteStatement statement, Bank bank) {
    // Parameter positions follow the column list: 1 is bankId, 2 is bic and 3 is name. bankId has
    // no null check, so it must be non-null.
    statement.bindString(1, bank.getBankId());
    if (bank.getBic() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, bank.getBic());
    } 
    if (bank.getName() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, bank.getName());
    } 
  }
}
