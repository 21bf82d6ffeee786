package no.prinelor.bella.feature.scanandpay.data.api

import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

// Lazily resolves the shopping trip use case from Koin
class InjectedTripUseCase : KoinComponent {
    /**
     * Koin resolves this only when value is first read, not at construction.
     */
    val tDelegate: Lazy<SPShoppingTripUseCase> = inject()
}
