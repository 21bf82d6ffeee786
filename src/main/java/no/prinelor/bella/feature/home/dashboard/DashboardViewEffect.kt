/*
 * Defines the closed set of effects for the dashboard view; data objects carry no payload, and
 * each data class carries one value.
 */
package no.prinelor.bella.feature.home.dashboard

import no.prinelor.bella.data.model.Consent

sealed class DashboardViewEffect {
    data object ShowTenPcOnboarding : DashboardViewEffect()
    data class ShowTenPcConsent(val consent: Consent) : DashboardViewEffect()
    /**
     * Defaults to true, so SetRefreshing() means SetRefreshing(true).
     */
    data class SetRefreshing(val isRefreshing: Boolean = true) : DashboardViewEffect()
    data class ShowBabyPackageRemovalResult(val success: Boolean) : DashboardViewEffect()
    data object ActivationFailed : DashboardViewEffect()
}
