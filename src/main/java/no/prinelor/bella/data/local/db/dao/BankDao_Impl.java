/*
 * Implements BankDao over Room for the bank and bin tables. The blocking methods build a pooled
 * RoomSQLiteQuery, run it on the caller's thread and read at most one row. The suspending methods
 * either hand a Callable to CoroutinesRoom.execute or pass a lambda to withTransaction. The
 * insertion adapters and shared delete statements are built once in the constructor. The helper
 * classes reach them through the public fields, so all of them work against the same RoomDatabase.
 */
package no.prinelor.bella.data.local.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import no.prinelor.bella.data.model.Bank;
import no.prinelor.bella.data.model.Bin;

public final class BankDao_Impl implements BankDao {
  public final RoomDatabase __db;
  
  /**
   * These are prepared insert and delete helpers; the Callable classes read these fields directly
   * instead of building their own statements.
   */
  public final BankInsertionAdapter __insertionAdapterOfBank;
  
  public final BinInsertionAdapter __insertionAdapterOfBin;
  
  public final DeleteBanksStatement __preparedStmtOfDeleteBanks;
  
  public final DeleteBinsStatement __preparedStmtOfDeleteBins;
  
  public BankDao_Impl(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfBank = new BankInsertionAdapter(database);
    this.__insertionAdapterOfBin = new BinInsertionAdapter(database);
    this.__preparedStmtOfDeleteBanks = new DeleteBanksStatement(database);
    this.__preparedStmtOfDeleteBins = new DeleteBinsStatement(database);
  }
  
  @Override
  public final int bankTableSize() {
    // count(*) always yields one row, but an empty cursor would still give 0.
    RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT count(*) FROM bank", 0);
    // Lets Room reject this blocking query when it runs on a coroutine context inherited from a
    // suspending transaction.
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.__db, roomSQLiteQuery, false, null);
    try {
      int count;
      if (cursor.moveToFirst()) {
        count = cursor.getInt(0);
      } else {
        count = 0;
      } 
      return count;
    } finally {
      // The query goes back to Room's pool only after the cursor is closed, so neither may be used
      // afterwards.
      cursor.close();
      roomSQLiteQuery.release();
    } 
  }
  
  @Override
  public final int binTableSize() {
    RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT count(*) FROM bin", 0);
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.__db, roomSQLiteQuery, false, null);
    try {
      boolean hasRow = cursor.moveToFirst();
      int count = 0;
      if (hasRow)
        count = cursor.getInt(0); 
      return count;
    } finally {
      cursor.close();
      roomSQLiteQuery.release();
    } 
  }
  
  @Override
  public final Object deleteBanks(Continuation<? super Integer> completion) {
    // Passing true runs the Callable on Room's transaction executor. The result is the deleted row
    // count, or COROUTINE_SUSPENDED while the work is pending.
    return CoroutinesRoom.execute(this.__db, true, new DeleteBanksCallable(this), completion);
  }
  
  @Override
  public final Object deleteBins(Continuation<? super Integer> completion) {
    return CoroutinesRoom.execute(this.__db, true, new DeleteBinsCallable(this), completion);
  }
  
  @Override
  public final int findBinById(int binId) {
    // Returns how many bin rows have this binId, for example 1 if present and 0 if not; no Bin is
    // built.
    RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT count(*) FROM bin WHERE binId = ?", 1);
    roomSQLiteQuery.bindLong(1, binId);
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.__db, roomSQLiteQuery, false, null);
    try {
      int count;
      if (cursor.moveToFirst()) {
        count = cursor.getInt(0);
      } else {
        count = 0;
      } 
      return count;
    } finally {
      cursor.close();
      roomSQLiteQuery.release();
    } 
  }
  
  @Override
  public final Bank getBankById(String bankId) {
    RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM bank WHERE bankId = ?", 1);
    // A null bankId binds NULL, and bankId = NULL matches no row in SQL, so the method then
    // returns null.
    if (bankId == null) {
      roomSQLiteQuery.bindNull(1);
    } else {
      roomSQLiteQuery.bindString(1, bankId);
    }
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.__db, roomSQLiteQuery, false, null);
    try {
      Bank bank;
      String id;
      String bic;
      // Columns are found by name, so the SELECT * column order does not matter. A missing column
      // throws IllegalArgumentException.
      int bankIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bankId");
      int bicIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bic");
      int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
      // Only the first matching row is read, and no row gives null.
      if (cursor.moveToFirst()) {
        // bankId is read without a null check, while bic and name map SQL NULL to null.
        id = cursor.getString(bankIdIndex);
        if (cursor.isNull(bicIndex)) {
          bic = null;
        } else {
          bic = cursor.getString(bicIndex);
        } 
        String name = null;
        if (!cursor.isNull(nameIndex))
          name = cursor.getString(nameIndex); 
        bank = new Bank(id, bic, name);
      } else {
        bank = null;
      } 
      return bank;
    } finally {
      cursor.close();
      roomSQLiteQuery.release();
    } 
  }
  
  @Override
  public final Object saveBanks(List<Bank> banks, Continuation<? super Unit> completion) {
    return CoroutinesRoom.execute(this.__db, true, new SaveBanksCallable(this, banks), completion);
  }
  
  @Override
  public final Object saveBanksToDB(List<Bank> banks, Continuation<? super Unit> completion) {
    // Runs BankDao's default saveBanksToDB body inside withTransaction. DAO calls it makes on this
    // database share one transaction and roll back together if it fails.
    return RoomDatabaseKt.withTransaction(this.__db, new SaveBanksToDbLambda(this, banks), completion);
  }
  
  @Override
  public final Object saveBins(List<Bin> bins, Continuation<? super Unit> completion) {
    return CoroutinesRoom.execute(this.__db, true, new SaveBinsCallable(this, bins), completion);
  }
  
  @Override
  public final Object saveBinsToDB(List<Bin> bins, Continuation<? super Unit> completion) {
    // Same pattern as saveBanksToDB, applied to bins.
    return RoomDatabaseKt.withTransaction(this.__db, new SaveBinsToDbLambda(this, bins), completion);
  }
}
