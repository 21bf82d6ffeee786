/*
 * Builds SPProductDetailsViewModel for SPModule's viewModel registration. Only the cart item comes
 * from the caller's parameters. The application and the vibrator, partner, feature, shopping-trip
 * and GTIN-classifier dependencies are resolved from the scope and passed positionally in
 * constructor order.
 */
package no.prinelor.bella.feature.scanandpay

import android.app.Application

import no.prinelor.bella.feature.scanandpay.bottomSheets.productdetails.SPProductDetailsViewModel
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.feature.scanandpay.usecase.SPGtinClassifierUseCase
import no.prinelor.bella.service.FeatureService
import no.prinelor.bella.service.PartnerService
import no.prinelor.bella.service.device.VibratorService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SPProductDetailsViewModelDefinition : (Scope, ParametersHolder) -> SPProductDetailsViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SPProductDetailsViewModel {
        val application = scope.get<Application>()
        // The Cart.Item must be passed as the first injection parameter; if none is given, Koin's
        // destructuring throws rather than yielding null.
        val (item: Cart.Item) = parameters
        val vibratorService = scope.get<VibratorService>()
        val bellaService = scope.get<PartnerService>()
        val featureService = scope.get<FeatureService>()
        val spShoppingTripUseCase = scope.get<SPShoppingTripUseCase>()
        val spGtinClassifierUseCase = scope.get<SPGtinClassifierUseCase>()

        return SPProductDetailsViewModel(
            application, item, vibratorService, bellaService,
            featureService, spShoppingTripUseCase, spGtinClassifierUseCase
        )
    }
}
