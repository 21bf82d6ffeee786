package no.prinelor.bella.feature.scanandpay

import android.app.Activity
import android.net.Uri
import android.content.Intent
import android.os.Environment
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import android.os.Looper
import android.view.View
import android.provider.Settings
import java.time.Duration
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import id.aera.sdk.core.AeraTestDevice
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.AppJobTest
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.feature.scanandpay.aera.wallet.SPWalletActivity
import no.prinelor.bella.feature.main.MainActivity
import no.prinelor.bella.feature.scanandpay.control.SPControlActivity
import no.prinelor.bella.feature.scanandpay.control.SPControlAtRegisterActivity
import no.prinelor.bella.feature.scanandpay.control.SPControlFailedActivity
import no.prinelor.bella.feature.scanandpay.gate.SPShoppingFeedbackActivity
import no.prinelor.bella.feature.scanandpay.payment.subscreens.SPTransferToRegisterActivity
import no.prinelor.bella.feature.scanandpay.receipt.SPReceiptDetailActivity
import no.prinelor.bella.feature.scanandpay.data.SPReceipt
import no.prinelor.bella.feature.scanandpay.payment.SPPaymentActivity
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.feature.scanandpay.usecase.SPGtin
import no.prinelor.bella.service.PublicStoreService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import no.rema.bella.R

/**
 * Scan & Pay's payment and wallet on the app as it starts (its Application, signed in), the
 * stand-in server and the Aera identity stand-in. The screens open by the intents that the welcome
 * tab sends; the Aera SDK registers and signs, and the device credential is confirmed as a user would.
 */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ScanAndPayJobsTest : AppJobTest() {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var device: AeraTestDevice

    @Before
    fun setUp() {
        device = AeraTestDevice()
        signInActivated()
    }

    @After
    fun tearDown() {
        device.stop()
    }

    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** The session as the sign-in stores it, and Scan & Pay activated. */
    private fun signInActivated() = runBlocking {
        signIn()
        koin<CommonPreference>().setPreference("KEY_ACTIVATED_SCAN_AND_PAY", true)
    }

    /** A trip with a litre of milk, ended at the exit as the shopping screen ends it. */
    private fun endedTrip(store: String = "1234") = runBlocking {
        val trip = koin<SPShoppingTripUseCase>()
        trip.start(koin<PublicStoreService>().get(store)!!)
        trip.addPieceOfProduct(SPGtin.Unclassified("7038010000010"))
        trip.endShoppingTrip()
    }

    /** Lets the device's clock run (the screens poll the server every second or so) until [done] holds. */
    private fun passTime(done: () -> Boolean) {
        repeat(60) {
            if (done()) return host.settle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(100)
        }
    }

    /** Opens the payment screen for the ended trip, adds the card and taps to pay; the payment screen. */
    private fun tapPay(): Activity {
        val payment = host.launch(SPPaymentActivity.newIntent(app))!!
        assertTrue(host.texts().contains("23,90 kr"))
        // The SDK registers through the identity page; the user confirms the device credential.
        host.tap("Legg til betalingskort")
        host.settleUntil { "Kort som slutter på 1234" in host.texts() }
        assertTrue(host.texts().contains("Kort som slutter på 1234"))
        host.tap("Betal 23,90 kr")
        return payment
    }

    /** Pays the ended trip from the payment screen; the receipt that the screen hands back. */
    private fun pay(): SPReceipt {
        val payment = tapPay()
        passTime { payment.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(payment).resultCode)
        @Suppress("DEPRECATION")
        return shadowOf(payment).resultIntent.getSerializableExtra(SPPaymentActivity.RECEIPT_RESULT) as SPReceipt
    }

    @Test
    fun anEndedTripIsPaidWithTheCardThatTheAeraSdkSignsFor() {
        endedTrip()
        val receipt = pay()

        assertEquals(23.9, receipt.transaction.totalGross, 0.001)
        assertEquals("Visa", receipt.transaction.paymentMethod)
        assertTrue(receipt.transaction.exitCode.startsWith("EXIT"))
    }

    @Test
    fun aPaymentThatTheBankTurnsDownEndsInAnError() {
        server.set("payment", "failed")
        endedTrip()
        val payment = tapPay()
        passTime { "Noe gikk galt. Prøv igjen senere." in host.texts() }
        assertTrue(host.texts().toString(), "Noe gikk galt. Prøv igjen senere." in host.texts())
        assertFalse(payment.isFinishing)
    }

    /**
     * Opens the app, taps its Scan & Pay tab and the tab's one action for the trip. The screen that the action
     * opens is on top, with less than the control screen's first 4 seconds of polling gone.
     */
    private fun continueOnTheWelcomeTab() {
        launchSignedIn()
        host.screen!!.findViewById<View>(R.id.itemSp).performClick()
        host.frames()
        assertTrue(host.tap("Fortsett handleturen"))
    }

    @Test
    fun aPaidTripsReceiptIsNumberedAndSharedFromTheGateThenFeedbackFollows() {
        endedTrip()
        continueOnTheWelcomeTab()
        host.tapShown("Legg til betalingskort")
        host.settleUntil { "Betal 23,90 kr" in host.texts() }
        host.tapShown("Betal 23,90 kr")
        passTime { host.texts().contains("Betalingen er godkjent") }
        host.tapShown("Vis kvittering")
        // The receipt came unnumbered from the payment; the screen polls until the register has numbered it.
        val receipt = host.screen as SPReceiptDetailActivity
        assertEquals(0, receipt.viewModel.initialReceipt.transaction.receiptNumber)
        passTime { receipt.viewModel.receipt.value.transaction.receiptNumber > 0 }
        host.frames()
        host.tapShown("") // the share icon, which has no description
        @Suppress("DEPRECATION")
        val shared = host.external.removeLast().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "image/jpeg", shared.action to shared.type)
        @Suppress("DEPRECATION")
        val image = shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("no.rema.bella.provider", image.authority)
        assertTrue(File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), image.lastPathSegment!!).length() > 0)
        // Back at the gate and through it: done opens the feedback screen.
        host.tapShown("Tilbake")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        host.tapShown("Ferdig")
        assertEquals(SPShoppingFeedbackActivity::class.java, host.screen!!.javaClass)
    }

    /** Taps the button that shows only [text] (the payment card above it shows the same title). */
    private fun tapButton(text: String) {
        fun find(node: SemanticsNode): SemanticsNode? = node.takeIf {
            it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf(text) && SemanticsActions.OnClick in it.config
        } ?: node.children.firstNotNullOfOrNull(::find)
        val compose = (host.screen!!.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)
        find((compose as ViewRootForTest).semanticsOwner.rootSemanticsNode)!!.config[SemanticsActions.OnClick].action!!()
        host.frames()
    }

    /** Lets the screen on top poll until it closes or opens another. */
    private fun waitOnScreen() {
        val screen = host.screen!!
        // The host takes each start from Robolectric's list of starts for a result, which keeps only those not yet opened.
        passTime { screen.isFinishing || shadowOf(screen).peekNextStartedActivityForResult() != null }
    }

    /** A trip at [store], ended while the server holds it for [control], continued from the welcome tab. */
    private fun continueTripHeldFor(control: String, store: String) {
        server.set("control", control)
        endedTrip(store)
        continueOnTheWelcomeTab()
    }

    @Test
    fun controlsLeadWhereTheCodeSaysAndTheRegisterTakesOverTheCart() {
        // A passed control: the control screen closes once the server allows payment, and the tab says so.
        continueTripHeldFor("pass", "1234")
        assertEquals(SPControlActivity::class.java, host.screen!!.javaClass)
        waitOnScreen()
        assertTrue(host.texts().toString(), host.texts().contains("Kontrollen er godkjent"))
        // The app sent to the background before the sheet's 4 seconds are up: the sheet still closes itself.
        host.away { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) }
        assertFalse(host.texts().toString(), host.texts().contains("Kontrollen er godkjent"))
        // The same trip transferred to the register: the cart's QR code shows until the register takes the
        // cart, then feedback.
        continueOnTheWelcomeTab()
        host.tapShown("Legg til kort")
        host.tapShown("Betal i en betjent kasse")
        tapButton("Overfør til kasse")
        assertEquals(SPTransferToRegisterActivity::class.java, host.screen!!.javaClass)
        assertTrue(server.takeCartAtRegister(koin<SPShoppingTripUseCase>().cart.value!!.id))
        waitOnScreen()
        assertEquals(SPShoppingFeedbackActivity::class.java, host.screen!!.javaClass)
        // A failed control cancels the trip and shows the failed control.
        continueTripHeldFor("fail", "2345")
        assertEquals(SPControlActivity::class.java, host.screen!!.javaClass)
        waitOnScreen()
        assertEquals(SPControlFailedActivity::class.java, host.screen!!.javaClass)
        // A control at the register, at the store whose trip the failed control cancelled: its QR code shows
        // until the register takes the cart, then the main screen.
        continueTripHeldFor("register", "2345")
        assertEquals(SPControlAtRegisterActivity::class.java, host.screen!!.javaClass)
        assertTrue(server.takeCartAtRegister(koin<SPShoppingTripUseCase>().cart.value!!.id))
        waitOnScreen()
        assertEquals(MainActivity::class.java, host.screen!!.javaClass)
        assertNull(koin<SPShoppingTripUseCase>().store)
    }

    /** The wallet as the welcome tab opens it, on a device whose animations are off (its spinner never ends). */
    private fun openWallet() {
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        host.launch(SPWalletActivity.newIntent(app))
    }

    @Test
    fun theWalletRegistersSignsItsSessionAndShowsItsPage() {
        openWallet()
        fun page() = host.screen?.let { webViews(it.window.decorView).singleOrNull() }?.let { shadowOf(it).lastLoadedUrl }.orEmpty()
        host.settleUntil { page().startsWith(server.baseUrl() + "pages/aera-wallet-") }
        assertTrue(page(), page().startsWith(server.baseUrl() + "pages/aera-wallet-"))
    }

    private fun webViews(view: android.view.View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
