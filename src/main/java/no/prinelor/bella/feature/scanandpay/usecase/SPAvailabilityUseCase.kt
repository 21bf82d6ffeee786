/*
 * Tracks whether scan-and-pay is on by asking communicationSubscriptionService and caching the
 * answer in commonPreference, which isActivated reads first.
 */
package no.prinelor.bella.feature.scanandpay.usecase

import kotlinx.coroutines.flow.firstOrNull
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.service.CommunicationSubscription
import no.prinelor.bella.service.CommunicationSubscriptionService

class SPAvailabilityUseCase(
    private val communicationSubscriptionService: CommunicationSubscriptionService,
    val commonPreference: CommonPreference,
) {

    public suspend fun activate(): Boolean {
        return this.communicationSubscriptionService.subscribe(CommunicationSubscription.SCAN_AND_PAY)
            .also { isSubscribed ->
                if (isSubscribed) commonPreference.setPreference("KEY_ACTIVATED_SCAN_AND_PAY", isSubscribed)
            }
    }

    public suspend fun isActivated(): Boolean {
        // With nothing cached, the service is asked once. If it also returns null, nothing is
        // stored and false is returned.
        if (commonPreference.isScanAndPayActivated().firstOrNull() == null) {
            updateActivated()
        }
        return commonPreference.isScanAndPayActivated().firstOrNull() ?: false
    }

    /**
     * Returns whether the service gave an answer, not whether the user is subscribed.
     */
    public suspend fun updateActivated(): Boolean {
        this.communicationSubscriptionService.isSubscribed(
            CommunicationSubscription.SCAN_AND_PAY
        )?.let {
            commonPreference.setPreference("KEY_ACTIVATED_SCAN_AND_PAY", it)
            return true
        }
        return false
    }
}
