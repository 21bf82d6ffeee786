/*
 * Opens AeRoomDb through DataModuleRoomDbFactory in a private Koin application. Each test uses
 * runBlocking to drive one DAO: user, receipts, discount offers, campaign offers, payment cards,
 * or banks and bins. Most tests write twice and check that the second, replacing write leaves no
 * earlier rows. They compare what is read back with what was written by model equality. setUp
 * opens the database before each test and tearDown closes it, so no connection outlives its test.
 */
package no.prinelor.bella.data.local.db

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import no.prinelor.bella.data.DataModuleRoomDbFactory
import no.prinelor.bella.data.model.Article
import no.prinelor.bella.data.model.Bank
import no.prinelor.bella.data.model.Bin
import no.prinelor.bella.data.model.CampaignOffer
import no.prinelor.bella.data.model.Card
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.data.model.NonActivatedOffer
import no.prinelor.bella.data.model.Product
import no.prinelor.bella.data.model.Receipt
import no.prinelor.bella.data.model.ReceiptMonth
import no.prinelor.bella.data.model.ReceiptOverviewData
import no.prinelor.bella.data.model.ReceiptSummary
import no.prinelor.bella.data.model.Transaction
import no.prinelor.bella.data.model.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDateTime

/**
 * Each DAO writes and reads back through its _Impl's SQL, on the database the app's factory opens.
 */
@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class AeRoomDbTest {
    /**
     * Assigned in setUp before every test and closed in tearDown after it.
     */
    private lateinit var db: AeRoomDb

    @Before
    fun setUp() {
        // koinApplication builds a standalone Koin instance that is never registered globally, so
        // nothing has to be stopped after the test.
        db = koinApplication {
            androidContext(ApplicationProvider.getApplicationContext())
            // single builds the database once for this Koin instance, and get() returns that
            // instance typed as AeRoomDb.
            modules(module { single { DataModuleRoomDbFactory(this, it) } })
        }.koin.get()
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun userIsSavedAndReadWithItsPreferences() = runBlocking {
        assertNull(db.userDao().getUser())
        // The nested Preferences object has to survive the round trip, because the equality check
        // covers it as well.
        val user = User("42", phoneNumber = "4799999999", preferences = User.Preferences(true, false, "101", null))
        db.userDao().saveUser(user)
        assertEquals(user, db.userDao().getUser())
        // The one-shot read and the flow's first emission must both return the same stored row.
        assertEquals(user, db.userDao().getUserFlow().first())
    }

    @Test
    fun receiptsAreReplacedAndReadBack() = runBlocking {
        // The summary has id 7, a millisecond timestamp and one payment transaction, so the stored
        // list of transactions is compared too.
        val summary = ReceiptSummary(7, "R7", 1_700_000_000_000, "101", "Sentrum", 120.0, null, 12.5, false, true, false,
            listOf(Transaction.Payment("Visa", 120.0)))
        // The same summary sits both in the overview's own list and inside its single month, so
        // both nested lists must be kept.
        val overview = ReceiptOverviewData(1, LocalDateTime.of(2024, 3, 1, 12, 30, 15), 120.0, 12.5,
            mutableListOf(summary), mutableListOf(ReceiptMonth("Mars", 120.0, 12.5, mutableListOf(summary))), true)
        val dao = db.receiptDao()
        // A full receipt is stored first, so that the null lookup after replaceReceipts shows it
        // was removed.
        dao.saveReceipt(Receipt(99))
        dao.replaceReceipts(overview)
        assertEquals(overview, dao.getReceiptOverviewData().first())
        // The summary is found by its id 7 after being stored as part of the overview.
        assertEquals(summary, dao.getReceiptSummary(7))
        // replaceReceipts drops the stored full receipts.
        assertNull(dao.getReceiptById(99))

        val product = Product("Melk", "7038010000737", null, "10", 2, 0.0, 39.8, 4.0, 0.0, null, 19.9, null, Product.Unit.EA)
        // offers is assigned after construction, so it is compared on its own below as well as
        // through the product list.
        product.offers = mutableListOf(Product.Offer("2704", 4.0, "Melk", 10.0))
        dao.saveReceipt(Receipt(8, listOf(product)))
        val stored = dao.getReceiptById(8)!!
        assertEquals(listOf(product), stored.products)
        assertEquals(product.offers, stored.products.single().offers)
    }

    @Test
    fun offersAreSavedWithHeaderAndArticleAndMarkedViewed() = runBlocking {
        val header = DiscountOffer.Header(3, "Ukens tilbud", 1, null, "911")
        val article = Article("A1", "Melk", null, "7038010000737", "1 l", "l", "1", "1210", "Melk", "melk", "Norge", null,
            null, "123", Article.Preservation("Kjølevare", 0, 4, null, null),
            listOf(Article.Variant(0, "100 gram", null,
                listOf(Article.Variant.Allergen(Article.Variant.Allergen.Type("Melk"), Article.Variant.Allergen.Code.YES)),
                listOf(Article.Variant.Nutrient(Article.Variant.Nutrient.Type.FAT, "1.5", Article.Variant.Nutrient.UnitOfMeasure.G)))))
        // This offer carries header 3, a full article with one allergen and one nutrient, and an
        // offer counter of 5.
        val offer = DiscountOffer("O1", "Melk", null, null, null, "http://img", false, null, null, null, null, 1, 2, 10.0,
            null, listOf("7038010000737"), null, 3, header, "A", false, 5, article, null)
        // This copy differs in id, header code 611, missing article and missing counter, so only
        // it matches the lookup by code 611.
        val plain = offer.copy(id = "O2", offerHeader = header.copy(code = "611"), article = null, offerCounter = null)
        val nonActivated = NonActivatedOffer("N1", "Brød", 5.0, 1, 2)
        val dao = db.discountOfferDao()
        // Offers, non-activated offers and headers are written in one call.
        dao.save(listOf(offer, plain), listOf(nonActivated), listOf(header))
        assertEquals(listOf(offer, plain), dao.getAllOffersFlow().first())
        assertEquals(listOf(plain), dao.getOffersByHeaderCode("611").first())
        assertEquals(listOf(nonActivated), dao.getAllNonActivatedOffersFlow().first())

        dao.setHasViewed("O2")
        // The viewed ids hold exactly the one id marked above.
        assertEquals(listOf("O2"), dao.getViewedOffersIds())
        // A new save replaces every cached offer.
        dao.save(listOf(plain.copy(id = "O3")), emptyList(), emptyList())
        assertEquals(listOf("O3"), dao.getAllOffersFlow().first().map { it.id })
    }

    @Test
    fun campaignOffersAreReplaced() = runBlocking {
        val offer = CampaignOffer(1, "Kaffe", "Sub", "http://img", "3 for 2", "", "", "", 30, "49", "90",
            LocalDateTime.of(2024, 3, 1, 0, 0), LocalDateTime.of(2024, 3, 7, 23, 59, 59), true, 69.9, "stk", true, false,
            true, "a", true, listOf(CampaignOffer.BundledProduct("1", "Friele", "Kaffe", listOf("7038010000737"), "p1", "")))
        val dao = db.campaignOffersDao()
        // The first save with productId 2 is replaced by the second, so only the original offer is
        // read back.
        dao.save(listOf(offer.copy(productId = 2)))
        dao.save(listOf(offer))
        assertEquals(listOf(offer), dao.getCampaignOffersFlow().first())
    }

    @Test
    fun cardsAreReplacedWithTheirLinkedCardsAndDeleted() = runBlocking {
        val bank = Bank("1", "DNBANOKK", "DNB")
        // Only the linked card has a bank and payment metadata, so reading them back shows that
        // its own row keeps both.
        val linked = Card("L1", "1234", 2, 12, 2030, false, null, bank, true, "C1", "Debit", Card.PaymentMetadata("OK"))
        val card = Card("C1", "5678", 1, 1, 2029, false, "1234.56.78901", null, false, null, "Visa", null)
        // The linked card is attached after construction, and it is read back as a separate entry
        // following C1.
        card.linkedCard = linked
        val dao = db.paymentDao()
        // The second replace drops the card old, which only the first list contains.
        dao.replaceCards(listOf(card, Card("old", null, 1, 1, 2020, true, null, null, false, null, null, null)))
        dao.replaceCards(listOf(card))
        val stored = dao.getAllPaymentCards()
        assertEquals(listOf("C1", "L1"), stored.map { it.id })
        assertEquals(bank, stored[1].bank)
        assertEquals(Card.PaymentMetadata("OK"), stored[1].metadata)
        // The delete returns the number of rows removed, 1 for the single card L1.
        assertEquals(1, dao.deletePaymentCard("L1"))
        assertEquals(listOf("C1"), dao.getAllPaymentCardsFlow().first().map { it.id })
    }

    @Test
    fun banksAndBinsAreReplacedAndLookedUp() = runBlocking {
        val dao = db.bankDao()
        // Bank 9 is replaced by the next save, so looking it up afterwards gives null.
        dao.saveBanksToDB(listOf(Bank("9", "OLD", null)))
        dao.saveBanksToDB(listOf(Bank("1", "DNBANOKK", "DNB"), Bank("2", null, "Sbanken")))
        dao.saveBinsToDB(listOf(Bin(457100), Bin(522200)))
        // The lookups block, so they run off the main thread as the app runs them.
        withContext(Dispatchers.IO) {
            assertEquals(2, dao.bankTableSize())
            assertEquals(Bank("2", null, "Sbanken"), dao.getBankById("2"))
            assertNull(dao.getBankById("9"))
            assertEquals(2, dao.binTableSize())
            // findBinById returns a count: 1 for a stored bin and 0 for a number that was never
            // saved.
            assertEquals(1, dao.findBinById(457100))
            assertEquals(0, dao.findBinById(111111))
        }
    }
}
