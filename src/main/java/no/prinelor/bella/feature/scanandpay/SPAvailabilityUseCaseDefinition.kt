/*
 * Builds SPAvailabilityUseCase from CommunicationSubscriptionService and CommonPreference, both
 * resolved from the calling scope and passed in constructor order; the declared types on the two
 * vals pick which Koin binding each get call resolves.
 */
package no.prinelor.bella.feature.scanandpay

import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.feature.scanandpay.usecase.SPAvailabilityUseCase
import no.prinelor.bella.service.CommunicationSubscriptionService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SPAvailabilityUseCaseDefinition : (Scope, ParametersHolder) -> SPAvailabilityUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SPAvailabilityUseCase {
        val communicationSubscriptionService: CommunicationSubscriptionService = scope.get()
        val commonPreference: CommonPreference = scope.get()

        return SPAvailabilityUseCase(communicationSubscriptionService, commonPreference)
    }
}
