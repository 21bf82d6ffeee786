package no.prinelor.bella.feature.consent

import kotlinx.coroutines.runBlocking
import no.prinelor.bella.AppTestRunner
import no.prinelor.bella.ComposeNodes
import no.prinelor.bella.SignedInStart
import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.service.ConsentService
import no.prinelor.bella.ui.compose.bridging.ComposeWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/**
 * J18: the consents from the profile tab's terms, on the stand-in server.
 */
@RunWith(AppTestRunner::class)
class ConsentsTest : SignedInStart() {

    private fun openConsents() {
        openProfileTab()
        assertTrue(host.tap("Vilkår og brukerinformasjon"))
        assertEquals(ConsentsListActivity::class.java, host.screen?.javaClass)
    }

    private fun toggleTheOnlySwitch(): Boolean {
        ComposeNodes.tap(ComposeNodes.switches(host.screen!!).single())
        host.settle()
        return ComposeNodes.isOn(ComposeNodes.switches(host.screen!!).single())
    }

    @Test
    fun consentsOpenToggleAndStayToggled() = runBlocking {
        openConsents()
        // A consent whose text is a link opens in the web view.
        assertTrue(host.texts().toString(), host.tap("Medlemsvilkår"))
        assertEquals(ComposeWebViewActivity::class.java, host.screen?.javaClass)
        back()

        assertTrue(host.tap("Personlige priser"))
        assertEquals(ConsentDetailsActivity::class.java, host.screen?.javaClass)
        assertTrue(toggleTheOnlySwitch())
        val pricing = GlobalContext.get().get<ConsentService>().getConsent("personalPricing")!!.children.single()
        assertEquals(Consent.Status.ACCEPTED, pricing.status)
        back()

        // The survey consent is the survey subscription, read back from the server when it opens again.
        assertTrue(host.texts().toString(), host.tap("Spørreundersøkelser"))
        assertTrue(toggleTheOnlySwitch())
        back()
        assertTrue(host.tap("Spørreundersøkelser"))
        assertTrue(ComposeNodes.isOn(ComposeNodes.switches(host.screen!!).single()))
    }
}
