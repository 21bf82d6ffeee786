package no.prinelor.bella.feature.home.details

import no.prinelor.bella.AppJobTest
import no.prinelor.bella.feature.home.find
import no.prinelor.bella.ui.view.component.RemaRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** From the app's start, signed in: an offer's details, and its rating kept by the server. */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PromotionDetailsJobTest : AppJobTest() {

    @Test
    fun anOfferOpensAndItsRatingReachesTheServer() {
        launchSignedIn()
        host.tapShown("Lukk")
        host.tapShown("Norvegia 1 kg")
        assertTrue(host.screen is PromotionDetailsActivity)
        host.screen!!.window.decorView.find(RemaRatingBar::class.java).getChildAt(3).performClick()
        host.screen!!.onBackPressed()
        host.frames()
        // Opened again, the offer shows the rating that the server now holds.
        host.tapShown("Norvegia 1 kg")
        assertEquals(4, host.screen!!.window.decorView.find(RemaRatingBar::class.java).getRating())
    }
}
