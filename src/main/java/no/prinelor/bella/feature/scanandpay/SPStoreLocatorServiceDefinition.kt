/*
 * Builds SPStoreLocatorService from a GeolocationApi and a FirebaseConfigService resolved from the
 * calling scope; the explicit type on each val chooses its binding, and the parameters holder is
 * ignored.
 */
package no.prinelor.bella.feature.scanandpay

import no.prinelor.bella.feature.scanandpay.data.api.GeolocationApi
import no.prinelor.bella.feature.scanandpay.store.locator.SPStoreLocatorService
import no.prinelor.bella.service.firebase.FirebaseConfigService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SPStoreLocatorServiceDefinition : (Scope, ParametersHolder) -> SPStoreLocatorService {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SPStoreLocatorService {
        val apiV2: GeolocationApi = scope.get()
        val featureService: FirebaseConfigService = scope.get()

        return SPStoreLocatorService(apiV2, featureService)
    }
}
