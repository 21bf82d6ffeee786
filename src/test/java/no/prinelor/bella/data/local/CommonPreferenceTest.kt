/*
 * Checks CommonPreference on a real Robolectric context. A boolean flag starts null and the
 * holiday level flow starts at 50. Writes through setPreference and saveTermsBannerIsShownF show
 * up in their flows. After clear() the defaults come back, while getUUID() keeps returning the
 * same id.
 */
package no.prinelor.bella.data.local

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class CommonPreferenceTest {
    @Test
    fun preferencesAreStoredAndClearedButTheDeviceIdStays() = runBlocking {
        val preference = CommonPreference(ApplicationProvider.getApplicationContext())
        // The id is read before any write, so the last assertion shows that clear() left it
        // untouched.
        val uuid = preference.getUUID()
        assertNull(preference.getBooleanPreferenceOrNull("RemoteFeature.fav_store").first())
        assertEquals(50, preference.holidayModeProgressFlow.first())

        preference.setPreference("RemoteFeature.fav_store", false)
        // The raw key prefs_holiday_level is read back through holidayModeProgressFlow, so both
        // name the same entry.
        preference.setPreference("prefs_holiday_level", 80)
        preference.saveTermsBannerIsShownF()
        assertEquals(false, preference.getBooleanPreferenceOrNull("RemoteFeature.fav_store").first())
        assertEquals(80, preference.holidayModeProgressFlow.first())
        assertEquals(true, preference.isTermsBannerShownF().first())

        preference.clear()
        assertNull(preference.getBooleanPreferenceOrNull("RemoteFeature.fav_store").first())
        assertEquals(50, preference.holidayModeProgressFlow.first())
        assertEquals(uuid, preference.getUUID())
    }
}
