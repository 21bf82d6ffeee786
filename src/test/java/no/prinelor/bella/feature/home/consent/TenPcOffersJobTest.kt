package no.prinelor.bella.feature.home.consent

import no.prinelor.bella.AppJobTest
import no.prinelor.bella.feature.main.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.service.OffersService
import org.koin.java.KoinJavaComponent.get
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** From the app's start, signed in: the consent reminder, the consent accepted, the 10 % offers revealed and activated. */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class TenPcOffersJobTest : AppJobTest() {

    @Test
    fun acceptingTheConsentRevealsAndActivatesTheTenPercentOffers() {
        launchSignedIn()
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
