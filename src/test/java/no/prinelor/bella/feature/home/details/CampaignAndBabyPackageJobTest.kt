package no.prinelor.bella.feature.home.details

import androidx.recyclerview.widget.RecyclerView
import no.prinelor.bella.AppJobTest
import no.prinelor.bella.feature.home.dashboard.DashboardAdapter
import no.prinelor.bella.feature.home.findAll
import no.prinelor.bella.feature.home.scrollHomeDown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** From the app's start, signed in: a campaign offer, and the baby package removed at the server. */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class CampaignAndBabyPackageJobTest : AppJobTest() {
    @Test
    fun aCampaignOfferOpensAndTheBabyPackageIsRemoved() {
        launchSignedIn()
        host.tapShown("Lukk")
        host.tapShown("Grillpølser")
        assertTrue(host.screen is CampaignDetailsActivity)
        host.screen!!.onBackPressed()
        // Back on the home tab, the list is loaded again (and submitted anew) before the finger scrolls.
        host.frames()
        host.frames()
        host.scrollHomeDown()
        // The finger swipes the baby package's row to its last card, the one that removes it.
        val row = host.screen!!.window.decorView.findAll(RecyclerView::class.java).filter { it.adapter is DashboardAdapter }.last()
        row.scrollToPosition(row.adapter!!.itemCount - 1)
        host.frames()
        // One card offers the removal: the row's hidden sizing copy of it shows no second, dead button.
        assertEquals(host.texts().toString(), 1, host.texts().count { it == "Fjern babypakken" })
        host.tapShown("Fjern babypakken")
        // The sheet asks first; its own button confirms.
        host.tapShown("Fjern babypakken")
        assertTrue(host.texts().toString(), host.texts().contains("Babypakken er fjernet"))
    }
}
