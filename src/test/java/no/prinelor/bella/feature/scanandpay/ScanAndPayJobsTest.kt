package no.prinelor.bella.feature.scanandpay

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import java.time.Duration
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import id.aera.sdk.core.AeraTestDevice
import id.aera.sdk.core.InitializationActivity
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.AppJobTest
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.feature.scanandpay.aera.wallet.SPWalletActivity
import no.prinelor.bella.feature.scanandpay.data.SPReceipt
import no.prinelor.bella.feature.scanandpay.payment.SPPaymentActivity
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.feature.scanandpay.usecase.SPGtin
import no.prinelor.bella.service.PublicStoreService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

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
    private fun endedTrip() = runBlocking {
        val trip = koin<SPShoppingTripUseCase>()
        trip.start(koin<PublicStoreService>().get("1234")!!)
        trip.addPieceOfProduct(SPGtin.Unclassified("7038010000010"))
        trip.endShoppingTrip()
    }

    /** The user confirms the device credential that the SDK asked for. */
    private fun confirmCredential() {
        val asked = host.external.removeLast()
        assertEquals("android.app.action.CONFIRM_DEVICE_CREDENTIAL", asked.action)
        shadowOf(host.screen).receiveResult(asked, Activity.RESULT_OK, null)
        host.settle()
    }

    /** Lets the device's clock run (the screens poll the server every second or so) until [done] holds. */
    private fun passTime(done: () -> Boolean) {
        repeat(60) {
            if (done()) return host.settle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(100)
        }
    }

    /** Registers with the identity stand-in through its page, as the SDK's registration screen shows it. */
    private fun registerAera(session: String? = null) {
        device.identityPage(host.screen as InitializationActivity, session)
        host.settle()
        if (session == null) confirmCredential()
    }

    /** Pays the ended trip from the payment screen; the receipt that the screen hands back. */
    private fun pay(): SPReceipt {
        val payment = host.launch(SPPaymentActivity.newIntent(app))!!
        assertTrue(host.texts().contains("23,90 kr"))
        host.tap("Legg til betalingskort")
        registerAera()
        assertTrue(host.texts().contains("Kort som slutter på 1234"))
        host.tap("Betal 23,90 kr")
        confirmCredential()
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

    /** The wallet as the welcome tab opens it, on a device whose animations are off (its spinner never ends). */
    private fun openWallet() {
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        host.launch(SPWalletActivity.newIntent(app))
    }

    @Test
    fun theWalletRegistersSignsItsSessionAndShowsItsPage() {
        openWallet()
        registerAera()
        confirmCredential()

        val page = webViews(host.screen!!.window.decorView).single()
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.startsWith(server.baseUrl() + "pages/aera-wallet-"))
    }

    private fun webViews(view: android.view.View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
