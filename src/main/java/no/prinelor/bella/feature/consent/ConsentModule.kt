/*
 * Registers the consent use case as a single shared instance and both consent view models with
 * Koin for injection.
 */
package no.prinelor.bella.feature.consent

import no.prinelor.bella.service.usecase.MazeConsentUseCase
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

val consentModule = module {

    single {
        MazeConsentUseCase(
            get(),
            get()
        )
    }

    viewModelOf(::ConsentsListViewModel)

    viewModelOf(::ConsentDetailViewModel)
}
