/*
 * Creates an SPReceiptDetailViewModel for a Koin definition, taking every dependency from the
 * scope.
 */
package no.prinelor.bella.feature.scanandpay

import kotlin.jvm.functions.Function2

import no.prinelor.bella.feature.scanandpay.data.SPReceipt
import no.prinelor.bella.feature.scanandpay.payment.SPReceiptService
import no.prinelor.bella.feature.scanandpay.receipt.SPReceiptDetailViewModel
import no.prinelor.bella.service.UserService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SPReceiptDetailViewModelFactory:
    Function2<Scope, ParametersHolder, SPReceiptDetailViewModel> {
    /**
     * The receipt comes from the scope, not from the parameters, so an SPReceipt must be
     * resolvable there, for example through a scope that declares one. Otherwise the first get
     * call fails.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SPReceiptDetailViewModel =
        SPReceiptDetailViewModel(
            scope.get<SPReceipt>(),
            scope.get<SPReceiptService>(),
            scope.get<UserService>(),
    )
}
