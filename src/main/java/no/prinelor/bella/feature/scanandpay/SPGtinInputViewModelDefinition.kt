/*
 * Koin factory for SPGtinInputViewModel; all four constructor arguments, two positional and two
 * named, are resolved by type from the scope, and the parameters are ignored.
 */
package no.prinelor.bella.feature.scanandpay


import no.prinelor.bella.feature.scanandpay.bottomSheets.gtininput.SPGtinInputViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SPGtinInputViewModelDefinition: Function2<Scope, ParametersHolder, SPGtinInputViewModel> = {
            appContext, _ -> SPGtinInputViewModel(appContext.get(),appContext.get(),spGtinClassifierUseCase = appContext.get(), spShoppingTripUseCase = appContext.get())
}
