/*
 * Persists discount offers, their headers and non-activated offers in a Room database, and reads
 * offers back either as Flows or as a one-shot list of viewed ids. Each DiscountOffer is stored as
 * one flat discountOffer row: its header goes into header_ columns and its optional article and
 * preservation go into article_ columns. Readers treat an article or preservation as absent only
 * when all of its columns are NULL. The insertion adapters and shared statements are built once in
 * init over the same __db and reused by every call. Each write runs in its own transaction through
 * CoroutinesRoom.execute, and save wraps the interface's default save in one outer transaction.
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
import no.prinelor.bella.data.local.db.ArticleVariantListConverter
import no.prinelor.bella.data.local.db.StringListConverter
import no.prinelor.bella.data.model.Article
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.data.model.NonActivatedOffer

/**
 * Takes the RoomDatabase that every adapter, shared statement and query below is bound to, so all
 * calls on one instance share that database's connections and change tracking.
 */
@Suppress("UNCHECKED_CAST") public class DiscountOfferDao_Impl(
  __db: RoomDatabase,
) : DiscountOfferDao {
  /**
   * Target of every query, transaction and Flow in this class; it is assigned first in init
   * because each adapter and statement constructor below receives it.
   */
  private val __db: RoomDatabase

  /**
   * Writes whole offers into the discountOffer table, including the header and optional article
   * that are flattened into prefixed columns of the same row.
   */
  private val __insertionAdapterOfDiscountOffer: EntityInsertionAdapter<DiscountOffer>

  /**
   * Writes headers to the separate offerHeader table; this is independent of the header copy
   * embedded in each offer row.
   */
  private val __insertionAdapterOfHeader: EntityInsertionAdapter<DiscountOffer.Header>

  /**
   * Writes rows of the nonActivatedOffer table, which has no relation to discountOffer in this
   * code.
   */
  private val __insertionAdapterOfNonActivatedOffer: EntityInsertionAdapter<NonActivatedOffer>

  private val __stringListConverter: StringListConverter = StringListConverter()

  private val __articleVariantListConverter: ArticleVariantListConverter = ArticleVariantListConverter()

  /**
   * Shared statements are compiled once and handed out by acquire; each caller gives its statement
   * back with release in a finally block so the next caller can reuse it.
   */
  private val __preparedStmtOfDeleteDiscountOffers: SharedSQLiteStatement

  private val __preparedStmtOfDeleteOfferHeaders: SharedSQLiteStatement

  private val __preparedStmtOfDeleteNonActivatedOffers: SharedSQLiteStatement

  /**
   * Backs setHasViewed; its single placeholder is filled with the offer id on each call.
   */
  private val __preparedStmtOfSetHasViewed: SharedSQLiteStatement

  /**
   * Builds every adapter and statement against the same database; the methods below only use these
   * fields, so the constructor must finish before any DAO call.
   */
  init {
    this.__db = __db
    this.__insertionAdapterOfDiscountOffer = object : EntityInsertionAdapter<DiscountOffer>(__db) {
      // INSERT OR REPLACE means a saved offer whose key conflicts with an existing row overwrites
      // that whole row, including hasViewed. A row marked viewed by setHasViewed goes back to 0 if
      // the incoming entity's hasViewed is false. The 47 placeholders are 22 offer columns, then 5
      // header_ columns (23 to 27), then 20 article_ columns (28 to 47).
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `discountOffer` (`id`,`discountHeaderText`,`discountSubheaderText`,`discountDescriptionText`,`productUnit`,`imageUrl`,`hasViewed`,`pushImageUrl`,`urlVideo`,`urlMarketing`,`buttonText`,`validFrom`,`validTo`,`value`,`typeCode`,`gtins`,`typeDescription`,`headerId`,`activator`,`isActivated`,`offerCounter`,`marketingObjective`,`header_idHeader`,`header_title`,`header_priority`,`header_underlined`,`header_code`,`article_id`,`article_name`,`article_desc`,`article_gtin`,`article_packingSize`,`article_comparisonUnit`,`article_compareConversionFactor`,`article_storeAreaArtGroup`,`article_ingredients`,`article_ingredientsAllergenStatement`,`article_productionCountry`,`article_productionMethodFish`,`article_originCounty`,`article_epd`,`article_variants`,`article_preservation_indicator`,`article_preservation_minCelsius`,`article_preservation_maxCelsius`,`article_preservation_maxCelsiusShortStorage`,`article_preservation_minCelsiusShortStorage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds by position, so bind index n must match the n-th column named in the INSERT above;
      // adding a field means extending both the column list and this method. bindString takes a
      // non-null String, so each nullable field branches to bindNull instead.
      public override fun bind(statement: SupportSQLiteStatement, entity: DiscountOffer) {
        statement.bindString(1, entity.id)
        statement.bindString(2, entity.discountHeaderText)
        if (entity.discountSubheaderText == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.discountSubheaderText)
        }
        if (entity.discountDescriptionText == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.discountDescriptionText)
        }
        if (entity.productUnit == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, entity.productUnit)
        }
        if (entity.imageUrl == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, entity.imageUrl)
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers turn it
        // back into a Boolean with != 0.
        val _tmp: Int = if (entity.hasViewed) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        if (entity.pushImageUrl == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, entity.pushImageUrl)
        }
        if (entity.urlVideo == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, entity.urlVideo)
        }
        if (entity.urlMarketing == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, entity.urlMarketing)
        }
        if (entity.buttonText == null) {
          statement.bindNull(11)
        } else {
          statement.bindString(11, entity.buttonText)
        }
        // Validity bounds are stored as plain integers with no conversion, and the readers return
        // them unchanged with getLong.
        statement.bindLong(12, entity.validFrom)
        statement.bindLong(13, entity.validTo)
        // The offer value is bound as a REAL and read back with getDouble, so fractional amounts
        // survive the round trip.
        statement.bindDouble(14, entity.value)
        if (entity.typeCode == null) {
          statement.bindNull(15)
        } else {
          statement.bindString(15, entity.typeCode)
        }
        // GTINs are stored as a JSON array
        val _tmp_1: String = Gson().toJson(entity.gtins, object : TypeToken<List<String>>() {}.type)
        // The TypeToken keeps the List<String> element type for Gson; an empty list is stored as
        // the text [], so this column holds JSON text rather than NULL.
        statement.bindString(16, _tmp_1)
        if (entity.typeDescription == null) {
          statement.bindNull(17)
        } else {
          statement.bindString(17, entity.typeDescription)
        }
        // Column 18 comes from entity.headerId and column 23 from entity.offerHeader.id; both are
        // written, but nothing here checks that they are equal.
        statement.bindLong(18, entity.headerId)
        if (entity.activator == null) {
          statement.bindNull(19)
        } else {
          statement.bindString(19, entity.activator)
        }
        // Same 0/1 encoding as hasViewed; isActivated is read back with != 0.
        val _tmp_2: Int = if (entity.isActivated) 1 else 0
        statement.bindLong(20, _tmp_2.toLong())
        if (entity.offerCounter == null) {
          statement.bindNull(21)
        } else {
          // The nullable counter is widened to Long because SQLite integer binds are 64-bit; a
          // null counter stays NULL rather than becoming 0.
          statement.bindLong(21, entity.offerCounter!!.toLong())
        }
        if (entity.marketingObjective == null) {
          statement.bindNull(22)
        } else {
          statement.bindString(22, entity.marketingObjective)
        }
        // The header is non-null, so its five columns are always bound from it; unlike the
        // article, there is no branch that writes all of them as NULL.
        val _tmpHeader: DiscountOffer.Header = entity.offerHeader
        statement.bindLong(23, _tmpHeader.id)
        if (_tmpHeader.title == null) {
          statement.bindNull(24)
        } else {
          statement.bindString(24, _tmpHeader.title)
        }
        // Priority is an Int stored through the Long bind and read back with getInt.
        statement.bindLong(25, _tmpHeader.priority.toLong())
        if (_tmpHeader.underlined == null) {
          statement.bindNull(26)
        } else {
          statement.bindString(26, _tmpHeader.underlined)
        }
        if (_tmpHeader.code == null) {
          statement.bindNull(27)
        } else {
          statement.bindString(27, _tmpHeader.code)
        }
        // When the article is null, all 20 article_ columns (28 to 47) are written as NULL. The
        // readers depend on that exact pattern to rebuild article as null.
        val _tmpArticle: Article? = entity.article
        if (_tmpArticle != null) {
          // Fields bound with bindString and no null check are non-null on Article; only desc,
          // productionCountry, productionMethodFish and originCounty get null branches.
          statement.bindString(28, _tmpArticle.id)
          statement.bindString(29, _tmpArticle.name)
          if (_tmpArticle.desc == null) {
            statement.bindNull(30)
          } else {
            statement.bindString(30, _tmpArticle.desc)
          }
          statement.bindString(31, _tmpArticle.gtin)
          statement.bindString(32, _tmpArticle.packingSize)
          statement.bindString(33, _tmpArticle.comparisonUnit)
          statement.bindString(34, _tmpArticle.compareConversionFactor)
          statement.bindString(35, _tmpArticle.storeAreaArtGroup)
          statement.bindString(36, _tmpArticle.ingredients)
          statement.bindString(37, _tmpArticle.ingredientsAllergenStatement)
          if (_tmpArticle.productionCountry == null) {
            statement.bindNull(38)
          } else {
            statement.bindString(38, _tmpArticle.productionCountry)
          }
          if (_tmpArticle.productionMethodFish == null) {
            statement.bindNull(39)
          } else {
            statement.bindString(39, _tmpArticle.productionMethodFish)
          }
          if (_tmpArticle.originCounty == null) {
            statement.bindNull(40)
          } else {
            statement.bindString(40, _tmpArticle.originCounty)
          }
          statement.bindString(41, _tmpArticle.epd)
          // Variants are stored as a JSON array
          val _tmp_3: String = Gson().toJson(_tmpArticle.variants,
              object : TypeToken<List<Article.Variant>>() {}.type)
          // The variants JSON goes into column 42 of the same row; the readers parse it with the
          // same List<Article.Variant> TypeToken.
          statement.bindString(42, _tmp_3)
          // Preservation is nested inside the article. When it is absent, columns 43 to 47 are
          // NULL, which is how the readers detect a null preservation while still building the
          // article.
          val _tmpPreservation: Article.Preservation? = _tmpArticle.preservation
          if (_tmpPreservation != null) {
            statement.bindString(43, _tmpPreservation.indicator)
            statement.bindLong(44, _tmpPreservation.minCelsius.toLong())
            statement.bindLong(45, _tmpPreservation.maxCelsius.toLong())
            if (_tmpPreservation.maxCelsiusShortStorage == null) {
              statement.bindNull(46)
            } else {
              // The two short-storage limits are optional Ints; a null limit stays NULL so the
              // reader can tell it apart from a stored 0.
              statement.bindLong(46, _tmpPreservation.maxCelsiusShortStorage.toLong())
            }
            if (_tmpPreservation.minCelsiusShortStorage == null) {
              statement.bindNull(47)
            } else {
              statement.bindLong(47, _tmpPreservation.minCelsiusShortStorage.toLong())
            }
          } else {
            // Only the five preservation columns are nulled here, and the article columns 28 to 42
            // keep their values, so the row still reads back with a non-null article.
            statement.bindNull(43)
            statement.bindNull(44)
            statement.bindNull(45)
            statement.bindNull(46)
            statement.bindNull(47)
          }
        } else {
          // Every article and preservation column is nulled so that the reader's all-null check
          // succeeds; one non-null column here would make the reader build an Article from the
          // row.
          statement.bindNull(28)
          statement.bindNull(29)
          statement.bindNull(30)
          statement.bindNull(31)
          statement.bindNull(32)
          statement.bindNull(33)
          statement.bindNull(34)
          statement.bindNull(35)
          statement.bindNull(36)
          statement.bindNull(37)
          statement.bindNull(38)
          statement.bindNull(39)
          statement.bindNull(40)
          statement.bindNull(41)
          statement.bindNull(42)
          statement.bindNull(43)
          statement.bindNull(44)
          statement.bindNull(45)
          statement.bindNull(46)
          statement.bindNull(47)
        }
      }
    }
    this.__insertionAdapterOfHeader = object : EntityInsertionAdapter<DiscountOffer.Header>(__db) {
      // Header rows with a conflicting key are replaced rather than causing the insert to fail, so
      // saving the same headers twice leaves one row per key.
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `offerHeader` (`idHeader`,`title`,`priority`,`underlined`,`code`) VALUES (?,?,?,?,?)"

      // Uses the same position and null rules as the offer adapter: title, underlined and code are
      // nullable, while id and priority are always bound.
      public override fun bind(statement: SupportSQLiteStatement, entity: DiscountOffer.Header) {
        statement.bindLong(1, entity.id)
        if (entity.title == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.title)
        }
        // Priority widened from Int to Long for the integer bind.
        statement.bindLong(3, entity.priority.toLong())
        if (entity.underlined == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.underlined)
        }
        if (entity.code == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, entity.code)
        }
      }
    }
    this.__insertionAdapterOfNonActivatedOffer = object : EntityInsertionAdapter<NonActivatedOffer>(__db) {
      // All five fields are non-null, so unlike the other adapters there are no bindNull branches.
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `nonActivatedOffer` (`code`,`desc`,`value`,`start`,`stop`) VALUES (?,?,?,?,?)"

      public override fun bind(statement: SupportSQLiteStatement, entity: NonActivatedOffer) {
        statement.bindString(1, entity.code)
        statement.bindString(2, entity.desc)
        // Value stored as REAL; start and stop are stored as plain integers and read back
        // unchanged.
        statement.bindDouble(3, entity.value)
        statement.bindLong(4, entity.start)
        statement.bindLong(5, entity.stop)
      }
    }
    // A DELETE with no WHERE clause clears the whole table; it is run by deleteDiscountOffers
    // through executeUpdateDelete.
    this.__preparedStmtOfDeleteDiscountOffers = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM discountOffer"
    }
    // Clears all of offerHeader; the header_ columns copied into discountOffer rows are not
    // touched.
    this.__preparedStmtOfDeleteOfferHeaders = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM offerHeader"
    }
    // Clears all of nonActivatedOffer, used only by deleteNonActivatedOffers.
    this.__preparedStmtOfDeleteNonActivatedOffers = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM nonActivatedOffer"
    }
    this.__preparedStmtOfSetHasViewed = object : SharedSQLiteStatement(__db) {
      // The hasViewed != 1 guard means that calling again for an already viewed offer changes zero
      // rows. The only placeholder is the offer id.
      public override fun createQuery(): String =
          "UPDATE OR REPLACE discountOffer SET hasViewed = 1 WHERE id = ? AND hasViewed != 1"
    }
  }

  /**
   * Passing true runs the callable on Room's transaction executor, so the suspend caller does not
   * block its own thread while the rows are written.
   */
  public override suspend fun saveDiscountOffers(offerList: List<DiscountOffer>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
      // back every row of the list. Either the whole list is stored or none of it is.
      __db.beginTransaction()
      try {
        // Executes the adapter's INSERT once per element inside the open transaction; an empty
        // list commits an empty transaction and changes nothing.
        __insertionAdapterOfDiscountOffer.insert(offerList)
        __db.setTransactionSuccessful()
      } finally {
        // endTransaction must run even on failure, or the connection would stay inside an open
        // transaction and block later writes.
        __db.endTransaction()
      }
    }
  })

  /**
   * Removes only discountOffer rows; headers and non-activated offers stay until their own delete
   * methods run.
   */
  public override suspend fun deleteDiscountOffers(): Unit = CoroutinesRoom.execute(__db, true, object :
      Callable<Unit> {
    public override fun call() {
      // The statement is acquired outside the transaction and released in the outer finally, so it
      // goes back to the shared slot even if the delete or the commit throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteDiscountOffers.acquire()
      try {
        __db.beginTransaction()
        try {
          // executeUpdateDelete returns the number of deleted rows, which is discarded here; an
          // already empty table is not an error.
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteDiscountOffers.release(_stmt)
      }
    }
  })

  /**
   * All headers are written in one transaction, so a failure part way through leaves offerHeader
   * as it was before the call.
   */
  public override suspend fun saveOfferHeaders(headers: List<DiscountOffer.Header>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        // Each header becomes one INSERT OR REPLACE; headers with the same key end up as a single
        // row holding the last one in the list.
        __insertionAdapterOfHeader.insert(headers)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Clears the offerHeader table within its own transaction, using the same acquire and release
   * pattern as deleteDiscountOffers.
   */
  public override suspend fun deleteOfferHeaders(): Unit = CoroutinesRoom.execute(__db, true, object
      : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteOfferHeaders.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteOfferHeaders.release(_stmt)
      }
    }
  })

  /**
   * Writes the whole list atomically, with the same transaction and rollback rules as
   * saveDiscountOffers.
   */
  public override suspend fun saveNonActivatedOffers(nonActivatedOffers: List<NonActivatedOffer>):
      Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfNonActivatedOffer.insert(nonActivatedOffers)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Clears nonActivatedOffer, which makes getAllNonActivatedOffersFlow emit an empty list after
   * the commit.
   */
  public override suspend fun deleteNonActivatedOffers(): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteNonActivatedOffers.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteNonActivatedOffers.release(_stmt)
      }
    }
  })

  /**
   * Marks one offer as viewed. An unknown id or an already viewed offer updates nothing and does
   * not throw.
   */
  public override suspend fun setHasViewed(id: String): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfSetHasViewed.acquire()
      var _argIndex: Int = 1
      // The id goes to placeholder 1, the only ? in the UPDATE, before the transaction starts.
      _stmt.bindString(_argIndex, id)
      try {
        __db.beginTransaction()
        try {
          // A committed write to discountOffer makes Flows observing that table run their query
          // again, so viewers of getAllOffersFlow and getOffersByHeaderCode see the new hasViewed
          // value.
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        // Returns the shared statement so the next setHasViewed call can reuse it instead of
        // compiling a new one.
        __preparedStmtOfSetHasViewed.release(_stmt)
      }
    }
  })

  /**
   * Matches on the header_code copy stored in each offer row, not on the offerHeader table. Offers
   * whose embedded header code is NULL never match, because = ? is never true for NULL.
   */
  public override fun getOffersByHeaderCode(code: String): Flow<List<DiscountOffer>> {
    val _sql: String = "SELECT * FROM discountOffer WHERE header_code = ?"
    // Takes a query object from Room's shared pool with room for one argument. It stays bound to
    // code for the whole life of the returned Flow.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, code)
    // Watches only the discountOffer table, so the query runs again after any committed write to
    // it, but writes to offerHeader alone do not trigger a new emission. The false flag runs the
    // read outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("discountOffer"), object : Callable<List<DiscountOffer>> {
      public override fun call(): List<DiscountOffer> {
        // No cancellation signal is passed; the cursor is closed after each run, but the bound
        // statement is kept for later runs.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Indexes are looked up by column name on every run, so the column order of SELECT *
          // does not matter; if a column is missing, getColumnIndexOrThrow throws instead of
          // reading the wrong data.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfDiscountHeaderText: Int = getColumnIndexOrThrow(_cursor,
              "discountHeaderText")
          val _cursorIndexOfDiscountSubheaderText: Int = getColumnIndexOrThrow(_cursor,
              "discountSubheaderText")
          val _cursorIndexOfDiscountDescriptionText: Int = getColumnIndexOrThrow(_cursor,
              "discountDescriptionText")
          val _cursorIndexOfProductUnit: Int = getColumnIndexOrThrow(_cursor,
              "productUnit")
          val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "imageUrl")
          val _cursorIndexOfHasViewed: Int = getColumnIndexOrThrow(_cursor, "hasViewed")
          val _cursorIndexOfPushImageUrl: Int = getColumnIndexOrThrow(_cursor,
              "pushImageUrl")
          val _cursorIndexOfUrlVideo: Int = getColumnIndexOrThrow(_cursor, "urlVideo")
          val _cursorIndexOfUrlMarketing: Int = getColumnIndexOrThrow(_cursor,
              "urlMarketing")
          val _cursorIndexOfButtonText: Int = getColumnIndexOrThrow(_cursor, "buttonText")
          val _cursorIndexOfValidFrom: Int = getColumnIndexOrThrow(_cursor, "validFrom")
          val _cursorIndexOfValidTo: Int = getColumnIndexOrThrow(_cursor, "validTo")
          val _cursorIndexOfValue: Int = getColumnIndexOrThrow(_cursor, "value")
          val _cursorIndexOfTypeCode: Int = getColumnIndexOrThrow(_cursor, "typeCode")
          val _cursorIndexOfGtins: Int = getColumnIndexOrThrow(_cursor, "gtins")
          val _cursorIndexOfTypeDescription: Int = getColumnIndexOrThrow(_cursor,
              "typeDescription")
          val _cursorIndexOfHeaderId: Int = getColumnIndexOrThrow(_cursor, "headerId")
          val _cursorIndexOfActivator: Int = getColumnIndexOrThrow(_cursor, "activator")
          val _cursorIndexOfIsActivated: Int = getColumnIndexOrThrow(_cursor,
              "isActivated")
          val _cursorIndexOfOfferCounter: Int = getColumnIndexOrThrow(_cursor,
              "offerCounter")
          val _cursorIndexOfMarketingObjective: Int = getColumnIndexOrThrow(_cursor,
              "marketingObjective")
          val _cursorIndexOfHeaderIdHeader: Int = getColumnIndexOrThrow(_cursor,
              "header_idHeader")
          val _cursorIndexOfHeaderTitle: Int = getColumnIndexOrThrow(_cursor,
              "header_title")
          val _cursorIndexOfHeaderPriority: Int = getColumnIndexOrThrow(_cursor,
              "header_priority")
          val _cursorIndexOfHeaderUnderlined: Int = getColumnIndexOrThrow(_cursor,
              "header_underlined")
          val _cursorIndexOfHeaderCode: Int = getColumnIndexOrThrow(_cursor,
              "header_code")
          val _cursorIndexOfArticleId: Int = getColumnIndexOrThrow(_cursor, "article_id")
          val _cursorIndexOfArticleName: Int = getColumnIndexOrThrow(_cursor,
              "article_name")
          val _cursorIndexOfArticleDesc: Int = getColumnIndexOrThrow(_cursor,
              "article_desc")
          val _cursorIndexOfArticleGtin: Int = getColumnIndexOrThrow(_cursor,
              "article_gtin")
          val _cursorIndexOfArticlePackingSize: Int = getColumnIndexOrThrow(_cursor,
              "article_packingSize")
          val _cursorIndexOfArticleComparisonUnit: Int = getColumnIndexOrThrow(_cursor,
              "article_comparisonUnit")
          val _cursorIndexOfArticleCompareConversionFactor: Int =
              getColumnIndexOrThrow(_cursor, "article_compareConversionFactor")
          val _cursorIndexOfArticleStoreAreaArtGroup: Int = getColumnIndexOrThrow(_cursor,
              "article_storeAreaArtGroup")
          val _cursorIndexOfArticleIngredients: Int = getColumnIndexOrThrow(_cursor,
              "article_ingredients")
          val _cursorIndexOfArticleIngredientsAllergenStatement: Int =
              getColumnIndexOrThrow(_cursor, "article_ingredientsAllergenStatement")
          val _cursorIndexOfArticleProductionCountry: Int =
              getColumnIndexOrThrow(_cursor, "article_productionCountry")
          val _cursorIndexOfArticleProductionMethodFish: Int =
              getColumnIndexOrThrow(_cursor, "article_productionMethodFish")
          val _cursorIndexOfArticleOriginCounty: Int = getColumnIndexOrThrow(_cursor,
              "article_originCounty")
          val _cursorIndexOfArticleEpd: Int = getColumnIndexOrThrow(_cursor,
              "article_epd")
          val _cursorIndexOfArticleVariants: Int = getColumnIndexOrThrow(_cursor,
              "article_variants")
          val _cursorIndexOfArticlePreservationIndicator: Int =
              getColumnIndexOrThrow(_cursor, "article_preservation_indicator")
          val _cursorIndexOfArticlePreservationMinCelsius: Int =
              getColumnIndexOrThrow(_cursor, "article_preservation_minCelsius")
          val _cursorIndexOfArticlePreservationMaxCelsius: Int =
              getColumnIndexOrThrow(_cursor, "article_preservation_maxCelsius")
          val _cursorIndexOfArticlePreservationMaxCelsiusShortStorage: Int =
              getColumnIndexOrThrow(_cursor, "article_preservation_maxCelsiusShortStorage")
          val _cursorIndexOfArticlePreservationMinCelsiusShortStorage: Int =
              getColumnIndexOrThrow(_cursor, "article_preservation_minCelsiusShortStorage")
          // Sized from the row count so the list does not grow while being filled; no matching
          // rows gives an empty list, not null.
          val _result: MutableList<DiscountOffer> = ArrayList<DiscountOffer>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: DiscountOffer
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpDiscountHeaderText: String
            _tmpDiscountHeaderText = _cursor.getString(_cursorIndexOfDiscountHeaderText)
            // Each nullable column is checked with isNull first, so a stored NULL becomes Kotlin
            // null instead of whatever the cursor getter would return for it.
            val _tmpDiscountSubheaderText: String?
            if (_cursor.isNull(_cursorIndexOfDiscountSubheaderText)) {
              _tmpDiscountSubheaderText = null
            } else {
              _tmpDiscountSubheaderText = _cursor.getString(_cursorIndexOfDiscountSubheaderText)
            }
            val _tmpDiscountDescriptionText: String?
            if (_cursor.isNull(_cursorIndexOfDiscountDescriptionText)) {
              _tmpDiscountDescriptionText = null
            } else {
              _tmpDiscountDescriptionText = _cursor.getString(_cursorIndexOfDiscountDescriptionText)
            }
            val _tmpProductUnit: String?
            if (_cursor.isNull(_cursorIndexOfProductUnit)) {
              _tmpProductUnit = null
            } else {
              _tmpProductUnit = _cursor.getString(_cursorIndexOfProductUnit)
            }
            val _tmpImageUrl: String?
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
            }
            val _tmpHasViewed: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfHasViewed)
            // Any nonzero stored value reads as true; the adapter itself only writes 0 or 1.
            _tmpHasViewed = _tmp != 0
            val _tmpPushImageUrl: String?
            if (_cursor.isNull(_cursorIndexOfPushImageUrl)) {
              _tmpPushImageUrl = null
            } else {
              _tmpPushImageUrl = _cursor.getString(_cursorIndexOfPushImageUrl)
            }
            val _tmpUrlVideo: String?
            if (_cursor.isNull(_cursorIndexOfUrlVideo)) {
              _tmpUrlVideo = null
            } else {
              _tmpUrlVideo = _cursor.getString(_cursorIndexOfUrlVideo)
            }
            val _tmpUrlMarketing: String?
            if (_cursor.isNull(_cursorIndexOfUrlMarketing)) {
              _tmpUrlMarketing = null
            } else {
              _tmpUrlMarketing = _cursor.getString(_cursorIndexOfUrlMarketing)
            }
            val _tmpButtonText: String?
            if (_cursor.isNull(_cursorIndexOfButtonText)) {
              _tmpButtonText = null
            } else {
              _tmpButtonText = _cursor.getString(_cursorIndexOfButtonText)
            }
            // Timestamps and the value are read without null checks, matching the adapter, which
            // always binds them.
            val _tmpValidFrom: Long
            _tmpValidFrom = _cursor.getLong(_cursorIndexOfValidFrom)
            val _tmpValidTo: Long
            _tmpValidTo = _cursor.getLong(_cursorIndexOfValidTo)
            val _tmpValue: Double
            _tmpValue = _cursor.getDouble(_cursorIndexOfValue)
            val _tmpTypeCode: String?
            if (_cursor.isNull(_cursorIndexOfTypeCode)) {
              _tmpTypeCode = null
            } else {
              _tmpTypeCode = _cursor.getString(_cursorIndexOfTypeCode)
            }
            val _tmpGtins: List<String>
            val _tmp_1: String
            _tmp_1 = _cursor.getString(_cursorIndexOfGtins)
            // Parses the JSON text written by the adapter back into a list; for example the stored
            // text ["a","b"] yields a two-element list.
            _tmpGtins = Gson().fromJson<List<String>>(_tmp_1, object : TypeToken<List<String>>() {}.type)
            val _tmpTypeDescription: String?
            if (_cursor.isNull(_cursorIndexOfTypeDescription)) {
              _tmpTypeDescription = null
            } else {
              _tmpTypeDescription = _cursor.getString(_cursorIndexOfTypeDescription)
            }
            // headerId is read from its own column and is separate from header_idHeader below,
            // just as the writer stores them separately.
            val _tmpHeaderId: Long
            _tmpHeaderId = _cursor.getLong(_cursorIndexOfHeaderId)
            val _tmpActivator: String?
            if (_cursor.isNull(_cursorIndexOfActivator)) {
              _tmpActivator = null
            } else {
              _tmpActivator = _cursor.getString(_cursorIndexOfActivator)
            }
            val _tmpIsActivated: Boolean
            val _tmp_2: Int
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsActivated)
            // Decoded the same way as hasViewed: 0 is false and anything else is true.
            _tmpIsActivated = _tmp_2 != 0
            val _tmpOfferCounter: Int?
            if (_cursor.isNull(_cursorIndexOfOfferCounter)) {
              _tmpOfferCounter = null
            } else {
              // A NULL offerCounter stays null, keeping an unset counter distinct from a stored 0.
              _tmpOfferCounter = _cursor.getInt(_cursorIndexOfOfferCounter)
            }
            val _tmpMarketingObjective: String?
            if (_cursor.isNull(_cursorIndexOfMarketingObjective)) {
              _tmpMarketingObjective = null
            } else {
              _tmpMarketingObjective = _cursor.getString(_cursorIndexOfMarketingObjective)
            }
            // The header is always built, even if every header_ column is NULL; only the article
            // and preservation have the all-null rule.
            val _tmpOfferHeader: DiscountOffer.Header
            val _tmpHeaderIdHeader: Long
            _tmpHeaderIdHeader = _cursor.getLong(_cursorIndexOfHeaderIdHeader)
            val _tmpHeaderTitle: String?
            if (_cursor.isNull(_cursorIndexOfHeaderTitle)) {
              _tmpHeaderTitle = null
            } else {
              _tmpHeaderTitle = _cursor.getString(_cursorIndexOfHeaderTitle)
            }
            val _tmpHeaderPriority: Int
            _tmpHeaderPriority = _cursor.getInt(_cursorIndexOfHeaderPriority)
            val _tmpHeaderUnderlined: String?
            if (_cursor.isNull(_cursorIndexOfHeaderUnderlined)) {
              _tmpHeaderUnderlined = null
            } else {
              _tmpHeaderUnderlined = _cursor.getString(_cursorIndexOfHeaderUnderlined)
            }
            val _tmpHeaderCode: String?
            if (_cursor.isNull(_cursorIndexOfHeaderCode)) {
              _tmpHeaderCode = null
            } else {
              _tmpHeaderCode = _cursor.getString(_cursorIndexOfHeaderCode)
            }
            // Arguments are positional and follow the Header constructor order: id, title,
            // priority, underlined, code.
            _tmpOfferHeader = DiscountOffer.Header(_tmpHeaderIdHeader,_tmpHeaderTitle,_tmpHeaderPriority,_tmpHeaderUnderlined,_tmpHeaderCode)
            val _tmpArticle: Article?
            // The embedded article is absent only when all of its columns are null
            val _tmp_3: Boolean
            // For a row saved with article = null, columns 28 to 47 are all NULL, so this is true
            // and article comes back null. If only article_desc were set, it would be false and an
            // Article would be built.
            _tmp_3 = (_cursor.isNull(_cursorIndexOfArticleId) &&
                _cursor.isNull(_cursorIndexOfArticleName) &&
                _cursor.isNull(_cursorIndexOfArticleDesc) &&
                _cursor.isNull(_cursorIndexOfArticleGtin) &&
                _cursor.isNull(_cursorIndexOfArticlePackingSize) &&
                _cursor.isNull(_cursorIndexOfArticleComparisonUnit) &&
                _cursor.isNull(_cursorIndexOfArticleCompareConversionFactor) &&
                _cursor.isNull(_cursorIndexOfArticleStoreAreaArtGroup) &&
                _cursor.isNull(_cursorIndexOfArticleIngredients) &&
                _cursor.isNull(_cursorIndexOfArticleIngredientsAllergenStatement) &&
                _cursor.isNull(_cursorIndexOfArticleProductionCountry) &&
                _cursor.isNull(_cursorIndexOfArticleProductionMethodFish) &&
                _cursor.isNull(_cursorIndexOfArticleOriginCounty) &&
                _cursor.isNull(_cursorIndexOfArticleEpd) &&
                _cursor.isNull(_cursorIndexOfArticleVariants) &&
                _cursor.isNull(_cursorIndexOfArticlePreservationIndicator) &&
                _cursor.isNull(_cursorIndexOfArticlePreservationMinCelsius) &&
                _cursor.isNull(_cursorIndexOfArticlePreservationMaxCelsius) &&
                _cursor.isNull(_cursorIndexOfArticlePreservationMaxCelsiusShortStorage) &&
                _cursor.isNull(_cursorIndexOfArticlePreservationMinCelsiusShortStorage))
            if (_tmp_3) {
              _tmpArticle = null
            } else {
              // Columns bound without null checks by the writer are read here with plain
              // getString. Only desc, productionCountry, productionMethodFish and originCounty are
              // nullable.
              val _tmpArticleId: String
              _tmpArticleId = _cursor.getString(_cursorIndexOfArticleId)
              val _tmpArticleName: String
              _tmpArticleName = _cursor.getString(_cursorIndexOfArticleName)
              val _tmpArticleDesc: String?
              if (_cursor.isNull(_cursorIndexOfArticleDesc)) {
                _tmpArticleDesc = null
              } else {
                _tmpArticleDesc = _cursor.getString(_cursorIndexOfArticleDesc)
              }
              val _tmpArticleGtin: String
              _tmpArticleGtin = _cursor.getString(_cursorIndexOfArticleGtin)
              val _tmpArticlePackingSize: String
              _tmpArticlePackingSize = _cursor.getString(_cursorIndexOfArticlePackingSize)
              val _tmpArticleComparisonUnit: String
              _tmpArticleComparisonUnit = _cursor.getString(_cursorIndexOfArticleComparisonUnit)
              val _tmpArticleCompareConversionFactor: String
              _tmpArticleCompareConversionFactor =
                  _cursor.getString(_cursorIndexOfArticleCompareConversionFactor)
              val _tmpArticleStoreAreaArtGroup: String
              _tmpArticleStoreAreaArtGroup = _cursor.getString(_cursorIndexOfArticleStoreAreaArtGroup)
              val _tmpArticleIngredients: String
              _tmpArticleIngredients = _cursor.getString(_cursorIndexOfArticleIngredients)
              val _tmpArticleIngredientsAllergenStatement: String
              _tmpArticleIngredientsAllergenStatement =
                  _cursor.getString(_cursorIndexOfArticleIngredientsAllergenStatement)
              val _tmpArticleProductionCountry: String?
              if (_cursor.isNull(_cursorIndexOfArticleProductionCountry)) {
                _tmpArticleProductionCountry = null
              } else {
                _tmpArticleProductionCountry =
                    _cursor.getString(_cursorIndexOfArticleProductionCountry)
              }
              val _tmpArticleProductionMethodFish: String?
              if (_cursor.isNull(_cursorIndexOfArticleProductionMethodFish)) {
                _tmpArticleProductionMethodFish = null
              } else {
                _tmpArticleProductionMethodFish =
                    _cursor.getString(_cursorIndexOfArticleProductionMethodFish)
              }
              val _tmpArticleOriginCounty: String?
              if (_cursor.isNull(_cursorIndexOfArticleOriginCounty)) {
                _tmpArticleOriginCounty = null
              } else {
                _tmpArticleOriginCounty = _cursor.getString(_cursorIndexOfArticleOriginCounty)
              }
              val _tmpArticleEpd: String
              _tmpArticleEpd = _cursor.getString(_cursorIndexOfArticleEpd)
              val _tmpArticleVariants: List<Article.Variant>
              val _tmp_4: String
              _tmp_4 = _cursor.getString(_cursorIndexOfArticleVariants)
              // Uses the same TypeToken as the writer, so each JSON element becomes an
              // Article.Variant.
              _tmpArticleVariants = Gson().fromJson<List<Article.Variant>>(_tmp_4,
                  object : TypeToken<List<Article.Variant>>() {}.type)
              val _tmpArticlePreservation: Article.Preservation?
              val _tmp_5: Boolean
              // Preservation is null only when all five article_preservation_ columns are NULL,
              // which matches the five bindNull calls the writer makes when preservation is
              // absent.
              _tmp_5 = (_cursor.isNull(_cursorIndexOfArticlePreservationIndicator) &&
                  _cursor.isNull(_cursorIndexOfArticlePreservationMinCelsius) &&
                  _cursor.isNull(_cursorIndexOfArticlePreservationMaxCelsius) &&
                  _cursor.isNull(_cursorIndexOfArticlePreservationMaxCelsiusShortStorage) &&
                  _cursor.isNull(_cursorIndexOfArticlePreservationMinCelsiusShortStorage))
              if (_tmp_5) {
                _tmpArticlePreservation = null
              } else {
                // Indicator and the two main limits are non-null in Preservation and read
                // directly; only the short-storage limits are nullable.
                val _tmpIndicator: String
                _tmpIndicator = _cursor.getString(_cursorIndexOfArticlePreservationIndicator)
                val _tmpMinCelsius: Int
                _tmpMinCelsius = _cursor.getInt(_cursorIndexOfArticlePreservationMinCelsius)
                val _tmpMaxCelsius: Int
                _tmpMaxCelsius = _cursor.getInt(_cursorIndexOfArticlePreservationMaxCelsius)
                val _tmpMaxCelsiusShortStorage: Int?
                if (_cursor.isNull(_cursorIndexOfArticlePreservationMaxCelsiusShortStorage)) {
                  _tmpMaxCelsiusShortStorage = null
                } else {
                  _tmpMaxCelsiusShortStorage =
                      _cursor.getInt(_cursorIndexOfArticlePreservationMaxCelsiusShortStorage)
                }
                val _tmpMinCelsiusShortStorage: Int?
                if (_cursor.isNull(_cursorIndexOfArticlePreservationMinCelsiusShortStorage)) {
                  _tmpMinCelsiusShortStorage = null
                } else {
                  _tmpMinCelsiusShortStorage =
                      _cursor.getInt(_cursorIndexOfArticlePreservationMinCelsiusShortStorage)
                }
                _tmpArticlePreservation = Article.Preservation(_tmpIndicator,_tmpMinCelsius,_tmpMaxCelsius,_tmpMaxCelsiusShortStorage,_tmpMinCelsiusShortStorage)
              }
              // Arguments are positional: preservation comes before variants here, although
              // variants sits before the preservation columns in the table.
              _tmpArticle =
                  Article(_tmpArticleId,_tmpArticleName,_tmpArticleDesc,_tmpArticleGtin,_tmpArticlePackingSize,_tmpArticleComparisonUnit,_tmpArticleCompareConversionFactor,_tmpArticleStoreAreaArtGroup,_tmpArticleIngredients,_tmpArticleIngredientsAllergenStatement,_tmpArticleProductionCountry,_tmpArticleProductionMethodFish,_tmpArticleOriginCounty,_tmpArticleEpd,_tmpArticlePreservation,_tmpArticleVariants)
            }
            // Positional arguments follow the DiscountOffer constructor rather than the column
            // order. offerHeader comes right after headerId, and article comes before
            // marketingObjective.
            _item =
                DiscountOffer(_tmpId,_tmpDiscountHeaderText,_tmpDiscountSubheaderText,_tmpDiscountDescriptionText,_tmpProductUnit,_tmpImageUrl,_tmpHasViewed,_tmpPushImageUrl,_tmpUrlVideo,_tmpUrlMarketing,_tmpButtonText,_tmpValidFrom,_tmpValidTo,_tmpValue,_tmpTypeCode,_tmpGtins,_tmpTypeDescription,_tmpHeaderId,_tmpOfferHeader,_tmpActivator,_tmpIsActivated,_tmpOfferCounter,_tmpArticle,_tmpMarketingObjective)
            _result.add(_item)
          }
          // The finally block below still closes the cursor after the list is returned.
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The pooled query goes back to the pool only when this callable is garbage collected,
      // because every new emission of the Flow reuses the same bound statement. Releasing it
      // inside call would return it while the Flow still needs it.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * One-shot read, not observed; it returns the ids of all offers whose hasViewed is 1, or an
   * empty list if there are none.
   */
  public override suspend fun getViewedOffersIds(): List<String> {
    val _sql: String = "SELECT id FROM discountOffer WHERE hasViewed = 1"
    // Zero bind arguments, since the filter value is written into the SQL itself.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // The signal is passed to both execute and query, so cancelling the calling coroutine can
    // abort a query that is already running.
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<String>> {
      public override fun call(): List<String> {
        // Passes the signal through to the actual database query.
        val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
        try {
          val _result: MutableList<String> = ArrayList<String>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: String
            // Index 0 is safe because id is the only column selected.
            _item = _cursor.getString(0)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          // This statement runs exactly once, so unlike the Flow queries it goes back to the pool
          // as soon as the cursor is closed.
          _statement.release()
        }
      }
    })
  }

  /**
   * Same row mapping as getOffersByHeaderCode but without a filter, so every stored offer is
   * emitted; a change to one mapping has to be repeated in the other for both to stay consistent.
   */
  public override fun getAllOffersFlow(): Flow<List<DiscountOffer>> {
    // No WHERE clause, so the bound query has no arguments and the Flow holds the same statement
    // for its whole life.
    val _sql: String = "SELECT * FROM discountOffer"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Observes the discountOffer table; any committed save, delete or setHasViewed on it causes a
    // fresh full list to be emitted.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("discountOffer"), object : Callable<List<DiscountOffer>> {
      public override fun call(): List<DiscountOffer> {
        // Runs without a cancellation signal or transaction; each emission opens a new cursor over
        // the current table contents.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Column positions are resolved once per run and then reused for every row in the loop
          // below.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfDiscountHeaderText: Int = getColumnIndexOrThrow(_cursor,
              "discountHeaderText")
          val _cursorIndexOfDiscountSubheaderText: Int = getColumnIndexOrThrow(_cursor,
              "discountSubheaderText")
          val _cursorIndexOfDiscountDescriptionText: Int = getColumnIndexOrThrow(_cursor,
              "discountDescriptionText")
          val _cursorIndexOfProductUnit: Int = getColumnIndexOrThrow(_cursor,
              "productUnit")
          val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "imageUrl")
          val _cursorIndexOfHasViewed: Int = getColumnIndexOrThrow(_cursor, "hasViewed")
          val _cursorIndexOfPushImageUrl: Int = getColumnIndexOrThrow(_cursor,
              "pushImageUrl")
          val _cursorIndexOfUrlVideo: Int = getColumnIndexOrThrow(_cursor, "urlVideo")
          val _cursorIndexOfUrlMarketing: Int = getColumnIndexOrThrow(_cursor,
              "urlMarketing")
          val _cursorIndexOfButtonText: Int = getColumnIndexOrThrow(_cursor, "buttonText")
          val _cursorIndexOfValidFrom: Int = getColumnIndexOrThrow(_cursor, "validFrom")
          val _cursorIndexOfValidTo: Int = getColumnIndexOrThrow(_cursor, "validTo")
          val _cursorIndexOfValue: Int = getColumnIndexOrThrow(_cursor, "value")
          val _cursorIndexOfTypeCode: Int = getColumnIndexOrThrow(_cursor, "typeCode")
          val _cursorIndexOfGtins: Int = getColumnIndexOrThrow(_cursor, "gtins")
          val _cursorIndexOfTypeDescription: Int = getColumnIndexOrThrow(_cursor,
              "typeDescription")
          val _cursorIndexOfHeaderId: Int = getColumnIndexOrThrow(_cursor, "headerId")
          val _cursorIndexOfActivator: Int = getColumnIndexOrThrow(_cursor, "activator")
          val _cursorIndexOfIsActivated: Int = getColumnIndexOrThrow(_cursor,
              "isActivated")
          val _cursorIndexOfOfferCounter: Int = getColumnIndexOrThrow(_cursor,
              "offerCounter")
          val _cursorIndexOfMarketingObjective: Int = getColumnIndexOrThrow(_cursor,
              "marketingObjective")
          val _cursorIndexOfHeaderIdHeader: Int = getColumnIndexOrThrow(_cursor,
              "header_idHeader")
          val _cursorIndexOfHeaderTitle: Int = getColumnIndexOrThrow(_cursor,
              "header_title")
          val _cursorIndexOfHeaderPriority: Int = getColumnIndexOrThrow(_cursor,
              "header_priority")
          val _cursorIndexOfHeaderUnderlined: Int = getColumnIndexOrThrow(_cursor,
              "header_underlined")
          val _cursorIndexOfHeaderCode: Int = getColumnIndexOrThrow(_cursor,
              "header_code")
          val _cursorIndexOfArticleId: Int = getColumnIndexOrThrow(_cursor, "article_id")
          val _cursorIndexOfArticleName: Int = getColumnIndexOrThrow(_cursor,
              "article_name")
          val _cursorIndexOfArticleDesc: Int = getColumnIndexOrThrow(_cursor,
              "article_desc")
          val _cursorIndexOfArticleGtin: Int = getColumnIndexOrThrow(_cursor,
              "article_gtin")
          val _cursorIndexOfArticlePackingSize: Int = getColumnIndexOrThrow(_cursor,
              "article_packingSize")
          val _cursorIndexOfArticleComparisonUnit: Int = getColumnIndexOrThrow(_cursor,
              "article_comparisonUnit")
          val _cursorIndexOfArticleCompareConversionFactor: Int =
              getColumnIndexOrThrow(_cursor, "article_compareConversionFactor")
          val _cursorIndexOfArticleStoreAreaArtGroup: Int = getColumnIndexOrThrow(_cursor,
              "article_storeAreaArtGroup")
          val _cursorIndexOfArticleIngredients: Int = getColumnIndexOrThrow(_cursor,
              "article_ingredients")
          val _cursorIndexOfArticleIngredientsAllergenStatement: Int =
              getColumnIndexOrThrow(_cursor, "article_ingredientsAllergenStatement")
          val _cursorIndexOfArticleProductionCountry: Int =
              getColumnIndexOrThrow(_cursor, "article_productionCountry")
          val _cursorIndexOfArticleProductionMethodFish: Int =
              getColumnIndexOrThrow(_cursor, "article_productionMethodFish")
          val _cursorIndexOfArticleOriginCounty: Int = getColumnIndexOrThrow(_cursor,
              "article_originCounty")
          val _cursorIndexOfArticleEpd: Int = getColumnIndexOrThrow(_cursor,
              "article_epd")
          val _cursorIndexOfArticleVariants: Int = getColumnIndexOrThrow(_cursor,
              "article_variants")
          val _cursorIndexOfArticlePreservationIndicator: Int =
              getColumnIndexOrThrow(_cursor, "article_preservation_indicator")
          val _cursorIndexOfArticlePreservationMinCelsius: Int =
              getColumnIndexOrThrow(_cursor, "article_preservation_minCelsius")
          val _cursorIndexOfArticlePreservationMaxCelsius: Int =
              getColumnIndexOrThrow(_cursor, "article_preservation_maxCelsius")
          val _cursorIndexOfArticlePreservationMaxCelsiusShortStorage: Int =
              getColumnIndexOrThrow(_cursor, "article_preservation_maxCelsiusShortStorage")
          val _cursorIndexOfArticlePreservationMinCelsiusShortStorage: Int =
              getColumnIndexOrThrow(_cursor, "article_preservation_minCelsiusShortStorage")
          // Pre-sized from the cursor count; an empty table emits an empty list.
          val _result: MutableList<DiscountOffer> = ArrayList<DiscountOffer>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: DiscountOffer
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpDiscountHeaderText: String
            _tmpDiscountHeaderText = _cursor.getString(_cursorIndexOfDiscountHeaderText)
            val _tmpDiscountSubheaderText: String?
            if (_cursor.isNull(_cursorIndexOfDiscountSubheaderText)) {
              _tmpDiscountSubheaderText = null
            } else {
              _tmpDiscountSubheaderText = _cursor.getString(_cursorIndexOfDiscountSubheaderText)
            }
            val _tmpDiscountDescriptionText: String?
            if (_cursor.isNull(_cursorIndexOfDiscountDescriptionText)) {
              _tmpDiscountDescriptionText = null
            } else {
              _tmpDiscountDescriptionText = _cursor.getString(_cursorIndexOfDiscountDescriptionText)
            }
            val _tmpProductUnit: String?
            if (_cursor.isNull(_cursorIndexOfProductUnit)) {
              _tmpProductUnit = null
            } else {
              _tmpProductUnit = _cursor.getString(_cursorIndexOfProductUnit)
            }
            val _tmpImageUrl: String?
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
            }
            // Boolean flags are read as integers and compared with 0, the inverse of the 0/1
            // encoding used by the insertion adapter.
            val _tmpHasViewed: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfHasViewed)
            _tmpHasViewed = _tmp != 0
            val _tmpPushImageUrl: String?
            if (_cursor.isNull(_cursorIndexOfPushImageUrl)) {
              _tmpPushImageUrl = null
            } else {
              _tmpPushImageUrl = _cursor.getString(_cursorIndexOfPushImageUrl)
            }
            val _tmpUrlVideo: String?
            if (_cursor.isNull(_cursorIndexOfUrlVideo)) {
              _tmpUrlVideo = null
            } else {
              _tmpUrlVideo = _cursor.getString(_cursorIndexOfUrlVideo)
            }
            val _tmpUrlMarketing: String?
            if (_cursor.isNull(_cursorIndexOfUrlMarketing)) {
              _tmpUrlMarketing = null
            } else {
              _tmpUrlMarketing = _cursor.getString(_cursorIndexOfUrlMarketing)
            }
            val _tmpButtonText: String?
            if (_cursor.isNull(_cursorIndexOfButtonText)) {
              _tmpButtonText = null
            } else {
              _tmpButtonText = _cursor.getString(_cursorIndexOfButtonText)
            }
            val _tmpValidFrom: Long
            _tmpValidFrom = _cursor.getLong(_cursorIndexOfValidFrom)
            val _tmpValidTo: Long
            _tmpValidTo = _cursor.getLong(_cursorIndexOfValidTo)
            val _tmpValue: Double
            _tmpValue = _cursor.getDouble(_cursorIndexOfValue)
            val _tmpTypeCode: String?
            if (_cursor.isNull(_cursorIndexOfTypeCode)) {
              _tmpTypeCode = null
            } else {
              _tmpTypeCode = _cursor.getString(_cursorIndexOfTypeCode)
            }
            val _tmpGtins: List<String>
            val _tmp_1: String
            _tmp_1 = _cursor.getString(_cursorIndexOfGtins)
            // An empty stored array [] gives an empty list, matching what the writer produces for
            // an offer with no GTINs.
            _tmpGtins = Gson().fromJson<List<String>>(_tmp_1, object : TypeToken<List<String>>() {}.type)
            val _tmpTypeDescription: String?
            if (_cursor.isNull(_cursorIndexOfTypeDescription)) {
              _tmpTypeDescription = null
            } else {
              _tmpTypeDescription = _cursor.getString(_cursorIndexOfTypeDescription)
            }
            val _tmpHeaderId: Long
            _tmpHeaderId = _cursor.getLong(_cursorIndexOfHeaderId)
            val _tmpActivator: String?
            if (_cursor.isNull(_cursorIndexOfActivator)) {
              _tmpActivator = null
            } else {
              _tmpActivator = _cursor.getString(_cursorIndexOfActivator)
            }
            val _tmpIsActivated: Boolean
            val _tmp_2: Int
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsActivated)
            _tmpIsActivated = _tmp_2 != 0
            val _tmpOfferCounter: Int?
            if (_cursor.isNull(_cursorIndexOfOfferCounter)) {
              _tmpOfferCounter = null
            } else {
              _tmpOfferCounter = _cursor.getInt(_cursorIndexOfOfferCounter)
            }
            val _tmpMarketingObjective: String?
            if (_cursor.isNull(_cursorIndexOfMarketingObjective)) {
              _tmpMarketingObjective = null
            } else {
              _tmpMarketingObjective = _cursor.getString(_cursorIndexOfMarketingObjective)
            }
            // The embedded header is rebuilt from the header_ columns of the offer row itself,
            // with no lookup in offerHeader.
            val _tmpOfferHeader: DiscountOffer.Header
            val _tmpHeaderIdHeader: Long
            _tmpHeaderIdHeader = _cursor.getLong(_cursorIndexOfHeaderIdHeader)
            val _tmpHeaderTitle: String?
            if (_cursor.isNull(_cursorIndexOfHeaderTitle)) {
              _tmpHeaderTitle = null
            } else {
              _tmpHeaderTitle = _cursor.getString(_cursorIndexOfHeaderTitle)
            }
            val _tmpHeaderPriority: Int
            _tmpHeaderPriority = _cursor.getInt(_cursorIndexOfHeaderPriority)
            val _tmpHeaderUnderlined: String?
            if (_cursor.isNull(_cursorIndexOfHeaderUnderlined)) {
              _tmpHeaderUnderlined = null
            } else {
              _tmpHeaderUnderlined = _cursor.getString(_cursorIndexOfHeaderUnderlined)
            }
            val _tmpHeaderCode: String?
            if (_cursor.isNull(_cursorIndexOfHeaderCode)) {
              _tmpHeaderCode = null
            } else {
              _tmpHeaderCode = _cursor.getString(_cursorIndexOfHeaderCode)
            }
            _tmpOfferHeader = DiscountOffer.Header(_tmpHeaderIdHeader,_tmpHeaderTitle,_tmpHeaderPriority,_tmpHeaderUnderlined,_tmpHeaderCode)
            val _tmpArticle: Article?
            // The embedded article is absent only when all of its columns are null
            val _tmp_3: Boolean
            // Treats the article as absent only when the same 20 columns that the writer nulls for
            // a missing article are all NULL.
            _tmp_3 = (_cursor.isNull(_cursorIndexOfArticleId) &&
                _cursor.isNull(_cursorIndexOfArticleName) &&
                _cursor.isNull(_cursorIndexOfArticleDesc) &&
                _cursor.isNull(_cursorIndexOfArticleGtin) &&
                _cursor.isNull(_cursorIndexOfArticlePackingSize) &&
                _cursor.isNull(_cursorIndexOfArticleComparisonUnit) &&
                _cursor.isNull(_cursorIndexOfArticleCompareConversionFactor) &&
                _cursor.isNull(_cursorIndexOfArticleStoreAreaArtGroup) &&
                _cursor.isNull(_cursorIndexOfArticleIngredients) &&
                _cursor.isNull(_cursorIndexOfArticleIngredientsAllergenStatement) &&
                _cursor.isNull(_cursorIndexOfArticleProductionCountry) &&
                _cursor.isNull(_cursorIndexOfArticleProductionMethodFish) &&
                _cursor.isNull(_cursorIndexOfArticleOriginCounty) &&
                _cursor.isNull(_cursorIndexOfArticleEpd) &&
                _cursor.isNull(_cursorIndexOfArticleVariants) &&
                _cursor.isNull(_cursorIndexOfArticlePreservationIndicator) &&
                _cursor.isNull(_cursorIndexOfArticlePreservationMinCelsius) &&
                _cursor.isNull(_cursorIndexOfArticlePreservationMaxCelsius) &&
                _cursor.isNull(_cursorIndexOfArticlePreservationMaxCelsiusShortStorage) &&
                _cursor.isNull(_cursorIndexOfArticlePreservationMinCelsiusShortStorage))
            // A null article skips all article column reads, including the variants JSON parse.
            if (_tmp_3) {
              _tmpArticle = null
            } else {
              val _tmpArticleId: String
              _tmpArticleId = _cursor.getString(_cursorIndexOfArticleId)
              val _tmpArticleName: String
              _tmpArticleName = _cursor.getString(_cursorIndexOfArticleName)
              val _tmpArticleDesc: String?
              if (_cursor.isNull(_cursorIndexOfArticleDesc)) {
                _tmpArticleDesc = null
              } else {
                _tmpArticleDesc = _cursor.getString(_cursorIndexOfArticleDesc)
              }
              val _tmpArticleGtin: String
              _tmpArticleGtin = _cursor.getString(_cursorIndexOfArticleGtin)
              val _tmpArticlePackingSize: String
              _tmpArticlePackingSize = _cursor.getString(_cursorIndexOfArticlePackingSize)
              val _tmpArticleComparisonUnit: String
              _tmpArticleComparisonUnit = _cursor.getString(_cursorIndexOfArticleComparisonUnit)
              val _tmpArticleCompareConversionFactor: String
              _tmpArticleCompareConversionFactor =
                  _cursor.getString(_cursorIndexOfArticleCompareConversionFactor)
              val _tmpArticleStoreAreaArtGroup: String
              _tmpArticleStoreAreaArtGroup = _cursor.getString(_cursorIndexOfArticleStoreAreaArtGroup)
              val _tmpArticleIngredients: String
              _tmpArticleIngredients = _cursor.getString(_cursorIndexOfArticleIngredients)
              val _tmpArticleIngredientsAllergenStatement: String
              _tmpArticleIngredientsAllergenStatement =
                  _cursor.getString(_cursorIndexOfArticleIngredientsAllergenStatement)
              val _tmpArticleProductionCountry: String?
              if (_cursor.isNull(_cursorIndexOfArticleProductionCountry)) {
                _tmpArticleProductionCountry = null
              } else {
                _tmpArticleProductionCountry =
                    _cursor.getString(_cursorIndexOfArticleProductionCountry)
              }
              val _tmpArticleProductionMethodFish: String?
              if (_cursor.isNull(_cursorIndexOfArticleProductionMethodFish)) {
                _tmpArticleProductionMethodFish = null
              } else {
                _tmpArticleProductionMethodFish =
                    _cursor.getString(_cursorIndexOfArticleProductionMethodFish)
              }
              val _tmpArticleOriginCounty: String?
              if (_cursor.isNull(_cursorIndexOfArticleOriginCounty)) {
                _tmpArticleOriginCounty = null
              } else {
                _tmpArticleOriginCounty = _cursor.getString(_cursorIndexOfArticleOriginCounty)
              }
              val _tmpArticleEpd: String
              _tmpArticleEpd = _cursor.getString(_cursorIndexOfArticleEpd)
              val _tmpArticleVariants: List<Article.Variant>
              val _tmp_4: String
              _tmp_4 = _cursor.getString(_cursorIndexOfArticleVariants)
              // The variants column is only parsed when an article exists, so a row with no
              // article never reaches Gson.
              _tmpArticleVariants = Gson().fromJson<List<Article.Variant>>(_tmp_4,
                  object : TypeToken<List<Article.Variant>>() {}.type)
              val _tmpArticlePreservation: Article.Preservation?
              val _tmp_5: Boolean
              // Checked inside the article branch, so a preservation can only exist on a row that
              // also has an article.
              _tmp_5 = (_cursor.isNull(_cursorIndexOfArticlePreservationIndicator) &&
                  _cursor.isNull(_cursorIndexOfArticlePreservationMinCelsius) &&
                  _cursor.isNull(_cursorIndexOfArticlePreservationMaxCelsius) &&
                  _cursor.isNull(_cursorIndexOfArticlePreservationMaxCelsiusShortStorage) &&
                  _cursor.isNull(_cursorIndexOfArticlePreservationMinCelsiusShortStorage))
              if (_tmp_5) {
                _tmpArticlePreservation = null
              } else {
                val _tmpIndicator: String
                _tmpIndicator = _cursor.getString(_cursorIndexOfArticlePreservationIndicator)
                val _tmpMinCelsius: Int
                _tmpMinCelsius = _cursor.getInt(_cursorIndexOfArticlePreservationMinCelsius)
                val _tmpMaxCelsius: Int
                _tmpMaxCelsius = _cursor.getInt(_cursorIndexOfArticlePreservationMaxCelsius)
                val _tmpMaxCelsiusShortStorage: Int?
                if (_cursor.isNull(_cursorIndexOfArticlePreservationMaxCelsiusShortStorage)) {
                  _tmpMaxCelsiusShortStorage = null
                } else {
                  _tmpMaxCelsiusShortStorage =
                      _cursor.getInt(_cursorIndexOfArticlePreservationMaxCelsiusShortStorage)
                }
                val _tmpMinCelsiusShortStorage: Int?
                if (_cursor.isNull(_cursorIndexOfArticlePreservationMinCelsiusShortStorage)) {
                  _tmpMinCelsiusShortStorage = null
                } else {
                  _tmpMinCelsiusShortStorage =
                      _cursor.getInt(_cursorIndexOfArticlePreservationMinCelsiusShortStorage)
                }
                _tmpArticlePreservation = Article.Preservation(_tmpIndicator,_tmpMinCelsius,_tmpMaxCelsius,_tmpMaxCelsiusShortStorage,_tmpMinCelsiusShortStorage)
              }
              // Same positional order as in getOffersByHeaderCode: preservation before variants as
              // the last two arguments.
              _tmpArticle =
                  Article(_tmpArticleId,_tmpArticleName,_tmpArticleDesc,_tmpArticleGtin,_tmpArticlePackingSize,_tmpArticleComparisonUnit,_tmpArticleCompareConversionFactor,_tmpArticleStoreAreaArtGroup,_tmpArticleIngredients,_tmpArticleIngredientsAllergenStatement,_tmpArticleProductionCountry,_tmpArticleProductionMethodFish,_tmpArticleOriginCounty,_tmpArticleEpd,_tmpArticlePreservation,_tmpArticleVariants)
            }
            // Built with the same argument order as the filtered query, so both Flows return
            // identical objects for the same row.
            _item =
                DiscountOffer(_tmpId,_tmpDiscountHeaderText,_tmpDiscountSubheaderText,_tmpDiscountDescriptionText,_tmpProductUnit,_tmpImageUrl,_tmpHasViewed,_tmpPushImageUrl,_tmpUrlVideo,_tmpUrlMarketing,_tmpButtonText,_tmpValidFrom,_tmpValidTo,_tmpValue,_tmpTypeCode,_tmpGtins,_tmpTypeDescription,_tmpHeaderId,_tmpOfferHeader,_tmpActivator,_tmpIsActivated,_tmpOfferCounter,_tmpArticle,_tmpMarketingObjective)
            _result.add(_item)
          }
          // Returns a new list on every emission; nothing is cached between runs.
          return _result
        } finally {
          // Closing the cursor here frees it after each emission, while the statement lives on
          // until finalize.
          _cursor.close()
        }
      }

      // Same lifetime rule as the other Flow: the statement is released only when the callable is
      // collected.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Emits every non-activated offer and re-emits after each committed change to that table.
   */
  public override fun getAllNonActivatedOffersFlow(): Flow<List<NonActivatedOffer>> {
    // No filter or ordering, so rows come back in whatever order SQLite returns them.
    val _sql: String = "SELECT * FROM nonActivatedOffer"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Only nonActivatedOffer is watched, so writes to discountOffer or offerHeader do not trigger
    // an emission here.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("nonActivatedOffer"), object : Callable<List<NonActivatedOffer>> {
      public override fun call(): List<NonActivatedOffer> {
        // Query runs without a transaction or cancellation signal, once per emission.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // The five columns match the five fields bound by the nonActivatedOffer adapter.
          val _cursorIndexOfCode: Int = getColumnIndexOrThrow(_cursor, "code")
          val _cursorIndexOfDesc: Int = getColumnIndexOrThrow(_cursor, "desc")
          val _cursorIndexOfValue: Int = getColumnIndexOrThrow(_cursor, "value")
          val _cursorIndexOfStart: Int = getColumnIndexOrThrow(_cursor, "start")
          val _cursorIndexOfStop: Int = getColumnIndexOrThrow(_cursor, "stop")
          // Pre-sized from the row count; an empty table emits an empty list.
          val _result: MutableList<NonActivatedOffer> =
              ArrayList<NonActivatedOffer>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: NonActivatedOffer
            val _tmpCode: String
            // No isNull checks, because every field is non-null and the writer never stores NULL
            // in these columns.
            _tmpCode = _cursor.getString(_cursorIndexOfCode)
            val _tmpDesc: String
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc)
            val _tmpValue: Double
            // Value read as REAL, and start and stop as plain integers, mirroring the adapter's
            // binds.
            _tmpValue = _cursor.getDouble(_cursorIndexOfValue)
            val _tmpStart: Long
            _tmpStart = _cursor.getLong(_cursorIndexOfStart)
            val _tmpStop: Long
            _tmpStop = _cursor.getLong(_cursorIndexOfStop)
            // Positional arguments follow the NonActivatedOffer constructor: code, desc, value,
            // start, stop.
            _item = NonActivatedOffer(_tmpCode,_tmpDesc,_tmpValue,_tmpStart,_tmpStop)
            _result.add(_item)
          }
          // The cursor is closed in the finally block below before the list reaches the collector.
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Returns the pooled query once the Flow's callable is garbage collected, not after each
      // emission.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  // Runs the interface's default save inside a single database transaction
  public override suspend fun save(
    offers: List<DiscountOffer>,
    nonActivatedOffers: List<NonActivatedOffer>,
    headers: List<DiscountOffer.Header>,
  ): Unit = __db.withTransaction {
    // Calls the interface's default save body. Any DAO calls it makes through
    // CoroutinesRoom.execute run inside this withTransaction block and join its transaction, so
    // the whole save commits or rolls back as one unit and observers are notified once after the
    // commit.
    super@DiscountOfferDao_Impl.save(offers, nonActivatedOffers, headers)
  }
}
