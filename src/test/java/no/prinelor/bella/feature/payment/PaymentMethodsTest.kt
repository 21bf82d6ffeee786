package no.prinelor.bella.feature.payment

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.AppJobTest
import no.prinelor.bella.data.remote.api.naveo.CardsApi
import no.prinelor.bella.feature.payment.method.card.add.credit.AddCreditCardActivity
import no.prinelor.bella.feature.payment.method.card.add.debit.VippsAccountsActivity
import no.prinelor.bella.feature.payment.method.googlepay.GooglePayPaymentActivity
import no.prinelor.bella.feature.payment.method.overview.PaymentMethodOverviewActivity
import no.prinelor.bella.service.CardService
import no.prinelor.bella.service.CommunicationSubscription
import no.prinelor.bella.service.CommunicationSubscriptionService
import no.rema.bella.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The payment methods from the app's start, signed in, on the stand-in server: the profile's
 * payment-methods item opens the overview (here through its own intent, as MainActivity's links also open it), and each job goes on from there
 * as a finger does. The card-registration page and the Vipps sign-in are the stand-in's; their answer
 * (a redirect) is handed to the screen's own WebViewClient or intent handler, as the browser or the
 * Vipps app would.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PaymentMethodsTest : AppJobTest() {

    @Test
    fun overviewListsTheCardsAndRefusesASixthCard() {
        // Two accounts connected from elsewhere make five cards with the seeded three.
        signIn()
        runBlocking { listOf("15038812345", "16021199887").forEach { koin<CardsApi>().putAccount(mapOf("account_number" to it)) } }
        openPaymentMethods()
        awaitTrue { "Visa" in host.texts() }
        val shown = host.texts()
        // The expired Mastercard sorts first; its linked card is no row of its own.
        assertEquals(listOf("Mastercard", "Visa"), shown.filter { it == "Visa" || it == "Mastercard" })
        assertTrue("Kortet er utløpt" in shown)
        assertEquals(5, runBlocking { koin<CardService>().getCards(forceRefresh = false) }.size)

        tap("Legg til betalingsmetode")
        awaitTrue { "Du har nådd maks antall kort" in host.texts() }
        assertFalse("Bankkort" in host.texts())
    }

    @Test
    fun aVippsReturnForAnotherSignInIsRefused() {
        startVippsSignIn()
        returnFromVipps { it.replace(Regex("state=[^&]*"), "state=other") }
        awaitTrue { app.getString(R.string.error_title) in host.texts() }
        assertTrue(host.screen is VippsAccountsActivity)
        assertFalse("Velg kontoer" in host.texts())
    }

    @Test
    fun aCardIsDeletedWithItsLinkedCard() {
        openPaymentMethods()
        // The expired Mastercard is registered at the IdP, with a linked card; both go.
        tap("Mastercard")
        tap("Slett kortet")
        tap("Fjern")
        awaitTrue { host.screen is PaymentMethodOverviewActivity }
        awaitTrue { "Mastercard" !in host.texts() }
        assertEquals(listOf("c1", "c3"), runBlocking { koin<CardsApi>().getCards() }.map { it.id }.sorted())
    }

    @Test
    fun googlePayTellsHowPurchasesAreRegisteredAndCloses() {
        openPaymentMethods()
        tap("Legg til betalingsmetode")
        tap("Betaler du med Google Pay?")
        assertTrue(host.screen is GooglePayPaymentActivity)
        tap("Slik registreres kjøp med Google Pay")
        assertEquals(Intent.ACTION_VIEW, host.external.last().action)
        tap("Lukk")
        assertTrue(host.screen is PaymentMethodOverviewActivity)
    }

    /** The Vipps sign-in sends the member back with accounts; the chosen one is connected and appears. */
    @Test
    fun aVippsReturnWithAccountsConnectsTheChosenOneAndItAppears() {
        startVippsSignIn()
        returnFromVipps { it }
        awaitTrue { "Velg kontoer" in host.texts() }
        tap("1503 88 12345")
        tap("Legg til valgte kontoer")
        // Not a shared account: connect it, then poll the cards until it is there.
        tap("Nei")
        awaitTrue(seconds = 1) { host.screen is PaymentMethodOverviewActivity }
        awaitTrue { "Kontoene er koblet til" in host.texts() }
        val accounts = runBlocking { koin<CardService>().getCards(forceRefresh = false) }.mapNotNull { it.accountNo }
        assertEquals(listOf("12345678903", "15038812345"), accounts.sorted())
    }

    /** Vipps i kasse, activated from the /add_vipps link and deactivated from the overview. */
    @Test
    fun vippsIKasseIsActivatedFromTheLinkAndDeactivated() {
        signIn()
        host.launch(host.link("https://app.example.no/add_vipps"))
        // Not activated yet: the link opens the overview with the Vipps i kasse sheet.
        tap("Aktiver Vipps i kasse")
        tap("OK")
        awaitTrue { "Vipps i kasse er aktivert" in host.texts() }
        assertTrue(isSubscribed())
        tap("Fint!")

        tap("Vipps i kasse")
        tap("Deaktiver Vipps i kasse")
        tap("Deaktiver")
        awaitTrue { !isSubscribed() }
        awaitTrue { "Vipps i kasse" !in host.texts() }
    }

    private fun isSubscribed() =
        runBlocking { koin<CommunicationSubscriptionService>().isSubscribed(CommunicationSubscription.VIPPS_I_KASSE) } == true

    /** A card registered on the stand-in's registration page, whose answer the screen's own WebViewClient takes. */
    @Test
    fun aDeclinedCardRegistrationAddsNoCardAndAnAcceptedOneAddsIt() {
        openPaymentMethods()
        // An expired card: the page sends the browser to the declined address; the member closes it.
        val declined = registerCard("5555555555554444", "01", "20")
        assertEquals(Activity.RESULT_CANCELED, shadowOf(declined).resultCode)
        declined.findViewById<View>(R.id.buttonCloseToolbar).performClick()
        host.settle()
        assertEquals(4, runBlocking { koin<CardsApi>().getCards() }.size)

        val screen = registerCard("4111111111111111", "12", "35")
        // The page's OK button calls the screen's JavaScript interface from the WebView's own thread.
        val ok = thread { screen.JavaScriptInterface().okButtonClick() }
        awaitTrue { !ok.isAlive }
        host.settle()
        assertTrue(host.screen is PaymentMethodOverviewActivity)
        awaitTrue { host.texts().count { it == "Visa" } == 2 }
    }

    /** Goes from the add sheet to the registration page, fills in its form and hands the page's answer to the screen. */
    private fun registerCard(number: String, month: String, year: String): AddCreditCardActivity {
        tap("Legg til betalingsmetode")
        tap("Bankkort")
        tap("Legg til kortet")
        val screen = host.screen as AddCreditCardActivity
        val webView = screen.findViewById<WebView>(R.id.webView)
        awaitTrue { shadowOf(webView).lastLoadedUrl != null }
        val page = Uri.parse(shadowOf(webView).lastLoadedUrl)
        val form = listOf("member", "acceptUrl", "declineUrl").joinToString("&") { "$it=" + Uri.encode(page.getQueryParameter(it)) } +
            "&cardNumber=$number&expiryMonth=$month&expiryYear=$year"
        val post = URL(page.buildUpon().clearQuery().build().toString()).openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use { it.write(form.toByteArray()) }
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirectOf(post))
        host.settle()
        return screen
    }
}

internal val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
internal inline fun <reified T : Any> koin(): T = GlobalContext.get().get(T::class)

// ---- Where the app opens the payment methods ----

internal fun AppJobTest.openPaymentMethods() {
    launchSignedIn()
    host.launch(Intent(app, PaymentMethodOverviewActivity::class.java))
    assertTrue(host.screen is PaymentMethodOverviewActivity)
}

/** A debit card with BankAxept is added through Vipps (installed on the device): its sign-in opens. */
internal fun AppJobTest.startVippsSignIn() {
    shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = app.getString(R.string.vipps_package_name) })
    openPaymentMethods()
    tap("Legg til betalingsmetode")
    tap("Bankkort")
    tap("Kortet har BankAxept")
    tap("Fortsett med Vipps")
}

// ---- The payment providers, as the browser and the Vipps app answer ----

/** The Vipps sign-in that the screen opened in a browser tab sends the member back; singleTask hands the link to the open screen. */
internal fun AppJobTest.returnFromVipps(edit: (String) -> String) {
    val screen = host.screen as VippsAccountsActivity
    val back = redirectOf(URL(host.external.last().data.toString()).openConnection() as HttpURLConnection)
    InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(screen, Intent(Intent.ACTION_VIEW, Uri.parse(edit(back))))
    host.settle()
}

internal fun redirectOf(connection: HttpURLConnection): String {
    connection.instanceFollowRedirects = false
    assertEquals(302, connection.responseCode)
    return connection.getHeaderField("Location")
}

// ---- The finger and the clock ----

internal fun AppJobTest.tap(text: String) = awaitTrue { host.tap(text) }

/** Waits for [condition], letting the app's clock run 100 ms (or [seconds]) ahead between looks. */
internal fun AppJobTest.awaitTrue(seconds: Long = 0, condition: () -> Boolean) {
    repeat(100) {
        if (condition()) return
        // The clock moves on as on a device, so that frames are drawn and timers run.
        shadowOf(Looper.getMainLooper()).idleFor(if (seconds > 0) Duration.ofSeconds(seconds) else Duration.ofMillis(100))
        host.settle(quietMillis = 200)
    }
    check(condition()) { "Timed out on: ${host.texts()}" }
}
