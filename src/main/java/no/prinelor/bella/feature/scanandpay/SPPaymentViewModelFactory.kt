/*
 * Supplies Koin with an SPPaymentViewModel by resolving four dependencies from the scope: the
 * application, the shopping trip use case, the payment service and AeraService. Any parameters
 * passed in are ignored.
 */
package no.prinelor.bella.feature.scanandpay

import android.app.Application

import kotlin.jvm.functions.Function2

import no.prinelor.bella.feature.scanandpay.aera.AeraService
import no.prinelor.bella.feature.scanandpay.payment.SPPaymentService
import no.prinelor.bella.feature.scanandpay.payment.SPPaymentViewModel
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SPPaymentViewModelFactory : Function2<Scope, ParametersHolder, SPPaymentViewModel> {
    /**
     * The arguments are positional, so their order must follow the view model's constructor. Each
     * invoke builds a new instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SPPaymentViewModel =
        SPPaymentViewModel(
            scope.get<Application>(),
            scope.get<SPShoppingTripUseCase>(),
            scope.get<SPPaymentService>(),
            scope.get<AeraService>(),
        )
}
