/*
 * Gives Koin a way to build SPTransferToRegisterViewModel, whose only dependency is the shopping
 * trip use case taken from the scope.
 */
package no.prinelor.bella.feature.scanandpay

import kotlin.jvm.functions.Function2

import no.prinelor.bella.feature.scanandpay.payment.subscreens.SPTransferToRegisterViewModel
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SPTransferToRegisterViewModelFactory :
    Function2<Scope, ParametersHolder, SPTransferToRegisterViewModel> {
    /**
     * The parameters are ignored, so a caller cannot pass in a different use case through them.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SPTransferToRegisterViewModel =
        SPTransferToRegisterViewModel(scope.get<SPShoppingTripUseCase>())
}
