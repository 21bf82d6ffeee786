package no.prinelor.bella.feature.scanandpay

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.AppJobTest
import no.prinelor.bella.FusedLocationOnDevice
import no.prinelor.bella.gpsFixAt
import no.prinelor.bella.feature.scanandpay.activation.SPOnboardingActivity
import no.prinelor.bella.feature.scanandpay.activation.SPPaymentMethodRequiredActivity
import no.prinelor.bella.feature.scanandpay.activation.SPTermsActivity
import no.prinelor.bella.feature.scanandpay.payment.SPPaymentActivity
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingActivity
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.feature.scanandpay.store.locator.SPStoreLocatorActivity
import no.prinelor.bella.feature.scanandpay.usecase.SPAvailabilityUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * From the app's start, signed in, on the stand-in server: onboarding and terms, the
 * welcome tab, picking a shop, shopping by GTIN input, finishing the trip.
 */
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [FusedLocationOnDevice::class])
class ScanAndPayTest : AppJobTest() {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun start() = signIn()

    @Test
    fun aStoreLinkTakesANewUserThroughOnboardingAndTermsToActivation() {
        host.launch(storeLink("1234"))
        assertEquals(SPOnboardingActivity::class.java, host.screen!!.javaClass)
        assertTrue(host.texts().contains("Skann varene selv"))
        assertTrue(host.tap("Neste"))
        assertTrue(host.tap("Neste"))
        assertTrue(host.tap("Gå videre"))
        assertEquals(SPTermsActivity::class.java, host.screen!!.javaClass)
        assertTrue(host.tap("OK"))
        assertEquals(SPPaymentMethodRequiredActivity::class.java, host.screen!!.javaClass)
        assertTrue(runBlocking { koin<SPAvailabilityUseCase>().isActivated() })
        // Once activated, the link's store starts a trip.
        assertTrue(host.tap("Senere"))
        assertEquals(SPShoppingActivity::class.java, host.screen!!.javaClass)
    }

    @Test
    fun theWelcomeTabOffersToPickAShopAndExplainsScanAndPay() {
        activate()
        host.launch()
        assertTrue(host.tap("Skann og betal"))
        assertTrue(host.tap("Slik fungerer Skann & Betal"))
        assertTrue(host.texts().contains("Slik handler du med Skann & Betal"))
        dismissSheets()
        assertTrue(host.tap("Start handletur"))
        assertEquals(SPStoreLocatorActivity::class.java, host.screen!!.javaClass)
    }

    @Test
    fun theClosestListedStoreStartsATrip() {
        activate()
        // The phone's GPS has a fix a few metres from the Majorstuen shop.
        startTripAtClosestShop(59.92965, 10.71462, "Example Market Majorstuen")
        assertEquals(SPShoppingActivity::class.java, host.screen!!.javaClass)
        assertEquals("2345", koin<SPShoppingTripUseCase>().store!!.number)
    }

    @Test
    fun aShopWithScanAndPayPausedShowsItIsNotAvailable() {
        activate()
        // At the Bryggen shop, whose trip start the server answers with 503 (Scan & Pay paused there).
        startTripAtClosestShop(60.39712, 5.32452, "Example Market Bryggen")
        assertTrue(host.texts().contains("Skann & Betal er ikke tilgjengelig i denne butikken akkurat nå. Prøv igjen senere."))
        assertEquals(SPStoreLocatorActivity::class.java, host.screen!!.javaClass)
    }

    @Test
    fun aStoreQrLinkStartsATripAndTheWelcomeTabContinuesIt() {
        activate()
        host.launch(storeLink("2345"))
        assertEquals(SPShoppingActivity::class.java, host.screen!!.javaClass)
        assertEquals("2345", koin<SPShoppingTripUseCase>().store!!.number)
        assertTrue(host.texts().contains("Example Market Majorstuen"))
        assertTrue(host.tap("OK"))
        host.screen!!.finish()
        host.settle()
        assertTrue(host.texts().contains("Fortsett handleturen"))
    }

    @Test
    fun shoppingByGtinInputFillsTheCart() {
        activate()
        host.launch(storeLink("1234"))
        assertTrue(host.tap("OK"))
        val trip = koin<SPShoppingTripUseCase>()
        fun cart() = trip.cart.value!!.items.map { it.product.description to it.quantity }
        add("7038010000010")
        add("7042010000024")
        assertEquals(listOf("Lettmelk 1 l" to 1.0, "Cola 1,5 l" to 1.0), cart())
        // The first row's plus and minus; the last piece goes only once the removal is confirmed.
        assertTrue(host.tap("Legg til én"))
        pass(3)
        assertEquals("Lettmelk 1 l" to 2.0, cart()[0])
        assertTrue(host.tap("Ta bort én"))
        pass(3)
        assertTrue(host.tap("Ta bort én"))
        assertTrue(host.tap("Fjern"))
        pass(1)
        assertEquals(listOf("Cola 1,5 l" to 1.0), cart())
        // A deposit receipt is refused; a PLU code for pieces asks how many.
        add("9800000000017")
        assertTrue(host.texts().contains("Pantelapper kan ikke brukes med Skann & Betal. Løs dem inn i kassen."))
        assertTrue(host.tap("OK"))
        add("456")
        assertTrue(host.texts().contains("Hvor mange tok du?"))
        assertTrue(host.enter("3"))
        assertTrue(host.tap("Lagre"))
        pass(3)
        assertEquals("Epler" to 3.0, cart()[1])
    }

    @Test
    fun finishingTheTripWithBagsReachesPayment() {
        activate()
        host.launch(storeLink("1234"))
        assertTrue(host.tap("OK"))
        add("7038010000010")
        assertTrue(host.tap("FULLFØR"))
        assertTrue(host.tap("2"))
        assertTrue(host.tap("Add bags"))
        pass(1)
        assertTrue(host.tap("Gå til betaling"))
        pass(1)
        assertEquals(SPPaymentActivity::class.java, host.screen!!.javaClass)
    }

    /** Types a code into the enter-barcode dialog and adds it, then lets the drop animation end. */
    private fun add(code: String) {
        assertTrue(host.tap("Skriv inn strekkode"))
        assertTrue(host.enter(code))
        assertTrue(host.tap("Legg til"))
        pass(3)
    }

    private fun dismissSheets() {
        (host.screen as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismiss() }
        host.settle()
    }

    /** From the Scan & Pay tab, with the phone at [latitude], [longitude]: the locator offers [shop], and its trip is started. */
    private fun startTripAtClosestShop(latitude: Double, longitude: Double, shop: String) {
        gpsFixAt(latitude, longitude)
        host.launch()
        assertTrue(host.tap("Skann og betal"))
        assertTrue(host.tap("Start handletur"))
        pass(2)
        assertTrue(host.texts().contains(shop))
        assertTrue(host.tap("Start handletur"))
    }

    private fun activate() = assertTrue(runBlocking { koin<SPAvailabilityUseCase>().activate() })

    /** The link that the shop's QR code holds, as the phone's camera opens it. */
    private fun storeLink(store: String) = host.link("https://app.example.no/skann?link=skann_skann:$store")

    /** Lets [seconds] pass on the device's clock (delays of the app's main thread), then settles. */
    private fun pass(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        host.settle()
    }

    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()
}
