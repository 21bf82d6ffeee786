/*
 * Builds SPWelcomeViewModel for Koin by resolving the public store service, common preferences and
 * the shopping trip use case from the scope.
 */
package no.prinelor.bella.feature.scanandpay

import kotlin.jvm.functions.Function2

import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.feature.scanandpay.welcome.SPWelcomeViewModel
import no.prinelor.bella.service.PublicStoreService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SPWelcomeViewModelFactory:
    Function2<Scope, ParametersHolder, SPWelcomeViewModel> {
    /**
     * Any parameters passed in are dropped. Each call constructs a new view model from whatever
     * instances the scope returns.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SPWelcomeViewModel =
        SPWelcomeViewModel(
            scope.get<PublicStoreService>(),
            scope.get<CommonPreference>(),
            scope.get<SPShoppingTripUseCase>()
        )
}
