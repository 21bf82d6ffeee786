package no.prinelor.bella.data.local.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.Collections
import javax.annotation.processing.Generated
import no.prinelor.bella.data.local.db.dao.BankDao
import no.prinelor.bella.data.local.db.dao.BankDao_Impl
import no.prinelor.bella.data.local.db.dao.CampaignOfferDao
import no.prinelor.bella.data.local.db.dao.CampaignOfferDao_Impl
import no.prinelor.bella.data.local.db.dao.DiscountOfferDao
import no.prinelor.bella.data.local.db.dao.DiscountOfferDao_Impl
import no.prinelor.bella.data.local.db.dao.PaymentDao
import no.prinelor.bella.data.local.db.dao.PaymentDao_Impl
import no.prinelor.bella.data.local.db.dao.ReceiptDao
import no.prinelor.bella.data.local.db.dao.ReceiptDao_Impl
import no.prinelor.bella.data.local.db.dao.UserDao
import no.prinelor.bella.data.local.db.dao.UserDao_Impl

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class AeRoomDb_Impl : AeRoomDb() {
  private val _userDao: Lazy<UserDao> = lazy {
    UserDao_Impl(this)
  }

  private val _discountOfferDao: Lazy<DiscountOfferDao> = lazy {
    DiscountOfferDao_Impl(this)
  }

  private val _paymentDao: Lazy<PaymentDao> = lazy {
    PaymentDao_Impl(this)
  }

  private val _receiptDao: Lazy<ReceiptDao> = lazy {
    ReceiptDao_Impl(this)
  }

  private val _bankDao: Lazy<BankDao> = lazy {
    BankDao_Impl(this)
  }

  private val _campaignOfferDao: Lazy<CampaignOfferDao> = lazy {
    CampaignOfferDao_Impl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(49) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`userId` TEXT NOT NULL, `idpId` TEXT, `storeboxId` TEXT, `actions` TEXT, `phoneNumber` TEXT, `registrationDate` TEXT, `preferences_noCommercials` INTEGER NOT NULL, `preferences_planExit` INTEGER NOT NULL, `preferences_primaryStore` TEXT, `preferences_favoriteStore` TEXT, PRIMARY KEY(`userId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `receipt` (`id` INTEGER NOT NULL, `products` TEXT NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `discountOffer` (`id` TEXT NOT NULL, `discountHeaderText` TEXT NOT NULL, `discountSubheaderText` TEXT, `discountDescriptionText` TEXT, `productUnit` TEXT, `imageUrl` TEXT, `hasViewed` INTEGER NOT NULL, `pushImageUrl` TEXT, `urlVideo` TEXT, `urlMarketing` TEXT, `buttonText` TEXT, `validFrom` INTEGER NOT NULL, `validTo` INTEGER NOT NULL, `value` REAL NOT NULL, `typeCode` TEXT, `gtins` TEXT NOT NULL, `typeDescription` TEXT, `headerId` INTEGER NOT NULL, `activator` TEXT, `isActivated` INTEGER NOT NULL, `offerCounter` INTEGER, `marketingObjective` TEXT, `header_idHeader` INTEGER NOT NULL, `header_title` TEXT, `header_priority` INTEGER NOT NULL, `header_underlined` TEXT, `header_code` TEXT, `article_id` TEXT, `article_name` TEXT, `article_desc` TEXT, `article_gtin` TEXT, `article_packingSize` TEXT, `article_comparisonUnit` TEXT, `article_compareConversionFactor` TEXT, `article_storeAreaArtGroup` TEXT, `article_ingredients` TEXT, `article_ingredientsAllergenStatement` TEXT, `article_productionCountry` TEXT, `article_productionMethodFish` TEXT, `article_originCounty` TEXT, `article_epd` TEXT, `article_variants` TEXT, `article_preservation_indicator` TEXT, `article_preservation_minCelsius` INTEGER, `article_preservation_maxCelsius` INTEGER, `article_preservation_maxCelsiusShortStorage` INTEGER, `article_preservation_minCelsiusShortStorage` INTEGER, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `offerHeader` (`idHeader` INTEGER NOT NULL, `title` TEXT, `priority` INTEGER NOT NULL, `underlined` TEXT, `code` TEXT, PRIMARY KEY(`idHeader`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `nonActivatedOffer` (`code` TEXT NOT NULL, `desc` TEXT NOT NULL, `value` REAL NOT NULL, `start` INTEGER NOT NULL, `stop` INTEGER NOT NULL, PRIMARY KEY(`code`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `card` (`id` TEXT NOT NULL, `cardNumber` TEXT, `cardTypeId` INTEGER NOT NULL, `expiryMonth` INTEGER NOT NULL, `expiryYear` INTEGER NOT NULL, `blacklisted` INTEGER NOT NULL, `accountNo` TEXT, `hasBax` INTEGER NOT NULL, `parentId` TEXT, `cardName` TEXT, `bankId` TEXT, `bic` TEXT, `name` TEXT, `paymentTypeVerifiedCode` TEXT, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `bank` (`bankId` TEXT NOT NULL, `bic` TEXT, `name` TEXT, PRIMARY KEY(`bankId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `bin` (`binId` INTEGER NOT NULL, PRIMARY KEY(`binId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `receiptOverviewData` (`id` INTEGER NOT NULL, `timestamp` TEXT, `totalSpent` REAL NOT NULL, `totalSaved` REAL NOT NULL, `receiptSummaries` TEXT NOT NULL, `months` TEXT NOT NULL, `activateMazeButton` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `receiptSummary` (`id` INTEGER NOT NULL, `receiptNbr` TEXT NOT NULL, `purchaseDate` INTEGER, `storeId` TEXT, `storeName` TEXT, `amount` REAL, `bonusPoints` REAL, `discount` REAL NOT NULL, `hasViewed` INTEGER, `verified` INTEGER NOT NULL, `scanAndPay` INTEGER NOT NULL, `transactionPayments` TEXT NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `campaignOffer` (`productId` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `discountDeal` TEXT NOT NULL, `discountWafer` TEXT NOT NULL, `discountPriceBox` TEXT NOT NULL, `discountChatBobble` TEXT NOT NULL, `discountPercent` INTEGER NOT NULL, `priceKrone` TEXT NOT NULL, `priceOre` TEXT NOT NULL, `validFrom` TEXT NOT NULL, `validTo` TEXT NOT NULL, `hasBeforePrice` INTEGER NOT NULL, `beforePrice` REAL NOT NULL, `unit` TEXT NOT NULL, `hasMultipleProducts` INTEGER NOT NULL, `hasDepot` INTEGER NOT NULL, `isEmphasized` INTEGER NOT NULL, `impact` TEXT NOT NULL, `isBundle` INTEGER NOT NULL, `bundledProducts` TEXT NOT NULL, `campaignDisclaimer` TEXT, PRIMARY KEY(`productId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dc272454499b2baf01d65046a35f89e9')")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `user`")
        db.execSQL("DROP TABLE IF EXISTS `receipt`")
        db.execSQL("DROP TABLE IF EXISTS `discountOffer`")
        db.execSQL("DROP TABLE IF EXISTS `offerHeader`")
        db.execSQL("DROP TABLE IF EXISTS `nonActivatedOffer`")
        db.execSQL("DROP TABLE IF EXISTS `card`")
        db.execSQL("DROP TABLE IF EXISTS `bank`")
        db.execSQL("DROP TABLE IF EXISTS `bin`")
        db.execSQL("DROP TABLE IF EXISTS `receiptOverviewData`")
        db.execSQL("DROP TABLE IF EXISTS `receiptSummary`")
        db.execSQL("DROP TABLE IF EXISTS `campaignOffer`")
        val _callbacks: List<RoomDatabase.Callback?>? = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback?.onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback?>? = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback?.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback?>? = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback?.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsUser: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(10)
        _columnsUser.put("userId", TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("idpId", TableInfo.Column("idpId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("storeboxId", TableInfo.Column("storeboxId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("actions", TableInfo.Column("actions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("phoneNumber", TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("registrationDate", TableInfo.Column("registrationDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("preferences_noCommercials", TableInfo.Column("preferences_noCommercials", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("preferences_planExit", TableInfo.Column("preferences_planExit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("preferences_primaryStore", TableInfo.Column("preferences_primaryStore", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("preferences_favoriteStore", TableInfo.Column("preferences_favoriteStore", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUser: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesUser: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoUser: TableInfo = TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser)
        val _existingUser: TableInfo = TableInfo.read(db, "user")
        if (!_infoUser.equals(_existingUser)) {
          return RoomOpenHelper.ValidationResult(false, """
              |user(no.prinelor.bella.data.model.User).
              | Expected:
              |""".trimMargin() + _infoUser + """
              |
              | Found:
              |""".trimMargin() + _existingUser)
        }
        val _columnsReceipt: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsReceipt.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipt.put("products", TableInfo.Column("products", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReceipt: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesReceipt: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoReceipt: TableInfo = TableInfo("receipt", _columnsReceipt, _foreignKeysReceipt, _indicesReceipt)
        val _existingReceipt: TableInfo = TableInfo.read(db, "receipt")
        if (!_infoReceipt.equals(_existingReceipt)) {
          return RoomOpenHelper.ValidationResult(false, """
              |receipt(no.prinelor.bella.data.model.Receipt).
              | Expected:
              |""".trimMargin() + _infoReceipt + """
              |
              | Found:
              |""".trimMargin() + _existingReceipt)
        }
        val _columnsDiscountOffer: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(47)
        _columnsDiscountOffer.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("discountHeaderText", TableInfo.Column("discountHeaderText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("discountSubheaderText", TableInfo.Column("discountSubheaderText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("discountDescriptionText", TableInfo.Column("discountDescriptionText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("productUnit", TableInfo.Column("productUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("hasViewed", TableInfo.Column("hasViewed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("pushImageUrl", TableInfo.Column("pushImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("urlVideo", TableInfo.Column("urlVideo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("urlMarketing", TableInfo.Column("urlMarketing", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("buttonText", TableInfo.Column("buttonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("validFrom", TableInfo.Column("validFrom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("validTo", TableInfo.Column("validTo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("value", TableInfo.Column("value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("typeCode", TableInfo.Column("typeCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("gtins", TableInfo.Column("gtins", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("typeDescription", TableInfo.Column("typeDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("headerId", TableInfo.Column("headerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("activator", TableInfo.Column("activator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("isActivated", TableInfo.Column("isActivated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("offerCounter", TableInfo.Column("offerCounter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("marketingObjective", TableInfo.Column("marketingObjective", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("header_idHeader", TableInfo.Column("header_idHeader", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("header_title", TableInfo.Column("header_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("header_priority", TableInfo.Column("header_priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("header_underlined", TableInfo.Column("header_underlined", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("header_code", TableInfo.Column("header_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_id", TableInfo.Column("article_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_name", TableInfo.Column("article_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_desc", TableInfo.Column("article_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_gtin", TableInfo.Column("article_gtin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_packingSize", TableInfo.Column("article_packingSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_comparisonUnit", TableInfo.Column("article_comparisonUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_compareConversionFactor", TableInfo.Column("article_compareConversionFactor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_storeAreaArtGroup", TableInfo.Column("article_storeAreaArtGroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_ingredients", TableInfo.Column("article_ingredients", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_ingredientsAllergenStatement", TableInfo.Column("article_ingredientsAllergenStatement", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_productionCountry", TableInfo.Column("article_productionCountry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_productionMethodFish", TableInfo.Column("article_productionMethodFish", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_originCounty", TableInfo.Column("article_originCounty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_epd", TableInfo.Column("article_epd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_variants", TableInfo.Column("article_variants", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_preservation_indicator", TableInfo.Column("article_preservation_indicator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_preservation_minCelsius", TableInfo.Column("article_preservation_minCelsius", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_preservation_maxCelsius", TableInfo.Column("article_preservation_maxCelsius", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_preservation_maxCelsiusShortStorage", TableInfo.Column("article_preservation_maxCelsiusShortStorage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscountOffer.put("article_preservation_minCelsiusShortStorage", TableInfo.Column("article_preservation_minCelsiusShortStorage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDiscountOffer: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDiscountOffer: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDiscountOffer: TableInfo = TableInfo("discountOffer", _columnsDiscountOffer, _foreignKeysDiscountOffer, _indicesDiscountOffer)
        val _existingDiscountOffer: TableInfo = TableInfo.read(db, "discountOffer")
        if (!_infoDiscountOffer.equals(_existingDiscountOffer)) {
          return RoomOpenHelper.ValidationResult(false, """
              |discountOffer(no.prinelor.bella.data.model.DiscountOffer).
              | Expected:
              |""".trimMargin() + _infoDiscountOffer + """
              |
              | Found:
              |""".trimMargin() + _existingDiscountOffer)
        }
        val _columnsOfferHeader: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsOfferHeader.put("idHeader", TableInfo.Column("idHeader", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferHeader.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferHeader.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferHeader.put("underlined", TableInfo.Column("underlined", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferHeader.put("code", TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOfferHeader: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesOfferHeader: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoOfferHeader: TableInfo = TableInfo("offerHeader", _columnsOfferHeader, _foreignKeysOfferHeader, _indicesOfferHeader)
        val _existingOfferHeader: TableInfo = TableInfo.read(db, "offerHeader")
        if (!_infoOfferHeader.equals(_existingOfferHeader)) {
          return RoomOpenHelper.ValidationResult(false, """
              |offerHeader(no.prinelor.bella.data.model.DiscountOffer.Header).
              | Expected:
              |""".trimMargin() + _infoOfferHeader + """
              |
              | Found:
              |""".trimMargin() + _existingOfferHeader)
        }
        val _columnsNonActivatedOffer: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsNonActivatedOffer.put("code", TableInfo.Column("code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNonActivatedOffer.put("desc", TableInfo.Column("desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNonActivatedOffer.put("value", TableInfo.Column("value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNonActivatedOffer.put("start", TableInfo.Column("start", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNonActivatedOffer.put("stop", TableInfo.Column("stop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNonActivatedOffer: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesNonActivatedOffer: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoNonActivatedOffer: TableInfo = TableInfo("nonActivatedOffer", _columnsNonActivatedOffer, _foreignKeysNonActivatedOffer, _indicesNonActivatedOffer)
        val _existingNonActivatedOffer: TableInfo = TableInfo.read(db, "nonActivatedOffer")
        if (!_infoNonActivatedOffer.equals(_existingNonActivatedOffer)) {
          return RoomOpenHelper.ValidationResult(false, """
              |nonActivatedOffer(no.prinelor.bella.data.model.NonActivatedOffer).
              | Expected:
              |""".trimMargin() + _infoNonActivatedOffer + """
              |
              | Found:
              |""".trimMargin() + _existingNonActivatedOffer)
        }
        val _columnsCard: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(14)
        _columnsCard.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("cardNumber", TableInfo.Column("cardNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("cardTypeId", TableInfo.Column("cardTypeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("expiryMonth", TableInfo.Column("expiryMonth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("expiryYear", TableInfo.Column("expiryYear", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("blacklisted", TableInfo.Column("blacklisted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("accountNo", TableInfo.Column("accountNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("hasBax", TableInfo.Column("hasBax", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("parentId", TableInfo.Column("parentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("cardName", TableInfo.Column("cardName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("bankId", TableInfo.Column("bankId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("bic", TableInfo.Column("bic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("paymentTypeVerifiedCode", TableInfo.Column("paymentTypeVerifiedCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCard: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesCard: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoCard: TableInfo = TableInfo("card", _columnsCard, _foreignKeysCard, _indicesCard)
        val _existingCard: TableInfo = TableInfo.read(db, "card")
        if (!_infoCard.equals(_existingCard)) {
          return RoomOpenHelper.ValidationResult(false, """
              |card(no.prinelor.bella.data.model.Card).
              | Expected:
              |""".trimMargin() + _infoCard + """
              |
              | Found:
              |""".trimMargin() + _existingCard)
        }
        val _columnsBank: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsBank.put("bankId", TableInfo.Column("bankId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBank.put("bic", TableInfo.Column("bic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBank.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBank: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesBank: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoBank: TableInfo = TableInfo("bank", _columnsBank, _foreignKeysBank, _indicesBank)
        val _existingBank: TableInfo = TableInfo.read(db, "bank")
        if (!_infoBank.equals(_existingBank)) {
          return RoomOpenHelper.ValidationResult(false, """
              |bank(no.prinelor.bella.data.model.Bank).
              | Expected:
              |""".trimMargin() + _infoBank + """
              |
              | Found:
              |""".trimMargin() + _existingBank)
        }
        val _columnsBin: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(1)
        _columnsBin.put("binId", TableInfo.Column("binId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBin: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesBin: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoBin: TableInfo = TableInfo("bin", _columnsBin, _foreignKeysBin, _indicesBin)
        val _existingBin: TableInfo = TableInfo.read(db, "bin")
        if (!_infoBin.equals(_existingBin)) {
          return RoomOpenHelper.ValidationResult(false, """
              |bin(no.prinelor.bella.data.model.Bin).
              | Expected:
              |""".trimMargin() + _infoBin + """
              |
              | Found:
              |""".trimMargin() + _existingBin)
        }
        val _columnsReceiptOverviewData: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsReceiptOverviewData.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptOverviewData.put("timestamp", TableInfo.Column("timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptOverviewData.put("totalSpent", TableInfo.Column("totalSpent", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptOverviewData.put("totalSaved", TableInfo.Column("totalSaved", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptOverviewData.put("receiptSummaries", TableInfo.Column("receiptSummaries", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptOverviewData.put("months", TableInfo.Column("months", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptOverviewData.put("activateMazeButton", TableInfo.Column("activateMazeButton", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReceiptOverviewData: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesReceiptOverviewData: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoReceiptOverviewData: TableInfo = TableInfo("receiptOverviewData", _columnsReceiptOverviewData, _foreignKeysReceiptOverviewData, _indicesReceiptOverviewData)
        val _existingReceiptOverviewData: TableInfo = TableInfo.read(db, "receiptOverviewData")
        if (!_infoReceiptOverviewData.equals(_existingReceiptOverviewData)) {
          return RoomOpenHelper.ValidationResult(false, """
              |receiptOverviewData(no.prinelor.bella.data.model.ReceiptOverviewData).
              | Expected:
              |""".trimMargin() + _infoReceiptOverviewData + """
              |
              | Found:
              |""".trimMargin() + _existingReceiptOverviewData)
        }
        val _columnsReceiptSummary: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(12)
        _columnsReceiptSummary.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptSummary.put("receiptNbr", TableInfo.Column("receiptNbr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptSummary.put("purchaseDate", TableInfo.Column("purchaseDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptSummary.put("storeId", TableInfo.Column("storeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptSummary.put("storeName", TableInfo.Column("storeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptSummary.put("amount", TableInfo.Column("amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptSummary.put("bonusPoints", TableInfo.Column("bonusPoints", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptSummary.put("discount", TableInfo.Column("discount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptSummary.put("hasViewed", TableInfo.Column("hasViewed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptSummary.put("verified", TableInfo.Column("verified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptSummary.put("scanAndPay", TableInfo.Column("scanAndPay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptSummary.put("transactionPayments", TableInfo.Column("transactionPayments", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReceiptSummary: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesReceiptSummary: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoReceiptSummary: TableInfo = TableInfo("receiptSummary", _columnsReceiptSummary, _foreignKeysReceiptSummary, _indicesReceiptSummary)
        val _existingReceiptSummary: TableInfo = TableInfo.read(db, "receiptSummary")
        if (!_infoReceiptSummary.equals(_existingReceiptSummary)) {
          return RoomOpenHelper.ValidationResult(false, """
              |receiptSummary(no.prinelor.bella.data.model.ReceiptSummary).
              | Expected:
              |""".trimMargin() + _infoReceiptSummary + """
              |
              | Found:
              |""".trimMargin() + _existingReceiptSummary)
        }
        val _columnsCampaignOffer: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(23)
        _columnsCampaignOffer.put("productId", TableInfo.Column("productId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("subtitle", TableInfo.Column("subtitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("discountDeal", TableInfo.Column("discountDeal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("discountWafer", TableInfo.Column("discountWafer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("discountPriceBox", TableInfo.Column("discountPriceBox", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("discountChatBobble", TableInfo.Column("discountChatBobble", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("discountPercent", TableInfo.Column("discountPercent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("priceKrone", TableInfo.Column("priceKrone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("priceOre", TableInfo.Column("priceOre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("validFrom", TableInfo.Column("validFrom", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("validTo", TableInfo.Column("validTo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("hasBeforePrice", TableInfo.Column("hasBeforePrice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("beforePrice", TableInfo.Column("beforePrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("unit", TableInfo.Column("unit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("hasMultipleProducts", TableInfo.Column("hasMultipleProducts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("hasDepot", TableInfo.Column("hasDepot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("isEmphasized", TableInfo.Column("isEmphasized", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("impact", TableInfo.Column("impact", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("isBundle", TableInfo.Column("isBundle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("bundledProducts", TableInfo.Column("bundledProducts", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCampaignOffer.put("campaignDisclaimer", TableInfo.Column("campaignDisclaimer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCampaignOffer: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesCampaignOffer: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoCampaignOffer: TableInfo = TableInfo("campaignOffer", _columnsCampaignOffer, _foreignKeysCampaignOffer, _indicesCampaignOffer)
        val _existingCampaignOffer: TableInfo = TableInfo.read(db, "campaignOffer")
        if (!_infoCampaignOffer.equals(_existingCampaignOffer)) {
          return RoomOpenHelper.ValidationResult(false, """
              |campaignOffer(no.prinelor.bella.data.model.CampaignOffer).
              | Expected:
              |""".trimMargin() + _infoCampaignOffer + """
              |
              | Found:
              |""".trimMargin() + _existingCampaignOffer)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "dc272454499b2baf01d65046a35f89e9", "f114a89d083ca56ec5aa90742de600a4")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "user","receipt","discountOffer","offerHeader","nonActivatedOffer","card","bank","bin","receiptOverviewData","receiptSummary","campaignOffer")
  }

  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `user`")
      _db.execSQL("DELETE FROM `receipt`")
      _db.execSQL("DELETE FROM `discountOffer`")
      _db.execSQL("DELETE FROM `offerHeader`")
      _db.execSQL("DELETE FROM `nonActivatedOffer`")
      _db.execSQL("DELETE FROM `card`")
      _db.execSQL("DELETE FROM `bank`")
      _db.execSQL("DELETE FROM `bin`")
      _db.execSQL("DELETE FROM `receiptOverviewData`")
      _db.execSQL("DELETE FROM `receiptSummary`")
      _db.execSQL("DELETE FROM `campaignOffer`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(UserDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(DiscountOfferDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(PaymentDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ReceiptDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(BankDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(CampaignOfferDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun userDao(): UserDao = _userDao.value

  public override fun discountOfferDao(): DiscountOfferDao = _discountOfferDao.value

  public override fun paymentDao(): PaymentDao = _paymentDao.value

  public override fun receiptDao(): ReceiptDao = _receiptDao.value

  public override fun bankDao(): BankDao = _bankDao.value

  public override fun campaignOffersDao(): CampaignOfferDao = _campaignOfferDao.value
}
