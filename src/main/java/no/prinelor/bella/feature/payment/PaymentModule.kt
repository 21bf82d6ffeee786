/*
 * Registers the payment feature's objects with Koin: view models are built through the view-model
 * DSL, and the use cases are singletons whose constructor arguments are filled by get() from other
 * definitions.
 */
package no.prinelor.bella.feature.payment

import no.prinelor.bella.feature.payment.method.card.add.credit.CreateStoreboxUrlUseCase
import no.prinelor.bella.feature.payment.method.card.add.debit.VippsAccountsViewModel
import no.prinelor.bella.feature.payment.method.card.add.debit.VippsCommunicationUseCase
import no.prinelor.bella.feature.payment.method.card.details.CardDetailsViewModel
import no.prinelor.bella.feature.payment.method.overview.PaymentMethodOverviewViewModel
import no.prinelor.bella.feature.payment.method.vippsikasse.VippsIKasseUseCase

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

object PaymentModule {
val paymentModule = module {
    // The card id is passed in as a definition parameter
    viewModel { params -> CardDetailsViewModel(params.get(), get(), get()) }

    // viewModelOf resolves every constructor argument from Koin, so unlike card details it takes
    // no runtime parameter.
    viewModelOf(::PaymentMethodOverviewViewModel)

    viewModelOf(::VippsAccountsViewModel)

    // single creates one shared instance on first request and reuses it.
    single { VippsIKasseUseCase(get(), get()) }

    single { VippsCommunicationUseCase(get()) }

    single { CreateStoreboxUrlUseCase(get(), get(), get()) }
}
}
