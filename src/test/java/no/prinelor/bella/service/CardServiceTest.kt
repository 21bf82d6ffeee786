/*
 * Runs CardService.handleCards over a mix of cards against a Room database made by the app's
 * DataModuleRoomDbFactory. It checks the order, the linking, the BankAxept flag and the bank
 * lookup, then stores the result and reads it back through the service's flows. BankService has to
 * finish seeding its bank and BIN tables before handleCards runs, so the test polls the DAO first.
 * The two Retrofit-created APIs are built against a loopback base URL.
 */
package no.prinelor.bella.service

import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.jakewharton.threetenabp.AndroidThreeTen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import no.prinelor.bella.data.DataModuleRoomDbFactory
import no.prinelor.bella.data.local.db.AeRoomDb
import no.prinelor.bella.data.model.Card
import no.prinelor.bella.service.device.NetworkService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.create

@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class CardServiceTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * The database comes from a private koinApplication, not the global context, so no app start
     * or stopKoin is needed; the factory receives the module's scope and parameters.
     */
    private val db: AeRoomDb = koinApplication {
        androidContext(app)
        modules(module { single { DataModuleRoomDbFactory(this, it) } })
    }.koin.get()

    /**
     * Each test gets a new database instance, closed here.
     */
    @After
    fun tearDown() = db.close()

    @Test
    fun cardsAreLinkedAndSortedExpiredFirstAndTheExpiredAreCounted() = runBlocking {
        // The ThreeTen backport's zone data must be loaded before card expiry dates are handled.
        AndroidThreeTen.init(app)
        val bankService = BankService(app, db.bankDao())
        // BankService seeds its tables from R.raw.bin and R.raw.banks_with_bic in the background.
        withContext(Dispatchers.IO) {
            // Polls every 20 ms on IO until both tables have rows; without this wait, handleCards
            // could read empty tables and find no bank or BIN.
            while (db.bankDao().bankTableSize() == 0 || db.bankDao().binTableSize() == 0) delay(20)
        }
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:8484/").build()
        // The type of each create() is inferred from CardService's constructor parameters.
        val service = CardService(
            retrofit.create(), retrofit.create(), db.paymentDao(),
            NetworkService(app.getSystemService(ConnectivityManager::class.java)), bankService,
        )

        val cards = service.handleCards(
            listOf(
                card("visa", "415626XXXXXX1234", 3, 12, 99),
                card("master", "552100XXXXXX5678", 4, 3, 20),
                card("fake", "222153XXXXXX5670", 4, 3, 20),
                card("account", null, 1, 0, 0, accountNo = "12345678903"),
                card("vipps", null, 21, 1, 20),
                card("blocked", "535601XXXXXX4321", 4, 12, 99, blacklisted = true),
            ),
        )

        // Expired first, then a card with only the BankAxept option; the fake card stands under
        // the real one whose number shares its three digits.
        assertEquals(listOf("vipps", "master", "visa", "blocked", "account"), cards.map { it.id })
        // The card with id "fake" is left out of the top-level list and appears only as master's
        // linkedCard.
        assertEquals("fake", cards[1].linkedCard?.id)
        assertEquals(true, cards[2].hasBax)
        // The account card at index 4 gets its bank from the seeded banks table, by account
        // number.
        assertEquals("DNBANOKK", cards[4].bank?.bic)

        // Stored, the parents count when expired or blacklisted; Vipps never counts.
        db.paymentDao().replaceCards(cards)
        // Stored and read back through the DAO, the cards keep the order handleCards gave them.
        assertEquals(listOf("vipps", "master", "visa", "blocked", "account"), service.getCardsFlow().first().map { it.id })
        // The two counted cards are master (expires 3/20) and blocked (blacklisted); vipps is
        // expired too but excluded, and account (0/0) is not counted.
        assertEquals(2, service.getExpiredCardsCountFlow().first())
    }

    /**
     * The arguments map to Card's positional fields; blacklisted comes before accountNo there, and
     * the remaining fields are null or false.
     */
    private fun card(
        id: String, number: String?, type: Int, month: Int, year: Int,
        accountNo: String? = null, blacklisted: Boolean = false,
    ) = Card(id, number, type, month, year, blacklisted, accountNo, null, false, null, null, null)
}
