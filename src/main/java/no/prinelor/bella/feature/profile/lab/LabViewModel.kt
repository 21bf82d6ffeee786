/*
 * Builds the lab screen's feature list as a StateFlow and flips a feature on request. Each Feature
 * that is not uatOnly gets its own enabled-state flow, mapped to a LabItem, and combine joins
 * these into one list in Feature.entries order. toggleFeature works from that list's current
 * snapshot.
 */
package no.prinelor.bella.feature.profile.lab

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import no.prinelor.bella.service.Feature
import no.prinelor.bella.service.FeatureService
import no.prinelor.bella.service.syncDarkMode

internal class LabViewModel(private val featureService: FeatureService) : ViewModel() {
    val items: StateFlow<List<LabItem>> =
        Feature.entries
            .filter { !it.uatOnly }
            .map { feature ->
                featureService.isFeatureEnabledFlow(feature)
                    .map {
                        LabItem(
                            feature = feature,
                            isEnabled = it,
                            isForcedByRemote = featureService.isFeatureForcedByRemote(feature),
                        )
                    }
            }
            .let { flows -> combine(flows) { labItems -> labItems.toList() } }
            .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    fun toggleFeature(feature: Feature) {
        viewModelScope.launch {
            // Until the combined flow first emits, the value is still the empty initial list, so a
            // toggle does nothing.
            val item = items.value.find { it.feature == feature } ?: return@launch
            val newValue = !item.isEnabled

            // For DARK_MODE the key is "Feature.DARK_MODE".
            val prefKey = "Feature.${item.feature.name}"
            featureService.commonPreference.setPreference(prefKey, newValue)

            if (feature == Feature.DARK_MODE) {
                syncDarkMode()
            }
        }
    }
}
