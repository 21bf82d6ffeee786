package no.prinelor.bella.feature.home.details

import no.prinelor.bella.AppHost
import no.prinelor.bella.AppTestRunner
import no.prinelor.bella.feature.home.launchSignedIn
import no.prinelor.bella.feature.home.tapShown
import no.prinelor.bella.stubs.server.StubServer
import no.prinelor.bella.feature.home.frames
import no.prinelor.bella.feature.home.scrollHomeDown
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * J10 from the app's start, signed in: a campaign offer, and the baby package removed at the server.
 * Waits here: the campaign offer opens, but after a tap on the list's "Fjern babypakken" the
 * confirmation sheet (EnsureBabyPackageRemoval) does not show under the host yet.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class CampaignAndBabyPackageJobTest {
    private val server = StubServer.start(StubServer.DEFAULT_PORT)
    private val host = AppHost()

    @After
    fun stop() = server.stop()

    @Test
    fun aCampaignOfferOpensAndTheBabyPackageIsRemoved() {
        launchSignedIn(server, host)
        host.tapShown("Lukk")
        host.tapShown("Grillpølser")
        assertTrue(host.screen is CampaignDetailsActivity)
        host.screen!!.onBackPressed()
        // Back on the home tab, the list is loaded again (and submitted anew) before the finger scrolls.
        host.frames()
        host.frames()
        host.scrollHomeDown()
        host.tapShown("Fjern babypakken")
        // The sheet asks first; its own button confirms.
        host.tapShown("Fjern babypakken")
        assertTrue(host.texts().toString(), host.texts().contains("Babypakken er fjernet"))
    }
}
