package no.prinelor.bella.service.firebase

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.AppTestRunner
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.feature.holiday.HolidayType
import no.prinelor.bella.feature.holiday.HolidayUseCase
import no.prinelor.bella.service.Feature
import no.prinelor.bella.service.FeatureService
import no.rema.bella.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Remote Config as the app reads it, on this host where Google's servers can't be reached: the
 * manifest's init provider creates the default FirebaseApp from the project's google-services
 * strings, and the fetch fails as it does offline.
 */
@RunWith(AppTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = Application::class)
class FirebaseConfigServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theDefaultsAnswerAndAFailedRefreshChangesNothingStored() {
        val preference = CommonPreference(app)
        val holidayUseCase = HolidayUseCase(preference)
        val service = FirebaseConfigService(app, Firebase(app), holidayUseCase, FeatureService(preference))

        assertFalse(withMainLooper { service.updateRemoteConfig() })

        // The keys are the string resources' values; the values are remote_config_defaults.xml's.
        assertEquals("[]", service.getString(R.string.service_messages))
        assertEquals("", service.getString(R.string.takeover))
        assertFalse(service.getBoolean(R.string.show_in_app_review))
        assertFalse(service.getBoolean(R.string.is_xmas))
        assertEquals("7044010000042", service.getString("shopping_bag_gtin"))
        assertEquals(FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT, service.firebase.remoteConfig.getValue("coupon_menu").source)
        assertEquals(FirebaseRemoteConfig.LAST_FETCH_STATUS_FAILURE, service.firebase.remoteConfig.info.lastFetchStatus)

        // Only a successful fetch picks the holiday and stores remote feature values.
        runBlocking {
            assertEquals(HolidayType.NONE, holidayUseCase.getHolidayType())
            assertNull(preference.getBooleanPreferenceOrNull("RemoteFeature.${Feature.FAV_STORE.remoteConfigKey}").first())
        }

        // A later refresh keeps the defaults that the first one applied.
        assertFalse(withMainLooper { service.updateRemoteConfig() })
        assertEquals("[]", service.getString(R.string.service_messages))
    }

    /** Runs [block] off the main thread while the main looper runs the Tasks' listeners. */
    private fun <T> withMainLooper(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        return runBlocking { result.await() }
    }
}
