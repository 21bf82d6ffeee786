/*
 * Builds an SPControlViewModel for a Koin definition by resolving the user service and the
 * shopping trip use case from the given scope. The parameters holder is ignored.
 */
package no.prinelor.bella.feature.scanandpay

import kotlin.jvm.functions.Function2

import no.prinelor.bella.feature.scanandpay.control.SPControlViewModel
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.service.UserService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SPControlViewModelFactory: Function2<Scope, ParametersHolder, SPControlViewModel> {
    /**
     * Each get call fails if no definition of that type can be reached from this scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SPControlViewModel =
        SPControlViewModel(scope.get<UserService>(), scope.get<SPShoppingTripUseCase>())
}
