/*
 * Launches signed in, closes the opening dialog, and reads the home tab's texts twice: the top
 * groups as first shown, then the baby package group only after scrolling to the list's end, as
 * RecyclerView binds rows only near the visible area.
 */
package no.prinelor.bella.feature.home.dashboard

import no.prinelor.bella.AppJobTest
import no.prinelor.bella.feature.home.scrollHomeDown
import no.prinelor.bella.feature.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** From the app's start, signed in: the home tab lists the stand-in server's offers by group. */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class DashboardJobTest : AppJobTest() {

    @Test
    fun theHomeTabListsTheServersOffersByGroup() {
        launchSignedIn()
        assertTrue(host.screen is MainActivity)
        host.tapShown("Lukk")
        val texts = host.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("2975102345671", "Dine priskutt (2)", "Norvegia 1 kg", "Kaffe 250 g", "Ukens kampanje")))
        host.scrollHomeDown()
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("Babypakken (1)", "Hva er babypakken?")))
    }
}
