/*
 * Walks the consents flow while signed in. It opens the list from the profile tab, then a consent
 * shown as a link, the personal pricing consent and the survey consent. Switches are Compose nodes
 * reached through ComposeNodes. After each toggle the test checks either ConsentService or the
 * state of the switch when the screen is opened again.
 */
package no.prinelor.bella.feature.consent

import kotlinx.coroutines.runBlocking
import no.prinelor.bella.AppJobTest
import no.prinelor.bella.ComposeNodes
import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.service.ConsentService
import no.prinelor.bella.ui.compose.bridging.ComposeWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config

/**
 * The consents from the profile tab's terms, on the stand-in server.
 */
@Config(qualifiers = "w411dp-h1800dp")
class ConsentsTest : AppJobTest() {

    private fun openConsents() {
        launchSignedIn()
        host.tapShown("Profil")
        assertTrue(host.tap("Vilkår og brukerinformasjon"))
        // The exact class is compared, so a subclass of the list screen would fail.
        assertEquals(ConsentsListActivity::class.java, host.screen?.javaClass)
    }

    private fun toggleTheOnlySwitch(): Boolean {
        // single() requires the screen to show exactly one switch.
        ComposeNodes.tap(ComposeNodes.switches(host.screen!!).single())
        // The screen settles so the toggle has been applied before the switch state is read again.
        host.settle()
        return ComposeNodes.isOn(ComposeNodes.switches(host.screen!!).single())
    }

    @Test
    fun consentsOpenToggleAndStayToggled() = runBlocking {
        openConsents()
        // A consent whose text is a link opens in the web view.
        assertTrue(host.texts().toString(), host.tap("Vilkår"))
        assertEquals(ComposeWebViewActivity::class.java, host.screen?.javaClass)
        // The screen is finished and frames run so the list is the current screen before the next
        // tap.
        host.screen!!.finish()
        host.frames()

        assertTrue(host.tap("Personlige priser"))
        assertEquals(ConsentDetailsActivity::class.java, host.screen?.javaClass)
        assertTrue(toggleTheOnlySwitch())
        // The personal pricing consent is expected to have exactly one child, and that child now
        // holds the accepted status.
        val pricing = GlobalContext.get().get<ConsentService>().getConsent("personalPricing")!!.children.single()
        assertEquals(Consent.Status.ACCEPTED, pricing.status)
        host.screen!!.finish()
        host.frames()

        // The survey consent is the survey subscription, read back from the server when it opens again.
        assertTrue(host.texts().toString(), host.tap("Spørreundersøkelser"))
        assertTrue(toggleTheOnlySwitch())
        host.screen!!.finish()
        host.frames()
        // Opening the survey consent again loads its state anew, so the switch being on shows the
        // change was kept.
        assertTrue(host.tap("Spørreundersøkelser"))
        assertTrue(ComposeNodes.isOn(ComposeNodes.switches(host.screen!!).single()))
    }
}
