package no.prinelor.bella.feature.home.group

import no.prinelor.bella.AppJobTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** From the app's start, signed in: a group's offers on a screen of their own. */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class GroupJobTest : AppJobTest() {

    @Test
    fun aGroupShowsAllItsOffers() {
        launchSignedIn()
        host.tapShown("Lukk")
        host.tapShown("Se alle")
        assertTrue(host.screen is GroupActivity)
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("Norvegia 1 kg", "Kaffe 250 g")))
    }
}
