/*
 * Tells Koin how to build AeraService, filling both of its constructor arguments by type from the
 * resolving scope.
 */
package no.prinelor.bella.feature.scanandpay


import no.prinelor.bella.feature.scanandpay.aera.AeraService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AeraServiceDefinition: Function2<Scope, ParametersHolder, AeraService> = {
             appContext, _ -> AeraService(appContext.get(), appContext.get())
}
