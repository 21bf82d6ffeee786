/*
 * Maps CampaignOffer objects to and from rows of the campaignOffer table through Room. Writes go
 * through one insertion adapter that binds each field into a 23-placeholder INSERT OR REPLACE, and
 * through a shared DELETE statement; both run inside a database transaction on Room's coroutine
 * executor. Reads come from a Flow that re-runs SELECT * whenever Room reports that the
 * campaignOffer table changed, and turns each row back into a CampaignOffer. Dates travel as ISO
 * text, booleans as 0/1 integers and bundled products as Gson JSON, so the read loop must undo
 * exactly what bind writes.
 */
package no.prinelor.bella.data.local.db.dao

import android.database.Cursor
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
import no.prinelor.bella.data.local.db.BundleProductListConverter
import no.prinelor.bella.data.local.db.TimestampConverter
import no.prinelor.bella.data.model.CampaignOffer
import no.prinelor.bella.data.model.CampaignOffer.BundledProduct
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Takes the RoomDatabase that every query, every transaction and both prepared statements below
 * run against.
 */
@Suppress("UNCHECKED_CAST")
public class CampaignOfferDao_Impl(
  __db: RoomDatabase,
) : CampaignOfferDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfCampaignOffer: EntityInsertionAdapter<CampaignOffer>

  private val __timestampConverter: TimestampConverter = TimestampConverter()

  private val __bundleProductListConverter: BundleProductListConverter = BundleProductListConverter()

  /**
   * Compiled once and acquired and released on each clear call, so repeated clears can reuse the
   * same statement.
   */
  private val __preparedStmtOfClear: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfCampaignOffer = object : EntityInsertionAdapter<CampaignOffer>(__db) {
      // OR REPLACE means that a row clashing with an existing key is deleted and the new one is
      // written, so inserting an offer again with the same key overwrites it instead of failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `campaignOffer` (`productId`,`title`,`subtitle`,`imageUrl`,`discountDeal`,`discountWafer`,`discountPriceBox`,`discountChatBobble`,`discountPercent`,`priceKrone`,`priceOre`,`validFrom`,`validTo`,`hasBeforePrice`,`beforePrice`,`unit`,`hasMultipleProducts`,`hasDepot`,`isEmphasized`,`impact`,`isBundle`,`bundledProducts`,`campaignDisclaimer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder indices are 1-based and follow the column order in createQuery. Adding or
      // reordering a column means changing both together, and also the read loop in
      // getCampaignOffersFlow.
      protected override fun bind(statement: SupportSQLiteStatement, `value`: CampaignOffer) {
        statement.bindLong(1, `value`.productId)
        statement.bindString(2, `value`.title)
        statement.bindString(3, `value`.subtitle)
        statement.bindString(4, `value`.imageUrl)
        statement.bindString(5, `value`.discountDeal)
        statement.bindString(6, `value`.discountWafer)
        statement.bindString(7, `value`.discountPriceBox)
        statement.bindString(8, `value`.discountChatBobble)
        statement.bindLong(9, `value`.discountPercent.toLong())
        statement.bindString(10, `value`.priceKrone)
        statement.bindString(11, `value`.priceOre)
        // A null date is stored as SQL NULL. Otherwise LocalDateTime.toString gives ISO-8601 text,
        // which the read path parses back with ISO_LOCAL_DATE_TIME.
        val _tmp: String? = `value`.validFrom?.toString()
        if (_tmp == null) {
          statement.bindNull(12)
        } else {
          statement.bindString(12, _tmp)
        }
        val _tmp_1: String? = `value`.validTo?.toString()
        if (_tmp_1 == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, _tmp_1)
        }
        // Booleans are stored as 1 or 0, and the read side treats any non-zero value as true.
        val _tmp_2: Int = if (`value`.hasBeforePrice) 1 else 0
        statement.bindLong(14, _tmp_2.toLong())
        statement.bindDouble(15, `value`.beforePrice)
        statement.bindString(16, `value`.unit)
        val _tmp_3: Int = if (`value`.hasMultipleProducts) 1 else 0
        statement.bindLong(17, _tmp_3.toLong())
        val _tmp_4: Int = if (`value`.hasDepot) 1 else 0
        statement.bindLong(18, _tmp_4.toLong())
        val _tmp_5: Int = if (`value`.isEmphasized) 1 else 0
        statement.bindLong(19, _tmp_5.toLong())
        statement.bindString(20, `value`.impact)
        val _tmp_6: Int = if (`value`.isBundle) 1 else 0
        statement.bindLong(21, _tmp_6.toLong())
        // Bundled products are stored as a JSON string
        val _tmp_7: String = Gson().toJson(`value`.bundledProducts, object : TypeToken<List<BundledProduct>>() {}.type)
        statement.bindString(22, _tmp_7)
        // The disclaimer is written as NULL when absent, which the read loop checks with isNull
        // before reading a string.
        val _tmp_8: String? = `value`.campaignDisclaimer
        if (_tmp_8 == null) {
          statement.bindNull(23)
        } else {
          statement.bindString(23, _tmp_8)
        }
      }
    }
    this.__preparedStmtOfClear = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM campaignOffer"
        return _query
      }
    }
  }

  /**
   * All offers are inserted under one transaction. If any row throws, endTransaction runs without
   * setTransactionSuccessful, and every row of this call is rolled back. An empty list commits
   * with no change.
   */
  public override suspend fun insertCampaignOffers(campaignOffers: List<CampaignOffer>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfCampaignOffer.insert(campaignOffers)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun clear(): Unit = CoroutinesRoom.execute(__db, true, object :
      Callable<Unit> {
    public override fun call() {
      // The statement is released in the outer finally, so it goes back to the shared holder even
      // when the delete throws. The inner transaction makes the delete commit as a whole.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfClear.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfClear.release(_stmt)
      }
    }
  })

  public override fun getCampaignOffersFlow(): Flow<List<CampaignOffer>> {
    val _sql: String = "SELECT * FROM campaignOffer"
    // The query takes zero bind arguments. The same query object serves every emission and is
    // released only in finalize when the callable is collected, because the Flow may invoke call()
    // many times.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // false keeps the read outside a transaction. The table-name array tells Room which table's
    // invalidation triggers a fresh run of call() and a new emission.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("campaignOffer"), object :
        Callable<List<CampaignOffer>> {
      protected fun finalize() {
        _statement.release()
      }

      public override fun call(): List<CampaignOffer> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Indices are looked up by name, so the order of columns in SELECT * does not matter,
          // but a missing column makes the lookup throw.
          val _cursorIndexOfProductId: Int = getColumnIndexOrThrow(_cursor, "productId")
          val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfSubtitle: Int = getColumnIndexOrThrow(_cursor, "subtitle")
          val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "imageUrl")
          val _cursorIndexOfDiscountDeal: Int = getColumnIndexOrThrow(_cursor, "discountDeal")
          val _cursorIndexOfDiscountWafer: Int = getColumnIndexOrThrow(_cursor, "discountWafer")
          val _cursorIndexOfDiscountPriceBox: Int = getColumnIndexOrThrow(_cursor, "discountPriceBox")
          val _cursorIndexOfDiscountChatBobble: Int = getColumnIndexOrThrow(_cursor, "discountChatBobble")
          val _cursorIndexOfDiscountPercent: Int = getColumnIndexOrThrow(_cursor, "discountPercent")
          val _cursorIndexOfPriceKrone: Int = getColumnIndexOrThrow(_cursor, "priceKrone")
          val _cursorIndexOfPriceOre: Int = getColumnIndexOrThrow(_cursor, "priceOre")
          val _cursorIndexOfValidFrom: Int = getColumnIndexOrThrow(_cursor, "validFrom")
          val _cursorIndexOfValidTo: Int = getColumnIndexOrThrow(_cursor, "validTo")
          val _cursorIndexOfHasBeforePrice: Int = getColumnIndexOrThrow(_cursor, "hasBeforePrice")
          val _cursorIndexOfBeforePrice: Int = getColumnIndexOrThrow(_cursor, "beforePrice")
          val _cursorIndexOfUnit: Int = getColumnIndexOrThrow(_cursor, "unit")
          val _cursorIndexOfHasMultipleProducts: Int = getColumnIndexOrThrow(_cursor, "hasMultipleProducts")
          val _cursorIndexOfHasDepot: Int = getColumnIndexOrThrow(_cursor, "hasDepot")
          val _cursorIndexOfIsEmphasized: Int = getColumnIndexOrThrow(_cursor, "isEmphasized")
          val _cursorIndexOfImpact: Int = getColumnIndexOrThrow(_cursor, "impact")
          val _cursorIndexOfIsBundle: Int = getColumnIndexOrThrow(_cursor, "isBundle")
          val _cursorIndexOfBundledProducts: Int = getColumnIndexOrThrow(_cursor, "bundledProducts")
          val _cursorIndexOfCampaignDisclaimer: Int = getColumnIndexOrThrow(_cursor, "campaignDisclaimer")
          // The list is pre-sized to the row count. An empty table yields an empty list, not null.
          val _result: MutableList<CampaignOffer> = ArrayList<CampaignOffer>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: CampaignOffer
            val _tmpProductId: Long
            _tmpProductId = _cursor.getLong(_cursorIndexOfProductId)
            val _tmpTitle: String
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
            val _tmpSubtitle: String
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle)
            val _tmpImageUrl: String
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
            val _tmpDiscountDeal: String
            _tmpDiscountDeal = _cursor.getString(_cursorIndexOfDiscountDeal)
            val _tmpDiscountWafer: String
            _tmpDiscountWafer = _cursor.getString(_cursorIndexOfDiscountWafer)
            val _tmpDiscountPriceBox: String
            _tmpDiscountPriceBox = _cursor.getString(_cursorIndexOfDiscountPriceBox)
            val _tmpDiscountChatBobble: String
            _tmpDiscountChatBobble = _cursor.getString(_cursorIndexOfDiscountChatBobble)
            val _tmpDiscountPercent: Int
            _tmpDiscountPercent = _cursor.getInt(_cursorIndexOfDiscountPercent)
            val _tmpPriceKrone: String
            _tmpPriceKrone = _cursor.getString(_cursorIndexOfPriceKrone)
            val _tmpPriceOre: String
            _tmpPriceOre = _cursor.getString(_cursorIndexOfPriceOre)
            val _tmpValidFrom: LocalDateTime
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfValidFrom)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfValidFrom)
            }
            // Parsing reverses the toString done in bind. The result must be non-null because
            // CampaignOffer takes a non-null LocalDateTime.
            val _tmp_1: LocalDateTime? = LocalDateTime.parse(_tmp, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
            if (_tmp_1 == null) {
              error("Expected NON-NULL 'org.threeten.bp.LocalDateTime', but it was NULL.")
            } else {
              _tmpValidFrom = _tmp_1
            }
            val _tmpValidTo: LocalDateTime
            val _tmp_2: String?
            if (_cursor.isNull(_cursorIndexOfValidTo)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfValidTo)
            }
            val _tmp_3: LocalDateTime? = LocalDateTime.parse(_tmp_2, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
            if (_tmp_3 == null) {
              error("Expected NON-NULL 'org.threeten.bp.LocalDateTime', but it was NULL.")
            } else {
              _tmpValidTo = _tmp_3
            }
            val _tmpHasBeforePrice: Boolean
            val _tmp_4: Int
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasBeforePrice)
            // 0 becomes false, and 1 or any other non-zero integer, such as 2, becomes true.
            _tmpHasBeforePrice = _tmp_4 != 0
            val _tmpBeforePrice: Double
            _tmpBeforePrice = _cursor.getDouble(_cursorIndexOfBeforePrice)
            val _tmpUnit: String
            _tmpUnit = _cursor.getString(_cursorIndexOfUnit)
            val _tmpHasMultipleProducts: Boolean
            val _tmp_5: Int
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasMultipleProducts)
            _tmpHasMultipleProducts = _tmp_5 != 0
            val _tmpHasDepot: Boolean
            val _tmp_6: Int
            _tmp_6 = _cursor.getInt(_cursorIndexOfHasDepot)
            _tmpHasDepot = _tmp_6 != 0
            val _tmpIsEmphasized: Boolean
            val _tmp_7: Int
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsEmphasized)
            _tmpIsEmphasized = _tmp_7 != 0
            val _tmpImpact: String
            _tmpImpact = _cursor.getString(_cursorIndexOfImpact)
            val _tmpIsBundle: Boolean
            val _tmp_8: Int
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsBundle)
            _tmpIsBundle = _tmp_8 != 0
            val _tmpBundledProducts: List<BundledProduct>
            val _tmp_9: String
            _tmp_9 = _cursor.getString(_cursorIndexOfBundledProducts)
            // Rebuilds the list from the JSON written in bind. The same TypeToken is used so that
            // elements come back as BundledProduct rather than as generic maps.
            _tmpBundledProducts = Gson().fromJson(_tmp_9, object : TypeToken<List<BundledProduct>>() {}.type)
            val _tmpCampaignDisclaimer: String?
            if (_cursor.isNull(_cursorIndexOfCampaignDisclaimer)) {
              _tmpCampaignDisclaimer = null
            } else {
              _tmpCampaignDisclaimer = _cursor.getString(_cursorIndexOfCampaignDisclaimer)
            }
            // Arguments are positional and must stay in the order of the CampaignOffer
            // constructor.
            _item = CampaignOffer(_tmpProductId,_tmpTitle,_tmpSubtitle,_tmpImageUrl,_tmpDiscountDeal,_tmpDiscountWafer,_tmpDiscountPriceBox,_tmpDiscountChatBobble,_tmpDiscountPercent,_tmpPriceKrone,_tmpPriceOre,_tmpValidFrom,_tmpValidTo,_tmpHasBeforePrice,_tmpBeforePrice,_tmpUnit,_tmpHasMultipleProducts,_tmpHasDepot,_tmpIsEmphasized,_tmpImpact,_tmpIsBundle,_tmpBundledProducts,_tmpCampaignDisclaimer)
            _result.add(_item)
          }
          return _result
        } finally {
          // Closing in finally frees the cursor even if a conversion above throws partway through
          // the rows.
          _cursor.close()
        }
      }
    })
  }

  /**
   * Runs the interface's default save inside one Room transaction, so the DAO calls it makes
   * either commit together or are rolled back together.
   */
  public suspend override fun save(campaignOffers: List<CampaignOffer>): Unit = __db.withTransaction {
    super@CampaignOfferDao_Impl.save(campaignOffers)
  }
}
