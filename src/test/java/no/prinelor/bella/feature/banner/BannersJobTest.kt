package no.prinelor.bella.feature.banner

import no.prinelor.bella.AppHost
import no.prinelor.bella.AppTestRunner
import no.prinelor.bella.feature.home.launchSignedIn
import no.prinelor.bella.feature.home.tapShown
import no.prinelor.bella.stubs.server.StubServer
import no.prinelor.bella.feature.consent.ConsentsListActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** J14 from the app's start, signed in: the home tab's banner for changed terms leads to the consents. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class BannersJobTest {
    private val server = StubServer.start(StubServer.DEFAULT_PORT)
    private val host = AppHost()

    @After
    fun stop() = server.stop()

    @Test
    fun theNewTermsBannerLeadsToTheConsents() {
        launchSignedIn(server, host)
        host.tapShown("Lukk")
        host.tapShown("Vilkårene våre er endret. Les de nye vilkårene.")
        assertTrue(host.screen is ConsentsListActivity)
    }
}
