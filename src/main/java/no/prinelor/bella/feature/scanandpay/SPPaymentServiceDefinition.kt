/*
 * Koin factory for SPPaymentService that fills its two constructor arguments by their types from
 * the resolving scope.
 */
package no.prinelor.bella.feature.scanandpay


import no.prinelor.bella.feature.scanandpay.payment.SPPaymentService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SPPaymentServiceDefinition: Function2<Scope, ParametersHolder, SPPaymentService> = {
            appContext, _ -> SPPaymentService(appContext.get(),appContext.get())
}
