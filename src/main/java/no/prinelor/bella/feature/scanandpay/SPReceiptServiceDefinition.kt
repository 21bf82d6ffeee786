/*
 * Tells Koin to build SPReceiptService from two dependencies, each looked up by type in the scope
 * that resolves it.
 */
package no.prinelor.bella.feature.scanandpay


import no.prinelor.bella.feature.scanandpay.payment.SPReceiptService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SPReceiptServiceDefinition: Function2<Scope, ParametersHolder, SPReceiptService> = {
            appContext, _ -> SPReceiptService(appContext.get(),appContext.get())
}
