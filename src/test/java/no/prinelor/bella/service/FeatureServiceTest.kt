package no.prinelor.bella.service

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.data.local.CommonPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class FeatureServiceTest {
    private val preference = CommonPreference(ApplicationProvider.getApplicationContext())
    private val features = FeatureService(preference)

    @Test
    fun aLocalSwitchOnlyTurnsOffAndAStoredRemoteTrueForcesOn() = runBlocking {
        // Nothing stored: each feature has its default.
        assertTrue(features.isFeatureEnabled(Feature.FAV_STORE))
        assertFalse(features.isFeatureEnabled(Feature.DARK_MODE))

        // The lab's switches: off takes a default-on feature off, on can't enable a default-off one.
        preference.setPreference("Feature.FAV_STORE", false)
        preference.setPreference("Feature.DARK_MODE", true)
        assertFalse(features.isFeatureEnabled(Feature.FAV_STORE))
        assertFalse(features.isFeatureEnabled(Feature.DARK_MODE))
        assertFalse(features.isFeatureForcedByRemote(Feature.FAV_STORE))

        // A value fetched from Remote Config (stored by syncRemoteValues): true wins over the local
        // switch, false leaves the local switch to decide.
        preference.setPreference("RemoteFeature.${Feature.FAV_STORE.remoteConfigKey}", true)
        assertTrue(features.isFeatureEnabledFlow(Feature.FAV_STORE).first())
        assertTrue(features.isFeatureForcedByRemote(Feature.FAV_STORE))
        preference.setPreference("RemoteFeature.${Feature.FAV_STORE.remoteConfigKey}", false)
        assertFalse(features.isFeatureEnabled(Feature.FAV_STORE))
        preference.setPreference("Feature.FAV_STORE", true)
        assertEquals(true, features.isFeatureEnabled(Feature.FAV_STORE))
    }
}
