/*
 * Builds SPShoppingTripUseCase from six dependencies resolved out of the calling scope. One of
 * them is SPFreeProductUpsellEligibilityUseCase, which has its own builder in this package.
 * SPPluPiecesPickerViewModelDefinition and SPProductDetailsViewModelDefinition both ask the scope
 * for this use case.
 */
package no.prinelor.bella.feature.scanandpay

import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.data.remote.api.apc.dao.ArticlesRemoteDao
import no.prinelor.bella.feature.scanandpay.aera.AeraService
import no.prinelor.bella.feature.scanandpay.bottomSheets.SPFreeProductUpsellEligibilityUseCase
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripService
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.service.firebase.FirebaseConfigService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SPShoppingTripUseCaseDefinition : (Scope, ParametersHolder) -> SPShoppingTripUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SPShoppingTripUseCase {
        val commonPreference: CommonPreference = scope.get()
        val articlesRemoteDao: ArticlesRemoteDao = scope.get()
        val spShoppingTripService: SPShoppingTripService = scope.get()
        val aeraService: AeraService = scope.get()
        // The value named featureService is a FirebaseConfigService; the explicit type, not the
        // name, decides which binding is fetched.
        val featureService: FirebaseConfigService = scope.get()
        val spFreeProductUpsellEligibilityUseCase: SPFreeProductUpsellEligibilityUseCase = scope.get()

        // Arguments are positional, so this order must match the constructor's.
        return SPShoppingTripUseCase(
            commonPreference, articlesRemoteDao, spShoppingTripService,
            aeraService, featureService, spFreeProductUpsellEligibilityUseCase
        )
    }
}
