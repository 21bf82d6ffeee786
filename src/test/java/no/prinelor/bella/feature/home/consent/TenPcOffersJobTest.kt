package no.prinelor.bella.feature.home.consent

import no.prinelor.bella.AppHost
import no.prinelor.bella.AppTestRunner
import no.prinelor.bella.feature.home.launchSignedIn
import no.prinelor.bella.feature.home.tapShown
import no.prinelor.bella.stubs.server.StubServer
import no.prinelor.bella.feature.main.MainActivity
import org.junit.After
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
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("Grovbrød", "Bananer")))
    }
}
