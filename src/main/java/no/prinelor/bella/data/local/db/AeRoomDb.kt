/*
 * Declares the Room database whose generated subclass creates every listed entity as a table and
 * exposes one DAO per area of data. Callers never query tables directly; they obtain a DAO from
 * the accessors and go through its queries and inserts. Fields holding lists or timestamps are
 * flattened to text by the converters registered here, so each one writes a column that its
 * matching read must be able to parse again.
 */
package no.prinelor.bella.data.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import no.prinelor.bella.data.local.db.dao.BankDao
import no.prinelor.bella.data.local.db.dao.CampaignOfferDao
import no.prinelor.bella.data.local.db.dao.DiscountOfferDao
import no.prinelor.bella.data.local.db.dao.PaymentDao
import no.prinelor.bella.data.local.db.dao.ReceiptDao
import no.prinelor.bella.data.local.db.dao.UserDao
import no.prinelor.bella.data.model.Bank
import no.prinelor.bella.data.model.Bin
import no.prinelor.bella.data.model.Card
import no.prinelor.bella.data.model.CampaignOffer
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.data.model.NonActivatedOffer
import no.prinelor.bella.data.model.Receipt
import no.prinelor.bella.data.model.ReceiptOverviewData
import no.prinelor.bella.data.model.ReceiptSummary
import no.prinelor.bella.data.model.User

/**
 * Version 49, as AeRoomDb_Impl opens it, with no exported schema: any entity change needs a
 * version bump and a migration or destructive fallback, or Room fails on open.
 */
@Database(
    entities = [User::class,
        Receipt::class,
        Card::class,
        Bank::class,
        Bin::class,
        DiscountOffer::class,
        DiscountOffer.Header::class,
        NonActivatedOffer::class,
        ReceiptOverviewData::class,
        ReceiptSummary::class,
        CampaignOffer::class],
    version = 49, exportSchema = false
)
/**
 * Registered at database level, these converters apply to every entity and DAO in this database,
 * and Room chooses one by matching a field's type to a converter's parameter or return type.
 */
@TypeConverters(
    ArticleVariantListConverter::class,
    ProductListConverter::class,
    BundleProductListConverter::class,
    ReceiptMonthListConverter::class,
    TimestampConverter::class,
    ReceiptSummariesMutableListConverter::class,
    TransactionPaymentListConverter::class,
    StringListConverter::class
)
/**
 * Kept abstract so Room can generate the implementation; each accessor returns the generated code
 * for that DAO interface.
 */
abstract class AeRoomDb : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun receiptDao(): ReceiptDao
    abstract fun paymentDao(): PaymentDao
    abstract fun bankDao(): BankDao
    abstract fun discountOfferDao(): DiscountOfferDao
    abstract fun campaignOffersDao(): CampaignOfferDao
}
