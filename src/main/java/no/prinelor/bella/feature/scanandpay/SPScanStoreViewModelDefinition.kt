/*
 * Koin factory for SPScanStoreViewModel that passes publicStoreService and shoppingUseCase by
 * name, each resolved by its parameter type from the scope.
 */
package no.prinelor.bella.feature.scanandpay


import no.prinelor.bella.feature.scanandpay.store.scanner.SPScanStoreViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SPScanStoreViewModelDefinition : Function2<Scope, ParametersHolder, SPScanStoreViewModel> = {
            appContext, _ -> SPScanStoreViewModel(publicStoreService = appContext.get(), shoppingUseCase = appContext.get())
}
