package no.prinelor.bella.feature.profile.lab

import android.content.Intent
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.AppJobTest
import no.prinelor.bella.service.Feature
import no.prinelor.bella.service.FeatureService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config

/**
 * The lab switches feature flags off and on. The profile list of this build has no row that
 * opens it (the app version row takes no taps and the lab row is not listed), so it is opened by
 * its intent over the profile tab.
 */
@Config(qualifiers = "w411dp-h1800dp")
class LabTest : AppJobTest() {

    @Test
    fun aFeatureFlagSwitchesOffAndOn() = runBlocking {
        launchSignedIn()
        host.tapShown("Profil")
        assertTrue(host.texts().contains("Butikken din"))
        host.launch(Intent(host.screen, LabActivity::class.java))
        assertEquals(LabActivity::class.java, host.screen?.javaClass)
        val features = GlobalContext.get().get<FeatureService>()

        assertTrue(host.texts().toString(), host.tap("Favorittbutikk"))
        assertFalse(features.isFeatureEnabled(Feature.FAV_STORE))
        // The profile tab has no favourite store row while the feature is off.
        host.screen!!.finish()
        host.frames()
        assertFalse(host.texts().contains("Butikken din"))

        host.launch(Intent(host.screen, LabActivity::class.java))
        assertTrue(host.tap("Favorittbutikk"))
        assertTrue(features.isFeatureEnabled(Feature.FAV_STORE))
    }
}
