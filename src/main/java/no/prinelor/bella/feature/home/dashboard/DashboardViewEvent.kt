/*
 * Defines the closed set of inputs the dashboard view can send, so a when over them can be
 * exhaustive without an else branch.
 */
package no.prinelor.bella.feature.home.dashboard

import no.prinelor.bella.data.model.DiscountOffer

sealed class DashboardViewEvent {
    data object ViewReady : DashboardViewEvent()
    /**
     * Accepts only a GroupHeader, unlike ItemClicked, which takes any DashboardListItem.
     */
    data class ShowGroup(val groupHeader: DashboardListItem.GroupHeader) : DashboardViewEvent()
    data class ItemClicked(val item: DashboardListItem) : DashboardViewEvent()
    data object DismissTenPcExplanation : DashboardViewEvent()
    data object RevealedTenPc : DashboardViewEvent()
    data object PerformInitialConsentCheck : DashboardViewEvent()
    data class DiscountOfferSeen(val offer: DiscountOffer) : DashboardViewEvent()
    data object RemoveBabyPackage : DashboardViewEvent()
    data object UpdateOffers : DashboardViewEvent()
}
