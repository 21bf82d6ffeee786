/*
 * Builds SPFreeProductUpsellEligibilityUseCase around the FeatureService resolved from the calling
 * scope, ignoring the parameters holder; SPShoppingTripUseCaseDefinition resolves this same type
 * as one of its dependencies.
 */
package no.prinelor.bella.feature.scanandpay

import no.prinelor.bella.feature.scanandpay.bottomSheets.SPFreeProductUpsellEligibilityUseCase
import no.prinelor.bella.service.FeatureService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SPFreeProductUpsellEligibilityUseCaseDefinition :
    (Scope, ParametersHolder) -> SPFreeProductUpsellEligibilityUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SPFreeProductUpsellEligibilityUseCase {
        val featureService: FeatureService = scope.get()

        return SPFreeProductUpsellEligibilityUseCase(featureService)
    }
}
