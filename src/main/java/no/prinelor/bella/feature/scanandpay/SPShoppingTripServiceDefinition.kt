/*
 * Koin factory that builds SPShoppingTripService, resolving both constructor arguments by type
 * from the scope; the ParametersHolder goes unused.
 */
package no.prinelor.bella.feature.scanandpay


import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SPShoppingTripServiceDefinition: Function2<Scope, ParametersHolder, SPShoppingTripService> = {
           appContext, _ -> SPShoppingTripService(appContext.get(),appContext.get())
}
