package no.prinelor.bella.feature.payment

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.AppTestRunner
import no.prinelor.bella.data.remote.api.http.authlegacy.KeyManager
import com.jakewharton.threetenabp.AndroidThreeTen
import no.prinelor.bella.feature.payment.method.card.add.credit.AddCreditCardActivity
import no.prinelor.bella.feature.payment.method.card.add.debit.VippsAccountsActivity
import no.prinelor.bella.feature.payment.method.card.details.CardDetailsActivity
import no.prinelor.bella.feature.payment.method.googlepay.GooglePayPaymentActivity
import no.prinelor.bella.feature.payment.method.overview.PaymentMethodOverviewActivity
import no.prinelor.bella.feature.payment.method.vippsikasse.VippsIKasseActivity
import no.prinelor.bella.service.CardService
import no.prinelor.bella.service.CommunicationSubscription
import no.prinelor.bella.service.CommunicationSubscriptionService
import no.prinelor.bella.stubs.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import no.prinelor.bella.service.firebase.FirebaseConfigService
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * PENDING (not compiled; issue 11): the job tests J25-J29. Run in place they got as far as the
 * overview listing the stand-in's cards and a tap opening card details; the delete step then never
 * lets the main looper go idle (idleFor keeps finding due messages), and the others are untried.
 * PaymentTestGraph stands in for the data and service modules until they (and the Application)
 * compile; then the test should start from the app's own Application instead.
 *
 * The payment-method screens from the app's start, on the stand-in server: the overview, adding a
 * credit card and a bank account, Vipps i kasse, card details and Google Pay.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The app's own Application joins once the modules that it loads compile; till then the test starts
// Koin with the payment module and the data and service bindings it asks for.
@Config(application = android.app.Application::class, qualifiers = "w411dp-h891dp-xxhdpi")
class PaymentMethodsTest {
    private lateinit var server: StubServer
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get(T::class)

    private val controllers = mutableMapOf<Activity, ActivityController<out Activity>>()

    @Before
    fun signIn() {
        server = StubServer.start(StubServer.DEFAULT_PORT)
        startKoin { androidContext(app); modules(paymentTestGraph, PaymentModule.paymentModule) }
        AndroidThreeTen.init(app)
        // The remote-config defaults, as the app's start sets them before its first fetch (whose
        // answer comes on the main thread, which the test drives).
        val defaults = koin<FirebaseConfigService>().firebase.remoteConfig.setDefaultsAsync(no.rema.bella.R.xml.remote_config_defaults)
        awaitTrue { defaults.isComplete }
        // Firebase Sessions can't bind its service on this host; its background thread's failure
        // would end the process.
        val host = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            if (!thread.name.startsWith("Firebase")) host?.uncaughtException(thread, error)
        }
        val (access, _) = server.issueTokens()
        koin<KeyManager>().saveTokenWithKey(access, "cipher_iv_access", "encrypted_access_token", "keystore_alias_access")
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun overviewListsTheCardsAndVippsIKasseAndRefusesASixthCard() {
        runBlocking { koin<CommunicationSubscriptionService>().subscribe(CommunicationSubscription.VIPPS_I_KASSE) }
        val overview = open(PaymentMethodOverviewActivity::class.java)
        awaitText(overview, "Visa")
        val shown = texts(overview)
        // c2 is expired, so it sorts first; its linked card is not a row of its own.
        assertTrue(shown.containsAll(listOf("Vipps i kasse", "Mastercard", "Visa", "Kortet er utløpt")))
        assertEquals(2, shown.count { it == "Mastercard" || it == "Visa" })

        // Two more accounts make five cards: adding is then refused with the remote-config message.
        runBlocking {
            listOf("15038812345", "16021199887").forEach {
                koin<no.prinelor.bella.data.remote.api.naveo.CardsApi>().putAccount(mapOf("account_number" to it))
            }
        }
        overview.refresh()
        tap(overview, "Legg til betalingsmetode")
        awaitText(overview, "Du har nådd maks antall kort")
    }

    @Test
    fun anAcceptedCardRegistrationAddsTheCardAndADeclinedOneAddsNone() {
        val overview = open(PaymentMethodOverviewActivity::class.java)
        tap(overview, "Legg til betalingsmetode")
        tap(overview, "Bankkort")
        tap(overview, "Legg til kortet")
        val started = shadowOf(overview).nextStartedActivity
        assertEquals(AddCreditCardActivity::class.java.name, started.component!!.className)

        // Declined: an expired card; the page sends the browser to the declined address.
        val declined = registerCard(started, "4111111111111111", "01", "20")
        assertEquals(Activity.RESULT_CANCELED, shadowOf(declined).resultCode)

        val accepted = registerCard(started, "4111111111111111", "12", "35")
        assertEquals(Activity.RESULT_OK, shadowOf(accepted).resultCode)
        // The OK button of the accepted page closes the screen.
        (accepted as AddCreditCardActivity).JavaScriptInterface().okButtonClick()
        assertTrue(accepted.isFinishing)

        overview.refresh()
        awaitTrue { texts(overview).count { it == "Visa" || it == "Mastercard" } == 3 }
    }

    @Test
    fun aBankAccountIsConnectedThroughTheVippsReturnAndAppearsOnceThePollSeesIt() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "no.dnb.vipps" })
        val overview = open(PaymentMethodOverviewActivity::class.java)
        tap(overview, "Legg til betalingsmetode")
        tap(overview, "Bankkort")
        tap(overview, "Kortet har BankAxept")
        tap(overview, "Fortsett med Vipps")
        val accountsIntent = shadowOf(overview).nextStartedActivityForResult
        val accounts = open(VippsAccountsActivity::class.java, accountsIntent.intent)
        val controller = controllers.getValue(accounts)

        // The Vipps sign-in page: the member is sent back to the app with a code.
        val signIn = shadowOf(accounts).nextStartedActivityForResult.intent.data.toString()
        val back = redirectOf(URL(signIn).openConnection() as HttpURLConnection)
        (controller as ActivityController<VippsAccountsActivity>).newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(back)))
        awaitText(accounts, "Velg kontoer")

        tap(accounts, "1503 88 12345")
        tap(accounts, "Legg til valgte kontoer")
        // Not a shared account: connect, then poll the cards until the account is there.
        tap(accounts, "Nei")
        repeat(20) { if (!accounts.isFinishing) { idle(Duration.ofSeconds(1)); Thread.sleep(200) } }
        assertTrue(accounts.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(accounts).resultCode)

        shadowOf(overview).receiveResult(accountsIntent.intent, Activity.RESULT_OK, null)
        idle()
        awaitText(overview, "Kontoene er koblet til")
        val cards = runBlocking { koin<CardService>().getCards(forceRefresh = false) }
        assertTrue(cards.any { it.accountNo == "15038812345" })
    }

    @Test
    fun vippsIKasseIsActivatedAndDeactivated() {
        val overview = open(PaymentMethodOverviewActivity::class.java)
        tap(overview, "Legg til betalingsmetode")
        tap(overview, "Vipps i kasse")
        tap(overview, "Aktiver Vipps i kasse")
        awaitStarted(overview).let { started ->
            assertEquals(VippsIKasseActivity::class.java.name, started.intent.component!!.className)
            val screen = open(VippsIKasseActivity::class.java, started.intent)
            tap(screen, "OK")
            shadowOf(overview).receiveResult(started.intent, shadowOf(screen).resultCode, null)
        }
        assertTrue(isSubscribed())
        overview.refresh()
        awaitText(overview, "Vipps i kasse er aktivert")

        tap(overview, "Fint!")
        tap(overview, "Vipps i kasse")
        val disconnect = shadowOf(overview).nextStartedActivityForResult
        val screen = open(VippsIKasseActivity::class.java, disconnect.intent)
        tap(screen, "Deaktiver Vipps i kasse")
        shadowOf(overview).receiveResult(disconnect.intent, shadowOf(screen).resultCode, null)
        idle()
        tap(overview, "Deaktiver")
        awaitTrue { !isSubscribed() }
        overview.refresh()
        awaitTrue { !texts(overview).contains("Vipps i kasse") }
    }

    @Test
    fun aCardIsDeletedWithItsLinkedCard() {
        val overview = open(PaymentMethodOverviewActivity::class.java)
        // c2 is registered at the IdP, so the cards service refuses it and it goes through the IdP.
        tap(overview, "Mastercard")
        val details = open(CardDetailsActivity::class.java, shadowOf(overview).nextStartedActivity)
        tap(details, "Slett kortet")
        tap(details, "Fjern")
        awaitTrue { details.isFinishing }
        val ids = runBlocking { koin<CardService>().getCards(forceRefresh = true) }.flatMap { listOfNotNull(it.id, it.linkedCard?.id) }
        assertEquals(listOf("c1", "c3"), ids.sorted())
    }

    @Test
    fun googlePayTellsHowPurchasesAreRegisteredAndCloses() {
        val screen = open(GooglePayPaymentActivity::class.java)
        tap(screen, "Slik registreres kjøp med Google Pay")
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).nextStartedActivity.action)
        tap(screen, "Lukk")
        assertTrue(screen.isFinishing)
    }

    // ---- The card-registration page, as the browser shows it ----

    /** Opens the registration screen, fills in the page's form and hands the page's answer to the screen. */
    private fun registerCard(intent: Intent, number: String, month: String, year: String): AppCompatActivity {
        val screen = open(AddCreditCardActivity::class.java, intent)
        val webView = screen.findViewById<WebView>(no.rema.bella.R.id.webView)
        awaitTrue { shadowOf(webView).lastLoadedUrl != null }
        val page = Uri.parse(shadowOf(webView).lastLoadedUrl)
        val form = listOf("member", "acceptUrl", "declineUrl").joinToString("&") { "$it=" + Uri.encode(page.getQueryParameter(it)) } +
            "&cardNumber=$number&expiryMonth=$month&expiryYear=$year"
        val post = URL(page.buildUpon().clearQuery().build().toString()).openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use { it.write(form.toByteArray()) }
        webView.webViewClient.shouldOverrideUrlLoading(webView, redirectOf(post))
        idle()
        return screen
    }

    private fun redirectOf(connection: HttpURLConnection): String {
        connection.instanceFollowRedirects = false
        assertEquals(302, connection.responseCode)
        return connection.getHeaderField("Location")
    }

    private fun isSubscribed() =
        runBlocking { koin<CommunicationSubscriptionService>().isSubscribed(CommunicationSubscription.VIPPS_I_KASSE) } == true

    // ---- The screen, as a finger and an eye meet it ----

    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T {
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers[controller.get()] = controller
        awaitIdle()
        return controller.get()
    }

    /** Leaving the screen and coming back to it, as after another screen. */
    private fun Activity.refresh() {
        controllers.getValue(this).pause().resume()
        awaitIdle()
    }

    /** The activity's window and its dialogs' windows, each laid out as the next frame would. */
    private fun roots(activity: Activity): List<View> =
        (listOf(activity.window.decorView) + (activity as? AppCompatActivity)?.supportFragmentManager?.fragments.orEmpty()
            .filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }).onEach {
            it.measure(View.MeasureSpec.makeMeasureSpec(it.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(it.height, View.MeasureSpec.EXACTLY))
            it.layout(it.left, it.top, it.right, it.bottom)
            if (it.width > 0) it.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(it.width, it.height, android.graphics.Bitmap.Config.ARGB_8888)))
        }

    private fun texts(activity: Activity): List<String> {
        awaitIdle()
        return roots(activity).flatMap { texts(it) }
    }

    private fun texts(view: View): List<String> = when {
        view is ViewRootForTest -> composeTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is android.widget.TextView -> listOfNotNull(view.text?.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun composeTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { composeTexts(it) }

    private fun tap(activity: Activity, text: String) {
        repeat(100) {
            idle()
            if (roots(activity).reversed().any { tap(it, text) }) return awaitIdle()
            Thread.sleep(50)
        }
        error("Nothing shows \"$text\": ${texts(activity)}")
    }

    private fun tap(view: View, text: String): Boolean = when {
        view is ViewRootForTest -> tapCompose(view.semanticsOwner.rootSemanticsNode, text)
        view is ViewGroup -> (0 until view.childCount).any { tap(view.getChildAt(it), text) }
        else -> false
    }

    private fun tapCompose(node: SemanticsNode, text: String): Boolean {
        val click = node.config.getOrNull(SemanticsActions.OnClick)?.action
        val shows = node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        if (click != null && shows) return click() || true
        return node.children.any { tapCompose(it, text) }
    }

    private fun awaitStarted(activity: Activity) = run {
        awaitTrue { shadowOf(activity).peekNextStartedActivityForResult() != null }
        shadowOf(activity).nextStartedActivityForResult
    }

    private fun awaitText(activity: Activity, text: String) = awaitTrue { texts(activity).contains(text) }

    private fun awaitTrue(condition: () -> Boolean) {
        repeat(100) {
            if (condition()) return
            Thread.sleep(50)
            idle()
        }
        check(condition()) { "Timed out" }
    }

    private fun awaitIdle() = repeat(5) { Thread.sleep(30); idle() }

    private fun idle(duration: Duration = Duration.ofMillis(20)) = shadowOf(Looper.getMainLooper()).idleFor(duration)
}
