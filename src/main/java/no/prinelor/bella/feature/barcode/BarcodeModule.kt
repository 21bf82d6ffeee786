/*
 * Koin module that supplies a single, lazily created BarcodeUseCase, with its context and
 * userService resolved from the container.
 */
package no.prinelor.bella.feature.barcode

import org.koin.dsl.module

val barcodeModule = module {
    single {
        BarcodeUseCase(
            context = get(),
            userService = get(),
        )
    }
}
