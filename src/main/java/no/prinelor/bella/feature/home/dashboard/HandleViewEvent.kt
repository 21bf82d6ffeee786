/*
 * Routes each dashboard view event to the matching view model work: refresh events run several
 * jobs concurrently and wait for all of them, while other events call one handler, store a
 * preference or log analytics.
 */
package no.prinelor.bella.feature.home.dashboard

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.tools.extensions.setEvent

suspend fun DashboardViewModel.handleViewEvent(scope: CoroutineScope, event: DashboardViewEvent) { when (event) {
    is DashboardViewEvent.ViewReady -> {
        // Both checks run concurrently in the caller's scope, and this function suspends until
        // both finish.
        val jobs = listOf(
            scope.async { invalidateMazeConsent() },
            scope.async { invalidateShowTenPcChat() },
        )
        jobs.awaitAll()
    }

    is DashboardViewEvent.UpdateOffers -> {
        // Launched in viewModelScope, so this branch returns at once, and the async jobs below are
        // children of this launch.
        viewModelScope.launch {
            setEvent(_viewEffect, DashboardViewEffect.SetRefreshing(true))
            val updateJobs = listOf(
                async { invalidatePersonalPricingConsent() },
                async { offersService.updateOffers() },
                async { campaignService.updateCampaignOffers() },
            )
            updateJobs.awaitAll()
            // Sent only after all three updates complete, so refreshing covers the whole update.
            setEvent(_viewEffect, DashboardViewEffect.SetRefreshing(false))
        }
    }

    is DashboardViewEvent.ItemClicked -> onItemClick(event.item)

    is DashboardViewEvent.DiscountOfferSeen -> {
        val id = event.offer.id
        offersService.offersLocalDataSource.setHasViewed(id)
    }

    is DashboardViewEvent.RevealedTenPc -> onActivateOffers()

    is DashboardViewEvent.DismissTenPcExplanation -> commonPreference.setPreference("PREFS_EXPLANATION_TEN_PC", false)

    is DashboardViewEvent.PerformInitialConsentCheck -> onPerformInitialConsentCheck()

    is DashboardViewEvent.ShowGroup -> {
        // Only a group whose header has exactly this code logs the event; other groups do nothing
        // here.
        if (event.groupHeader.header.code == "2704") {
            FirebaseAnalyticsService.logFirebaseEvent("show_all_offers_clicked", null)
        }
    }

    is DashboardViewEvent.RemoveBabyPackage -> onRemoveBabyPackage()
} }
