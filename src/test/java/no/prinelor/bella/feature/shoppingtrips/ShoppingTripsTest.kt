package no.prinelor.bella.feature.shoppingtrips

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Base64
import java.util.Locale
import no.prinelor.bella.AppJobTest
import no.prinelor.bella.feature.auth.legacy.AuthStateManager
import no.prinelor.bella.feature.shoppingtrips.receiptdetail.ReceiptDetailActivity
import no.prinelor.bella.service.ServerDowntimeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/**
 * From the app's start, signed in, on the stand-in server: the shopping tab's months and
 * receipts, a receipt's details, and the reload when a finished purchase is broadcast.
 */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ShoppingTripsTest : AppJobTest() {
    private val access get() = GlobalContext.get().get<AuthStateManager>().get()!!.accessToken
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun theTabListsReceiptsByMonthOpensOneAndReloadsWhenAPurchaseIsDone() {
        signIn()
        host.launch()
        assertTrue(host.tap("Handleturer"))
        val months = listOf(4L, 33L, 64L, 97L).map {
            LocalDate.now().minusDays(it).month.getDisplayName(TextStyle.FULL, Locale("no", "NO"))
                .replaceFirstChar { c -> c.uppercase() }
        }
        assertTrue(host.texts().containsAll(months + "Totalt"))
        // A month of the stripe lists that month's receipts only.
        assertTrue(host.tap(months[2]))
        assertTrue(host.texts().contains("136,20") && !host.texts().contains("71,70"))

        assertTrue(host.tap("Totalt"))
        assertTrue(host.texts().containsAll(listOf("Slik har du handlet totalt", "146,80", "Spart 20,00", "105,70", "Spart 0,00")))

        // The app fetches a receipt's rows only outside the servers' nightly downtime (01-06 Oslo), which
        // it reads from the Date of the last answer; here that answer came at midday, whatever the clock.
        GlobalContext.get().get<ServerDowntimeService>().latestServerTimestamp.value =
            ZonedDateTime.now(ZoneId.of("Europe/Oslo")).withHour(12)
        assertTrue(host.tap("146,80"))
        assertEquals(ReceiptDetailActivity::class.java, host.screen!!.javaClass)
        val details = host.texts()
        // The discounted cheese comes before the milk; its discount shows as an amount.
        assertTrue(details.indexOf("Norvegia 1 kg") in 0 until details.indexOf("Lettmelk 1 l"))
        assertTrue(details.containsAll(listOf("Example Market Sentrum", "Rabatter", "20,00", "Du sparte", "Betalt med", "Bankkort")))
        host.screen!!.finish()
        host.settle()

        // The review of the last trip opens the survey link that the server makes for it.
        assertTrue(host.tap("Gi tilbakemelding på handleturen"))
        assertTrue(host.external.last().dataString!!.startsWith(server.baseUrl() + "pages/survey"))

        buyMilkWithScanAndPay()
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("didCompleteShopping"))
        host.settle()
        assertTrue(host.tap("Totalt"))
        assertTrue(host.texts().contains("23,90"))
    }

    /** One milk bought with Scan & Pay at store 1234, as the stand-in's trip and payment calls take it. */
    private fun buyMilkWithScanAndPay() {
        val trips = "v1/bellashoppingtrip/Sites/1234/ShoppingTrips"
        val trip = call("POST", trips, JsonObject()).get("id").asString
        call("POST", "$trips/$trip/Items", JsonObject(), "X-GTIN-ID" to "7038010000010")
        val end = JsonObject().apply { add("barcode", JsonObject().apply { addProperty("data", "0$10234567") }) }
        val cart = call("PUT", "$trips/$trip/End", end).getAsJsonObject("cart")
        val nonce = cart.get("id").asString + cart.get("paymentReference").asString
        call("POST", "bellapayment/initiate/${cart.get("id").asString}", JsonObject().apply {
            add("customerVerificationData", JsonObject().apply {
                addProperty("nonce", Base64.getEncoder().encodeToString(nonce.toByteArray()))
                addProperty("cryptogram", "signed")
            })
            addProperty("paymentInstrumentIdentifierId", "c1")
            add("grossAmount", cart.get("total"))
            addProperty("globalLocationNumber", "7080000000012")
        })
        // The payment settles as the app polls its status: pending first, then the receipt.
        repeat(2) {
            val status = URL(server.baseUrl() + "bellapayment/status/${cart.get("id").asString}").openConnection()
            status.setRequestProperty("Authorization", "Bearer $access")
            status.getInputStream().use { it.readBytes() }
        }
    }

    private fun call(method: String, path: String, body: JsonObject, vararg headers: Pair<String, String>): JsonObject {
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer $access")
        connection.setRequestProperty("Content-Type", "application/json")
        headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        assertTrue("$method $path: ${connection.responseCode}", connection.responseCode in 200..299)
        val text = connection.inputStream.use { it.readBytes().decodeToString() }
        return if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
    }
}
