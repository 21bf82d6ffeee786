/*
 * Registers a Koin module that provides three view models and one shared ExperimentUseCase.
 */
package no.prinelor.bella.feature.main

import no.prinelor.bella.feature.main.welcome.WelcomeViewModel
import no.prinelor.bella.feature.main.welcome.oathcomplete.OAuthCompleteViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val mainModule: Module = module {

    viewModel<MainViewModel>()
    viewModel<WelcomeViewModel>()
    viewModel<OAuthCompleteViewModel>()

    // Koin resolves each get() by the type of the matching constructor parameter, in order.
    single { ExperimentUseCase(get(), get(), get(), get()) }
}
