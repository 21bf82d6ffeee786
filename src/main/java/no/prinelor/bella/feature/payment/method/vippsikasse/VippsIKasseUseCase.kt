/*
 * Keeps a stored activated flag in step with the VIPPS_I_KASSE communication subscription.
 * activate and deactivate call the service on the IO dispatcher and write the flag only when that
 * call succeeds. isActivated reads the stored flag and, if none is found, asks the service once
 * before reading again.
 */
package no.prinelor.bella.feature.payment.method.vippsikasse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.firstOrNull
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.service.CommunicationSubscription
import no.prinelor.bella.service.CommunicationSubscriptionService

class VippsIKasseUseCase(
    private val communicationSubscriptionService: CommunicationSubscriptionService,
    private val commonPreference: CommonPreference,
) {

    suspend fun activate(): Boolean {
        val type = CommunicationSubscription.VIPPS_I_KASSE
        val subscribed = withContext(Dispatchers.IO) { communicationSubscriptionService.subscribe(type) }
        if (!subscribed) {
            return false
        }
        // Written only after subscribe returns true, so a failed call leaves the previous flag as
        // it was.
        commonPreference.setPreference("KEY_VIPPS_I_KASSE_ACTIVATED", true)
        return subscribed
    }

    suspend fun deactivate(): Boolean {
        val type = CommunicationSubscription.VIPPS_I_KASSE
        val unSubscribed = withContext(Dispatchers.IO) { communicationSubscriptionService.unsubscribe(type) }
        if (!unSubscribed) {
            return false
        }
        commonPreference.setPreference("KEY_VIPPS_I_KASSE_ACTIVATED", false)
        return unSubscribed
    }

    suspend fun isActivated(): Boolean {
        // firstOrNull gives null when the flow is empty or its first value is null; only then is
        // the service queried.
        if (commonPreference.isVippsIKasseActivated().firstOrNull() == null) {
            updateActivated()
        }
        return commonPreference.isVippsIKasseActivated().firstOrNull() ?: false
    }

    suspend fun updateActivated(): Boolean {
        val type = CommunicationSubscription.VIPPS_I_KASSE
        val isActivated = communicationSubscriptionService.isSubscribed(type)
        if (isActivated != null) {
            commonPreference.setPreference("KEY_VIPPS_I_KASSE_ACTIVATED", isActivated)
        }
        // Reports whether the service gave an answer, not the subscription state; on a null answer
        // nothing is stored, so isActivated falls back to false.
        return isActivated != null
    }
}
