package no.prinelor.bella.feature.payment

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.WebView
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.AppJobTest
import no.prinelor.bella.data.remote.api.naveo.CardsApi
import no.prinelor.bella.feature.payment.method.card.add.credit.AddCreditCardActivity
import no.prinelor.bella.feature.payment.method.overview.PaymentMethodOverviewActivity
import no.rema.bella.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J26: a card registered on the stand-in's registration page, whose answer the screen's own WebViewClient takes. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class CardRegistrationTest : AppJobTest() {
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
