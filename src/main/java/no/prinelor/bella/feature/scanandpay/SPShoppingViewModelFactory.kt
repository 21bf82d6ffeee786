/*
 * Wires up SPShoppingViewModel for Koin. Each call resolves seven dependencies from the scope and
 * passes them straight to the constructor. They run from the application and the shopping trip use
 * case through to common preferences and the feature service.
 */
package no.prinelor.bella.feature.scanandpay

import android.app.Application

import kotlin.jvm.functions.Function2

import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.feature.scanandpay.bottomSheets.SPFreeProductUpsellEligibilityUseCase
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingViewModel
import no.prinelor.bella.feature.scanandpay.usecase.SPDeviceFeedbackUseCase
import no.prinelor.bella.feature.scanandpay.usecase.SPGtinClassifierUseCase
import no.prinelor.bella.service.FeatureService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SPShoppingViewModelFactory :
    Function2<Scope, ParametersHolder, SPShoppingViewModel> {
    /**
     * The parameters go unused. The GTIN classifier, upsell eligibility and device feedback use
     * cases must all be registered where this scope can see them. The argument order must match
     * the constructor.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SPShoppingViewModel =
        SPShoppingViewModel(
            scope.get<Application>(),
            scope.get<SPShoppingTripUseCase>(),
            scope.get<SPGtinClassifierUseCase>(),
            scope.get<SPFreeProductUpsellEligibilityUseCase>(),
            scope.get<SPDeviceFeedbackUseCase>(),
            scope.get<CommonPreference>(),
            scope.get<FeatureService>(),
        )
}
