package no.prinelor.bella.feature.home

import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.feature.home.dashboard.DashboardViewModel
import no.prinelor.bella.feature.home.details.PromotionDetailViewModel
import no.prinelor.bella.feature.home.details.PromotionReviewViewModel
import no.prinelor.bella.feature.home.group.GroupViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

/**
 * The home tab: the dashboard and its offer, group and review screens (the offer and campaign
 * services are the service module's).
 */
val homeModule = module {
    viewModelOf(::DashboardViewModel)
    viewModel { (header: DiscountOffer.Header) -> GroupViewModel(header, get(), get(), get(), get(), get()) }
    viewModel { (offer: DiscountOffer) -> PromotionDetailViewModel(offer, get()) }
    viewModel { (activator: String) -> PromotionReviewViewModel(activator, get()) }
    single { LocalCampaignUrlUseCase(get(), get()) }
    single { FocusOnHeaderUseCase() }
}
