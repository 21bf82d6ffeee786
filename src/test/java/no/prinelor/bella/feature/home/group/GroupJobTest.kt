package no.prinelor.bella.feature.home.group

import no.prinelor.bella.AppHost
import no.prinelor.bella.AppTestRunner
import no.prinelor.bella.feature.home.launchSignedIn
import no.prinelor.bella.feature.home.tapShown
import no.prinelor.bella.stubs.server.StubServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** J09 from the app's start, signed in: a group's offers on a screen of their own. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class GroupJobTest {
    private val server = StubServer.start(StubServer.DEFAULT_PORT)
    private val host = AppHost()

    @After
    fun stop() = server.stop()

    @Test
    fun aGroupShowsAllItsOffers() {
        launchSignedIn(server, host)
        host.tapShown("Lukk")
        host.tapShown("Se alle")
        assertTrue(host.screen is GroupActivity)
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("Norvegia 1 kg", "Kaffe 250 g")))
    }
}
