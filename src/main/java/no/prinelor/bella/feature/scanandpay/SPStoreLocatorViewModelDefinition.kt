/*
 * Koin factory for SPStoreLocatorViewModel that resolves all six constructor arguments by type
 * from the scope, five passed by position and featureService by name.
 */
package no.prinelor.bella.feature.scanandpay


import no.prinelor.bella.feature.scanandpay.store.locator.SPStoreLocatorViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SPStoreLocatorViewModelDefinition: Function2<Scope, ParametersHolder, SPStoreLocatorViewModel> = {
            appContext, _ -> SPStoreLocatorViewModel(appContext.get(), appContext.get(),appContext.get(),appContext.get(), appContext.get(), featureService = appContext.get())
}
