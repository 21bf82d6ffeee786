/*
 * Reads string and boolean Remote Config values, by raw key or by a string resource that holds the
 * key, and refreshes that config. updateRemoteConfig sets a fetch interval, loads bundled defaults
 * only while nothing has been fetched yet, then fetches and activates remote values. After a
 * successful activation, two jobs run side by side: a feature sync that reads back through this
 * service, and a holiday choice saved as a preference.
 */
package no.prinelor.bella.service.firebase

import android.app.Application
import androidx.annotation.StringRes
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import no.rema.bella.R
import no.prinelor.bella.feature.holiday.HolidayType
import no.prinelor.bella.feature.holiday.HolidayUseCase
import no.prinelor.bella.service.FeatureService
import no.prinelor.bella.tools.extensions.await

class FirebaseConfigService(
    val application: Application,
    val firebase: Firebase,
    private val holidayUseCase: HolidayUseCase,
    private val featureService: FeatureService
) {

    fun getString(@StringRes keyRes: Int): String {
        val key = application.getString(keyRes)
        return getString(key)
    }

    fun getString(key: String): String {
        return firebase.remoteConfig.getString(key)
    }

    fun getBoolean(@StringRes keyRes: Int): Boolean {
        val key = application.getString(keyRes)
        return getBoolean(key)
    }

    fun getBoolean(key: String): Boolean {
        return firebase.remoteConfig.getBoolean(key)
    }

    private suspend fun setDefaultValues(): Boolean {
        with(firebase.remoteConfig) {
            // The reset outcome is ignored, so only the defaults step decides the returned value.
            runCatching { reset().await() }
            return runCatching { setDefaultsAsync(R.xml.remote_config_defaults).await() }.isSuccess
        }
    }

    private suspend fun setRemoteValues(): Boolean {
        // Only fetch-and-activate sits inside runCatching, so the result reflects the fetch alone;
        // errors from the two follow-up jobs propagate to the caller.
        return runCatching { firebase.remoteConfig.fetchAndActivate().await() }.also {
            if (it.isSuccess) {
                // coroutineScope suspends until both jobs finish, so the holiday preference is
                // written before this method returns.
                coroutineScope {
                    listOf(
                        async { featureService.syncRemoteValues(this@FirebaseConfigService) },
                        async {
                            // The first true flag wins: with is_xmas and is_easter both true, XMAS
                            // is stored, and all false gives NONE.
                            val holidayType = when {
                                getBoolean(R.string.is_xmas) -> HolidayType.XMAS
                                getBoolean(R.string.is_easter) -> HolidayType.EASTER
                                getBoolean(R.string.is_crazy_days) -> HolidayType.CRAZY_DAYS
                                getBoolean("bbq_2024") -> HolidayType.BBQ
                                else -> HolidayType.NONE
                            }
                            // Saves the enum name, such as "XMAS", under "HolidayType".
                            holidayUseCase.commonPreference.setPreference("HolidayType", holidayType.name)
                        }
                    ).awaitAll()
                }
            }
        }.isSuccess
    }

    suspend fun updateRemoteConfig(): Boolean {
        with(firebase.remoteConfig) {
            // 60L * 60 gives a minimum fetch interval of 3600 seconds, one hour.
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                // TODO Adjust me
                .setMinimumFetchIntervalInSeconds(60L * 60)
                .build()
            runCatching { setConfigSettingsAsync(configSettings).await() }
            // Defaults load only before the first fetch, and their Boolean result is ignored here.
            if (info.lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET) {
                setDefaultValues()
            }
        }
        return setRemoteValues()
    }

}
