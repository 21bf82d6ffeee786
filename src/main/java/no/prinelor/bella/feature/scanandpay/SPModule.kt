package no.prinelor.bella.feature.scanandpay

import no.prinelor.bella.feature.scanandpay.bottomSheets.plu.SPPluPiecesPickerViewModel
import no.prinelor.bella.feature.scanandpay.bottomSheets.productdetails.SPProductDetailsViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object SPModule {
    /**
     * The Scan & Pay registration: every binding of SpModuleDefinition, and the two view models
     * that take their cart item as a parameter. Nothing here is built until it is first asked for.
     */
    @JvmField
    val spModule: Module = module {
        SpModuleDefinition(this)

        // The two view models below read a Cart.Item from their parameters, so callers must supply one
        // with parametersOf.
        viewModel<SPProductDetailsViewModel> { SPProductDetailsViewModelDefinition(this, it) }
        viewModel<SPPluPiecesPickerViewModel> { SPPluPiecesPickerViewModelDefinition(this, it) }
    }
}
