package no.prinelor.bella.feature.home.consent

import no.prinelor.bella.AppHost
import no.prinelor.bella.AppTestRunner
import no.prinelor.bella.feature.home.launchSignedIn
import no.prinelor.bella.feature.home.tapShown
import no.prinelor.bella.stubs.server.StubServer
import no.prinelor.bella.feature.main.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.service.OffersService
import org.junit.After
import org.koin.java.KoinJavaComponent.get
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** J11 from the app's start, signed in: the consent reminder, the consent accepted, the 10 % offers revealed and activated. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class TenPcOffersJobTest {
    private val server = StubServer.start(StubServer.DEFAULT_PORT)
    private val host = AppHost()

    @After
    fun stop() = server.stop()

    @Test
    fun acceptingTheConsentRevealsAndActivatesTheTenPercentOffers() {
        launchSignedIn(server, host)
        host.tapShown("Se samtykket")
        assertTrue(host.screen is PricingConsentActivity)
        host.tapShown("Ja, jeg samtykker")
        assertTrue(host.screen is MainActivity)
        host.tapShown("Nye priskutt venter på deg")
        // Revealed: the 10 % group's own pane, with the offers that the server has now activated.
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("10 % på favorittene", "Slik fungerer 10 % rabatt")))
        val activated = runBlocking { get<OffersService>(OffersService::class.java).getOffersByHeaderCode("2704").first() }
        assertTrue(activated.toString(), activated.map { it.discountHeaderText }.containsAll(listOf("Grovbrød", "Bananer", "Lettmelk 1 l")))
    }
}
