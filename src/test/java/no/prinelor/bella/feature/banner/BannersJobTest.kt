package no.prinelor.bella.feature.banner

import no.prinelor.bella.AppJobTest
import no.prinelor.bella.feature.consent.ConsentsListActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** From the app's start, signed in: the home tab's banner for changed terms leads to the consents. */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class BannersJobTest : AppJobTest() {

    @Test
    fun theNewTermsBannerLeadsToTheConsents() {
        launchSignedIn()
        host.tapShown("Lukk")
        host.tapShown("Vilkårene våre er endret. Les de nye vilkårene.")
        assertTrue(host.screen is ConsentsListActivity)
    }
}
