package no.prinelor.bella.service

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.service.firebase.FirebaseConfigService

/**
 * Handle feature flags
 */
class FeatureService(val commonPreference: CommonPreference) {

    /**
     * Reads the first combined value on the IO dispatcher.
     */
    suspend fun isFeatureEnabled(feature: Feature): Boolean = withContext(Dispatchers.IO) {
        isFeatureEnabledFlow(feature).first()
    }

    fun isFeatureEnabledFlow(feature: Feature): Flow<Boolean> {
        val localFeatureFlow = commonPreference.getBooleanPreference("Feature.${feature.name}", feature.default)
            .map { localEnabled ->
                // local flag can only disable feature
                // enabling features must be done by remote config
                localEnabled && feature.default
            }

        // Fetch remote flag
        val remoteFeatureFlow = isFeatureEnabledInRemoteConfigFlow(feature)

        // With order:
        // 1. remote setting takes presidency over local
        // 2. local setting takes control when no remote setting is present
        return combine(localFeatureFlow, remoteFeatureFlow) { local, remote ->
            when {
                // No stored remote value, so the local result decides.
                remote == null -> local
                // Only a remote true forces the feature on. A remote false falls through to the
                // local result.
                remote -> true
                else -> local
            }
        }
    }

    /**
     * Get the value as set by remote config, null if not set remotely
     */
    fun isFeatureEnabledInRemoteConfigFlow(feature: Feature): Flow<Boolean?> {
        val remoteConfigKey = feature.remoteConfigKey

        return when (remoteConfigKey) {
            // Emits a single null so combine still gets a value and falls back to local.
            null -> flow { emit(null) }
            else -> commonPreference.getBooleanPreferenceOrNull("RemoteFeature.$remoteConfigKey")
        }
    }

    suspend fun isFeatureForcedByRemote(feature: Feature): Boolean {
        // Both null and false count as not forced.
        return true == isFeatureEnabledInRemoteConfigFlow(feature).firstOrNull()
    }

    /**
     * Fetch remote values and store them locally
     */
    suspend fun syncRemoteValues(service: FirebaseConfigService) {
        Feature.entries.forEach { feature ->
            val remoteConfigKey = feature.remoteConfigKey
                ?: return@forEach

            val value = with(service.firebase.remoteConfig) {
                // Only values fetched from the server are stored. Default or static sources give
                // null, so any earlier stored value stays.
                when (getValue(remoteConfigKey).source) {
                    FirebaseRemoteConfig.VALUE_SOURCE_REMOTE -> service.getBoolean(remoteConfigKey)
                    else -> null
                }
            }

            if (value != null) {
                // a value is returned know its source
                // store the value locally
                commonPreference.setPreference("RemoteFeature.$remoteConfigKey", value)
            }
        }
    }

}
