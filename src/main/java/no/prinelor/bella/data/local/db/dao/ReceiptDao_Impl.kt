/*
 * Stores and reads receipts, receipt summaries and one overview record in three Room tables,
 * keeping list-valued fields as Gson JSON text inside single columns. Writes go through insertion
 * adapters built once in init that use INSERT OR REPLACE, so a row whose id is already stored is
 * overwritten. Each save and clear runs on Room's coroutine executor inside its own transaction.
 * Lookups by id bind the id to a pooled query, map the first cursor row back into a model and
 * release the cursor and query in finally. The overview record is exposed as a Flow that re-runs
 * its query whenever its table changes, and replaceReceipts runs the interface's default body
 * inside one transaction.
 */
package no.prinelor.bella.data.local.db.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.concurrent.Callable

import kotlinx.coroutines.flow.Flow

import no.prinelor.bella.data.local.db.ProductListConverter
import no.prinelor.bella.data.local.db.ReceiptMonthListConverter
import no.prinelor.bella.data.local.db.ReceiptSummariesMutableListConverter
import no.prinelor.bella.data.local.db.TimestampConverter
import no.prinelor.bella.data.local.db.TransactionPaymentListConverter
import no.prinelor.bella.data.model.Product
import no.prinelor.bella.data.model.Receipt
import no.prinelor.bella.data.model.ReceiptMonth
import no.prinelor.bella.data.model.ReceiptOverviewData
import no.prinelor.bella.data.model.ReceiptSummary
import no.prinelor.bella.data.model.Transaction

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Implements ReceiptDao over the given RoomDatabase; every adapter and statement below is tied to
 * this database and created once per DAO instance.
 */
class ReceiptDao_Impl(private val __db: RoomDatabase) : ReceiptDao {
  /**
   * Binds the id and the product list, as JSON, into one receipt row.
   */
  private val __insertionAdapterOfReceipt: EntityInsertionAdapter<Receipt>

  /**
   * Binds all twelve receiptSummary columns, turning absent nullable fields into SQL NULL and
   * booleans into 0 or 1.
   */
  private val __insertionAdapterOfReceiptSummary: EntityInsertionAdapter<ReceiptSummary>

  /**
   * Writes the overview row with its timestamp as text and its summaries and months as JSON.
   */
  private val __insertionAdapterOfReceiptOverviewData: EntityInsertionAdapter<ReceiptOverviewData>

  private val __productListConverter: ProductListConverter = ProductListConverter()

  private val __transactionPaymentListConverter: TransactionPaymentListConverter =
      TransactionPaymentListConverter()

  private val __timestampConverter: TimestampConverter = TimestampConverter()

  private val __receiptSummariesMutableListConverter: ReceiptSummariesMutableListConverter =
      ReceiptSummariesMutableListConverter()

  private val __receiptMonthListConverter: ReceiptMonthListConverter = ReceiptMonthListConverter()

  /**
   * Reusable DELETE statements; SharedSQLiteStatement hands out its compiled statement through
   * acquire and takes it back through release.
   */
  private val __preparedStmtOfClearReceipts: SharedSQLiteStatement

  private val __preparedStmtOfClearReceiptSummary: SharedSQLiteStatement

  private val __preparedStmtOfClearReceiptOverViewData: SharedSQLiteStatement

  init {
    this.__insertionAdapterOfReceipt = object : EntityInsertionAdapter<Receipt>(__db) {
      // INSERT OR REPLACE means saving a receipt whose id already exists replaces that row instead
      // of failing on the key.
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `receipt` (`id`,`products`) VALUES (?,?)"

      public override fun bind(statement: SupportSQLiteStatement, value: Receipt) {
        // Placeholder indexes are 1-based and follow the column order in the INSERT text, so
        // adding a column means shifting every index after it.
        statement.bindLong(1, value.id.toLong())
        // The TypeToken carries the List<Product> element type to Gson; the reader decodes with
        // the same type so the JSON round-trips.
        val _tmp: String =
            Gson().toJson(value.products, object : TypeToken<List<Product>>() {}.type)
        statement.bindString(2, _tmp)
      }
    }
    this.__insertionAdapterOfReceiptSummary = object : EntityInsertionAdapter<ReceiptSummary>(__db)
        {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `receiptSummary` (`id`,`receiptNbr`,`purchaseDate`,`storeId`,`storeName`,`amount`,`bonusPoints`,`discount`,`hasViewed`,`verified`,`scanAndPay`,`transactionPayments`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      public override fun bind(statement: SupportSQLiteStatement, value: ReceiptSummary) {
        statement.bindLong(1, value.id.toLong())
        statement.bindString(2, value.receiptNbr)
        // Each nullable field is bound as NULL when absent, which lets the reader's isNull checks
        // restore null instead of a numeric or empty value.
        if (value.purchaseDate == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, value.purchaseDate)
        }
        if (value.storeId == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, value.storeId)
        }
        if (value.storeName == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, value.storeName)
        }
        if (value.amount == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, value.amount)
        }
        if (value.bonusPoints == null) {
          statement.bindNull(7)
        } else {
          statement.bindDouble(7, value.bonusPoints)
        }
        // discount is non-null in the model, so it is bound directly with no NULL branch.
        statement.bindDouble(8, value.discount)
        // hasViewed has three states: null stays NULL, true becomes 1, false becomes 0; a stored 0
        // reads back as false because the reader tests for non-zero.
        val _tmp: Int?
        val _tmpHasViewed: Boolean? = value.hasViewed
        if (_tmpHasViewed == null) {
          _tmp = null
        } else {
          _tmp = if (_tmpHasViewed) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmp.toLong())
        }
        // verified and scanAndPay are non-null, so their columns always hold 1 or 0.
        val _tmp_1: Int = if (value.verified) 1 else 0
        statement.bindLong(10, _tmp_1.toLong())
        val _tmp_2: Int = if (value.scanAndPay) 1 else 0
        statement.bindLong(11, _tmp_2.toLong())
        // The payment list is stored as one JSON string, decoded later with the same
        // List<Transaction.Payment> type.
        val _tmp_3: String = Gson().toJson(value.transactionPayments,
            object : TypeToken<List<Transaction.Payment>>() {}.type)
        statement.bindString(12, _tmp_3)
      }
    }
    this.__insertionAdapterOfReceiptOverviewData = object :
        EntityInsertionAdapter<ReceiptOverviewData>(__db) {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `receiptOverviewData` (`id`,`timestamp`,`totalSpent`,`totalSaved`,`receiptSummaries`,`months`,`activateMazeButton`) VALUES (?,?,?,?,?,?,?)"

      public override fun bind(statement: SupportSQLiteStatement, value: ReceiptOverviewData) {
        statement.bindLong(1, value.id.toLong())
        // The timestamp is stored as its toString text, which for LocalDateTime is ISO local
        // date-time form; the reader parses it back with ISO_LOCAL_DATE_TIME, so both sides must
        // keep that layout.
        val _tmp: String? = value.timestamp?.toString()
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmp)
        }
        statement.bindDouble(3, value.totalSpent)
        statement.bindDouble(4, value.totalSaved)
        // Summaries and months are nested as JSON inside the overview row, so they are separate
        // from any rows in the receiptSummary table.
        val _tmp_1: String = Gson().toJson(value.receiptSummaries,
            object : TypeToken<List<ReceiptSummary>>() {}.type)
        statement.bindString(5, _tmp_1)
        val _tmp_2: String =
            Gson().toJson(value.months, object : TypeToken<List<ReceiptMonth>>() {}.type)
        statement.bindString(6, _tmp_2)
        // Stored as 1 or 0 and read back as true for any non-zero value.
        val _tmp_3: Int = if (value.activateMazeButton) 1 else 0
        statement.bindLong(7, _tmp_3.toLong())
      }
    }
    // The three deletes carry no WHERE clause, so each empties its whole table.
    this.__preparedStmtOfClearReceipts = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM receipt"
    }
    this.__preparedStmtOfClearReceiptSummary = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM receiptSummary"
    }
    this.__preparedStmtOfClearReceiptOverViewData = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM receiptOverviewData"
    }
  }

  /**
   * The insert runs between beginTransaction and endTransaction; if it throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the write back.
   */
  override suspend fun saveReceipt(receipt: Receipt): Unit =
      CoroutinesRoom.execute(__db, true, Callable<Unit> {
    __db.beginTransaction()
    try {
      __insertionAdapterOfReceipt.insert(receipt)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  })

  /**
   * The whole list is inserted in one transaction, so either every summary is written or none is;
   * with duplicate ids in the list the later entry replaces the earlier one, and an empty list
   * writes nothing.
   */
  override suspend fun saveReceiptSummaries(receiptSummaries: List<ReceiptSummary>) {
    CoroutinesRoom.execute(__db, true, Callable<Unit> {
      __db.beginTransaction()
      try {
        __insertionAdapterOfReceiptSummary.insert(receiptSummaries)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    })
  }

  /**
   * Same transaction pattern as saveReceipt, replacing any overview row with the same id.
   */
  public override suspend fun saveReceiptOverviewData(receiptOverviewData: ReceiptOverviewData):
      Unit = CoroutinesRoom.execute(__db, true, Callable<Unit> {
    __db.beginTransaction()
    try {
      __insertionAdapterOfReceiptOverviewData.insert(receiptOverviewData)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  })

  /**
   * The statement is acquired before the transaction and released in the outer finally, so it goes
   * back to the shared holder even when the delete or the commit fails.
   */
  public override suspend fun clearReceipts(): Unit =
      CoroutinesRoom.execute(__db, true, Callable<Unit> {
    val _stmt: SupportSQLiteStatement = __preparedStmtOfClearReceipts.acquire()
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfClearReceipts.release(_stmt)
    }
  })

  /**
   * Same acquire, transaction and release order as clearReceipts, for the receiptSummary table.
   */
  public override suspend fun clearReceiptSummary(): Unit =
      CoroutinesRoom.execute(__db, true, Callable<Unit> {
    val _stmt: SupportSQLiteStatement = __preparedStmtOfClearReceiptSummary.acquire()
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfClearReceiptSummary.release(_stmt)
    }
  })

  /**
   * Same pattern again for receiptOverviewData, emptying that table.
   */
  public override suspend fun clearReceiptOverViewData(): Unit =
      CoroutinesRoom.execute(__db, true, Callable<Unit> {
    val _stmt: SupportSQLiteStatement = __preparedStmtOfClearReceiptOverViewData.acquire()
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfClearReceiptOverViewData.release(_stmt)
    }
  })

  /**
   * Binds the id to a pooled one-argument query and reads on Room's executor; the
   * CancellationSignal lets cancelling the coroutine abort the query, and the result is null when
   * no row matches.
   */
  public override suspend fun getReceiptById(id: Long): Receipt? {
    val _sql: String = "SELECT * FROM receipt WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    val _cancellationSignal: CancellationSignal? = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable<Receipt?> {
      val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
      try {
        // Column indexes are looked up by name once per call; getColumnIndexOrThrow throws if the
        // table lacks a named column.
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
        val _cursorIndexOfProducts: Int = getColumnIndexOrThrow(_cursor, "products")
        val _result: Receipt?
        if (_cursor.moveToFirst()) {
          val _tmpId: Long
          _tmpId = _cursor.getLong(_cursorIndexOfId)
          val _tmpProducts: List<Product>
          // The products column is read as JSON text and decoded with the same TypeToken used when
          // writing.
          val _tmp: String = _cursor.getString(_cursorIndexOfProducts)
          _tmpProducts =
              Gson().fromJson<List<Product>>(_tmp, object : TypeToken<List<Product>>() {}.type)
          _result = Receipt(_tmpId,_tmpProducts)
        } else {
          _result = null
        }
        return@Callable _result
      } finally {
        // Closing the cursor and releasing the query to the pool happens on both the found and
        // not-found paths, and on any exception while mapping.
        _cursor.close()
        _statement.release()
      }
    })
  }

  /**
   * Follows the same acquire, bind, query and release steps as getReceiptById, mapping every
   * receiptSummary column.
   */
  public override suspend fun getReceiptSummary(id: Long): ReceiptSummary? {
    val _sql: String = "SELECT * FROM receiptSummary WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    val _cancellationSignal: CancellationSignal? = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable<ReceiptSummary?> {
      val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
      try {
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
        val _cursorIndexOfReceiptNbr: Int = getColumnIndexOrThrow(_cursor, "receiptNbr")
        val _cursorIndexOfPurchaseDate: Int = getColumnIndexOrThrow(_cursor,
            "purchaseDate")
        val _cursorIndexOfStoreId: Int = getColumnIndexOrThrow(_cursor, "storeId")
        val _cursorIndexOfStoreName: Int = getColumnIndexOrThrow(_cursor, "storeName")
        val _cursorIndexOfAmount: Int = getColumnIndexOrThrow(_cursor, "amount")
        val _cursorIndexOfBonusPoints: Int = getColumnIndexOrThrow(_cursor, "bonusPoints")
        val _cursorIndexOfDiscount: Int = getColumnIndexOrThrow(_cursor, "discount")
        val _cursorIndexOfHasViewed: Int = getColumnIndexOrThrow(_cursor, "hasViewed")
        val _cursorIndexOfVerified: Int = getColumnIndexOrThrow(_cursor, "verified")
        val _cursorIndexOfScanAndPay: Int = getColumnIndexOrThrow(_cursor, "scanAndPay")
        val _cursorIndexOfTransactionPayments: Int = getColumnIndexOrThrow(_cursor,
            "transactionPayments")
        val _result: ReceiptSummary?
        if (_cursor.moveToFirst()) {
          val _tmpId: Long
          _tmpId = _cursor.getLong(_cursorIndexOfId)
          val _tmpReceiptNbr: String
          _tmpReceiptNbr = _cursor.getString(_cursorIndexOfReceiptNbr)
          // Each nullable column is checked with isNull before reading, so NULL comes back as null
          // rather than a numeric default.
          val _tmpPurchaseDate: Long?
          if (_cursor.isNull(_cursorIndexOfPurchaseDate)) {
            _tmpPurchaseDate = null
          } else {
            _tmpPurchaseDate = _cursor.getLong(_cursorIndexOfPurchaseDate)
          }
          val _tmpStoreId: String?
          if (_cursor.isNull(_cursorIndexOfStoreId)) {
            _tmpStoreId = null
          } else {
            _tmpStoreId = _cursor.getString(_cursorIndexOfStoreId)
          }
          val _tmpStoreName: String?
          if (_cursor.isNull(_cursorIndexOfStoreName)) {
            _tmpStoreName = null
          } else {
            _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName)
          }
          val _tmpAmount: Double?
          if (_cursor.isNull(_cursorIndexOfAmount)) {
            _tmpAmount = null
          } else {
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount)
          }
          val _tmpBonusPoints: Double?
          if (_cursor.isNull(_cursorIndexOfBonusPoints)) {
            _tmpBonusPoints = null
          } else {
            _tmpBonusPoints = _cursor.getDouble(_cursorIndexOfBonusPoints)
          }
          val _tmpDiscount: Double
          _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount)
          // hasViewed decodes as NULL to null, 0 to false and any other integer to true, mirroring
          // how it was bound.
          val _tmpHasViewed: Boolean?
          val _tmp: Int?
          if (_cursor.isNull(_cursorIndexOfHasViewed)) {
            _tmp = null
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfHasViewed)
          }
          _tmpHasViewed = _tmp?.let{ it != 0 }
          // verified and scanAndPay are read without a NULL check, treating any non-zero value as
          // true.
          val _tmpVerified: Boolean
          val _tmp_1: Int
          _tmp_1 = _cursor.getInt(_cursorIndexOfVerified)
          _tmpVerified = _tmp_1 != 0
          val _tmpScanAndPay: Boolean
          val _tmp_2: Int
          _tmp_2 = _cursor.getInt(_cursorIndexOfScanAndPay)
          _tmpScanAndPay = _tmp_2 != 0
          val _tmpTransactionPayments: List<Transaction.Payment>
          val _tmp_3: String = _cursor.getString(_cursorIndexOfTransactionPayments)
          // Payments are decoded with the same element type they were written with.
          _tmpTransactionPayments = Gson().fromJson<List<Transaction.Payment>>(_tmp_3,
              object : TypeToken<List<Transaction.Payment>>() {}.type)
          _result = ReceiptSummary(_tmpId,_tmpReceiptNbr,_tmpPurchaseDate,_tmpStoreId,_tmpStoreName,_tmpAmount,_tmpBonusPoints,_tmpDiscount,_tmpHasViewed,_tmpVerified,_tmpScanAndPay,_tmpTransactionPayments)
        } else {
          _result = null
        }
        return@Callable _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    })
  }

  /**
   * createFlow watches the receiptOverviewData table; each change to it re-runs call() and emits
   * the new value, and an empty table emits null.
   */
  public override fun getReceiptOverviewData(): Flow<ReceiptOverviewData?> {
    val _sql: String = "SELECT * FROM receiptOverviewData"
    // The query takes no arguments and is created once here, then reused by every run of call().
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf<String>("receiptOverviewData"), object : Callable<ReceiptOverviewData?> {
      public override fun call(): ReceiptOverviewData? {
        // No cancellation signal is passed, so a running read is not interrupted when collection
        // stops.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "timestamp")
          val _cursorIndexOfTotalSpent: Int = getColumnIndexOrThrow(_cursor, "totalSpent")
          val _cursorIndexOfTotalSaved: Int = getColumnIndexOrThrow(_cursor, "totalSaved")
          val _cursorIndexOfReceiptSummaries: Int = getColumnIndexOrThrow(_cursor,
              "receiptSummaries")
          val _cursorIndexOfMonths: Int = getColumnIndexOrThrow(_cursor, "months")
          val _cursorIndexOfActivateMazeButton: Int = getColumnIndexOrThrow(_cursor,
              "activateMazeButton")
          val _result: ReceiptOverviewData?
          if (_cursor.moveToFirst()) {
            val _tmpId: Int
            _tmpId = _cursor.getInt(_cursorIndexOfId)
            val _tmpTimestamp: LocalDateTime
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTimestamp)
            }
            // Parses the text written by toString in the insertion adapter back into a
            // LocalDateTime.
            _tmpTimestamp = LocalDateTime.parse(_tmp, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
            val _tmpTotalSpent: Double
            _tmpTotalSpent = _cursor.getDouble(_cursorIndexOfTotalSpent)
            val _tmpTotalSaved: Double
            _tmpTotalSaved = _cursor.getDouble(_cursorIndexOfTotalSaved)
            val _tmpReceiptSummaries: MutableList<ReceiptSummary>
            // Summaries and months are decoded from their JSON columns into mutable lists, as the
            // model expects.
            val _tmp_1: String = _cursor.getString(_cursorIndexOfReceiptSummaries)
            _tmpReceiptSummaries = Gson().fromJson<MutableList<ReceiptSummary>>(_tmp_1,
                object : TypeToken<List<ReceiptSummary>>() {}.type)
            val _tmpMonths: MutableList<ReceiptMonth>
            val _tmp_2: String = _cursor.getString(_cursorIndexOfMonths)
            _tmpMonths = Gson().fromJson<MutableList<ReceiptMonth>>(_tmp_2,
                object : TypeToken<List<ReceiptMonth>>() {}.type)
            val _tmpActivateMazeButton: Boolean
            val _tmp_3: Int
            _tmp_3 = _cursor.getInt(_cursorIndexOfActivateMazeButton)
            _tmpActivateMazeButton = _tmp_3 != 0
            _result = ReceiptOverviewData(_tmpId,_tmpTimestamp,_tmpTotalSpent,_tmpTotalSaved,_tmpReceiptSummaries,_tmpMonths,_tmpActivateMazeButton)
          } else {
            _result = null
          }
          // The result is returned from call(), and each emission of the flow gets a freshly built
          // object.
          return _result
        } finally {
          // Only the cursor is closed per run; the statement stays open because the next emission
          // queries with it again.
          _cursor.close()
        }
      }

      // The query is shared by every emission of the flow, so it is released only when the callable is collected
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Runs the interface's default replaceReceipts body inside withTransaction, so every DAO call it
   * makes joins one transaction and its writes commit or roll back together.
   */
  public override suspend fun replaceReceipts(receiptOverviewData: ReceiptOverviewData): Unit =
      __db.withTransaction {
    super@ReceiptDao_Impl.replaceReceipts(receiptOverviewData)
  }
}
