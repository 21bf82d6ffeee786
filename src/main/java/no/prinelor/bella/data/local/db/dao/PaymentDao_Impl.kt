/*
 * Room DAO code for card rows. Writes run as write transactions through CoroutinesRoom.execute:
 * savePaymentCards goes through one insertion adapter, and the two deletes go through reusable
 * compiled statements that are acquired and released around each call. Both readers hand their
 * cursor to __readCards, which rebuilds each Card and turns the flattened bank and metadata
 * columns back into objects or null. replaceCards wraps the interface's own body in
 * withTransaction.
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
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import no.prinelor.bella.data.model.Bank
import no.prinelor.bella.data.model.Card

/**
 * PaymentDao against the card table. The card's bank is stored in the bankId, bic and name
 * columns, its metadata in paymentTypeVerifiedCode; linkedCard is not stored.
 */
@Suppress("UNCHECKED_CAST")
public class PaymentDao_Impl(
  __db: RoomDatabase,
) : PaymentDao {
  private val __db: RoomDatabase

  /**
   * Its statement is INSERT OR REPLACE, so a card that conflicts with a stored row on a unique
   * constraint replaces that row instead of failing the insert.
   */
  private val __insertionAdapterOfCard: EntityInsertionAdapter<Card>

  /**
   * SharedSQLiteStatement compiles its DELETE once and hands it out through acquire; every acquire
   * below is paired with release in a finally block.
   */
  private val __preparedStmtOfClearTable: SharedSQLiteStatement

  private val __preparedStmtOfDeletePaymentCard: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfCard = object : EntityInsertionAdapter<Card>(__db) {
      // The fourteen placeholders follow this column list, and bind fills them by position, so the
      // two must change together.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `card` (`id`,`cardNumber`,`cardTypeId`,`expiryMonth`,`expiryYear`,`blacklisted`,`accountNo`,`hasBax`,`parentId`,`cardName`,`bankId`,`bic`,`name`,`paymentTypeVerifiedCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // A null bank or metadata binds NULL into all of its columns.
      protected override fun bind(statement: SupportSQLiteStatement, `value`: Card) {
        statement.bindString(1, `value`.id)
        bindNullable(statement, 2, `value`.cardNumber)
        statement.bindLong(3, `value`.cardTypeId.toLong())
        statement.bindLong(4, `value`.expiryMonth.toLong())
        statement.bindLong(5, `value`.expiryYear.toLong())
        // Booleans are stored as 1 or 0, and __readCards turns any nonzero value back into true.
        statement.bindLong(6, if (`value`.blacklisted) 1L else 0L)
        bindNullable(statement, 7, `value`.accountNo)
        statement.bindLong(8, if (`value`.hasBax) 1L else 0L)
        bindNullable(statement, 9, `value`.parentId)
        bindNullable(statement, 10, `value`.cardName)
        // When the card has no bank, all three bank columns get NULL, which __readCards reads back
        // as a null bank.
        val _tmpBank: Bank? = `value`.bank
        bindNullable(statement, 11, _tmpBank?.bankId)
        bindNullable(statement, 12, _tmpBank?.bic)
        bindNullable(statement, 13, _tmpBank?.name)
        // A metadata whose code is null is stored as NULL just like a missing metadata, and reads
        // back as null.
        bindNullable(statement, 14, `value`.metadata?.paymentTypeVerifiedCode)
      }

      private fun bindNullable(statement: SupportSQLiteStatement, index: Int, text: String?) {
        if (text == null) {
          statement.bindNull(index)
        } else {
          statement.bindString(index, text)
        }
      }
    }
    this.__preparedStmtOfClearTable = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM card"
    }
    this.__preparedStmtOfDeletePaymentCard = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM card WHERE id = ?"
    }
  }

  public override suspend fun savePaymentCards(cards: List<Card>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // The whole list goes in one transaction: if any insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back every row of this call.
      __db.beginTransaction()
      try {
        __insertionAdapterOfCard.insert(cards)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun clearTable(): Int = CoroutinesRoom.execute(__db, true, object :
      Callable<Int> {
    public override fun call(): Int {
      // The statement is acquired outside the transaction, so the outer finally returns it even
      // when the transaction fails.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfClearTable.acquire()
      try {
        __db.beginTransaction()
        try {
          // The count of rows deleted, or 0 when the table was already empty.
          val _result: Int = _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
          return _result
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfClearTable.release(_stmt)
      }
    }
  })

  public override suspend fun deletePaymentCard(id: String): Int = CoroutinesRoom.execute(__db,
      true, object : Callable<Int> {
    public override fun call(): Int {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeletePaymentCard.acquire()
      _stmt.bindString(1, id)
      try {
        __db.beginTransaction()
        try {
          // The count of rows whose id matched, or 0 when none did.
          val _result: Int = _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
          return _result
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeletePaymentCard.release(_stmt)
      }
    }
  })

  /**
   * The flow runs the query again each time the card table is invalidated.
   */
  public override fun getAllPaymentCardsFlow(): Flow<List<Card>> {
    val _sql: String = "SELECT * FROM card"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // inTransaction is false and "card" is the only table watched, so changes to other tables do
    // not run the query again.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("card"), object : Callable<List<Card>> {
      // The same query object serves every run of call, so it is released only when this Callable
      // is garbage collected rather than after each read.
      protected fun finalize() {
        _statement.release()
      }

      public override fun call(): List<Card> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          return __readCards(_cursor)
        } finally {
          _cursor.close()
        }
      }
    })
  }

  public override suspend fun getAllPaymentCards(): List<Card> {
    val _sql: String = "SELECT * FROM card"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Cancelling the calling coroutine triggers this signal, which aborts the running query.
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<Card>> {
      public override fun call(): List<Card> {
        val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
        try {
          return __readCards(_cursor)
        } finally {
          _cursor.close()
          // This query runs only once, so it is released right after its cursor closes, unlike the
          // flow's query.
          _statement.release()
        }
      }
    })
  }

  /**
   * Runs the interface's replaceCards body in one transaction, so readers never see the table
   * cleared but not yet refilled.
   */
  public override suspend fun replaceCards(cards: List<Card>): Unit = __db.withTransaction {
    // Calls PaymentDao's own default body; DAO calls made inside it run in this same transaction.
    super@PaymentDao_Impl.replaceCards(cards)
  }

  // A row whose three bank columns are all NULL has no bank; likewise for the metadata column.
  private fun __readCards(_cursor: Cursor): List<Card> {
    // Column positions are looked up once per cursor, not once per row; a missing column throws
    // IllegalArgumentException.
    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
    val _cursorIndexOfCardNumber: Int = getColumnIndexOrThrow(_cursor, "cardNumber")
    val _cursorIndexOfCardTypeId: Int = getColumnIndexOrThrow(_cursor, "cardTypeId")
    val _cursorIndexOfExpiryMonth: Int = getColumnIndexOrThrow(_cursor, "expiryMonth")
    val _cursorIndexOfExpiryYear: Int = getColumnIndexOrThrow(_cursor, "expiryYear")
    val _cursorIndexOfBlacklisted: Int = getColumnIndexOrThrow(_cursor, "blacklisted")
    val _cursorIndexOfAccountNo: Int = getColumnIndexOrThrow(_cursor, "accountNo")
    val _cursorIndexOfHasBax: Int = getColumnIndexOrThrow(_cursor, "hasBax")
    val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentId")
    val _cursorIndexOfCardName: Int = getColumnIndexOrThrow(_cursor, "cardName")
    val _cursorIndexOfBankId: Int = getColumnIndexOrThrow(_cursor, "bankId")
    val _cursorIndexOfBic: Int = getColumnIndexOrThrow(_cursor, "bic")
    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
    val _cursorIndexOfPaymentTypeVerifiedCode: Int = getColumnIndexOrThrow(_cursor, "paymentTypeVerifiedCode")
    // The list is sized by the row count, so it does not grow while rows are added; a cursor with
    // no rows gives an empty list.
    val _result: MutableList<Card> = ArrayList<Card>(_cursor.getCount())
    while (_cursor.moveToNext()) {
      fun text(index: Int): String? = if (_cursor.isNull(index)) null else _cursor.getString(index)
      val _tmpBank: Bank? =
          if (_cursor.isNull(_cursorIndexOfBankId) && _cursor.isNull(_cursorIndexOfBic) && _cursor.isNull(_cursorIndexOfName)) {
            null
          } else {
            Bank(_cursor.getString(_cursorIndexOfBankId), text(_cursorIndexOfBic), text(_cursorIndexOfName))
          }
      // Metadata exists only when paymentTypeVerifiedCode is not NULL, and then it wraps that
      // code.
      val _tmpMetadata: Card.PaymentMetadata? =
          text(_cursorIndexOfPaymentTypeVerifiedCode)?.let { Card.PaymentMetadata(it) }
      // Constructor arguments follow Card's order, which differs from the column order: here bank
      // comes before hasBax.
      _result.add(Card(_cursor.getString(_cursorIndexOfId), text(_cursorIndexOfCardNumber),
          _cursor.getInt(_cursorIndexOfCardTypeId), _cursor.getInt(_cursorIndexOfExpiryMonth),
          _cursor.getInt(_cursorIndexOfExpiryYear), _cursor.getInt(_cursorIndexOfBlacklisted) != 0,
          text(_cursorIndexOfAccountNo), _tmpBank, _cursor.getInt(_cursorIndexOfHasBax) != 0,
          text(_cursorIndexOfParentId), text(_cursorIndexOfCardName), _tmpMetadata))
    }
    return _result
  }
}
