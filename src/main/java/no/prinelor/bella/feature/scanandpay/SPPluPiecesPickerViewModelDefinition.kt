/*
 * Builds SPPluPiecesPickerViewModel from the Application, a caller-supplied cart item and
 * SPShoppingTripUseCase. SPModule registers it with viewModel, so each view model owner gets its
 * own instance.
 */
package no.prinelor.bella.feature.scanandpay

import android.app.Application

import no.prinelor.bella.feature.scanandpay.bottomSheets.plu.SPPluPiecesPickerViewModel
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SPPluPiecesPickerViewModelDefinition : (Scope, ParametersHolder) -> SPPluPiecesPickerViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SPPluPiecesPickerViewModel {
        val application = scope.get<Application>()
        // The cart item must be the first injection parameter, otherwise destructuring fails.
        val (item: Cart.Item) = parameters
        val spShoppingTripUseCase = scope.get<SPShoppingTripUseCase>()

        return SPPluPiecesPickerViewModel(application, item, spShoppingTripUseCase)
    }
}
