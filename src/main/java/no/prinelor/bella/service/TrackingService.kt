/*
 * Sends tracking events to the remote API on the IO dispatcher, wrapping each call in a Result so
 * failures are logged instead of thrown. The discount and simple-campaign helpers build one-entry
 * maps and pass them through trackCampaign.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import no.prinelor.bella.data.remote.api.relevate.RelevateApi

import retrofit2.Response

import timber.log.Timber

class TrackingService constructor(val relevateApi: RelevateApi) {

    /**
     * The Result keeps the raw response, so an HTTP error status still counts as success here.
     */
    suspend fun postPPRevealed(): Result<Response<Any>> = withContext(Dispatchers.IO) {
        runCatching {
            relevateApi.postEventsSegments(
                mapOf(
                    "segmentID" to "1",
                    "segmentDescription" to "App.Engagement",
                    "segmentValueID" to "Active",
                    "segmentValueDescription" to "Active"
                )
            )
        }.onFailure {
            Timber.w(it, "Could not post PP revealed event")
        }
    }

    suspend fun trackCampaign(params: Map<String, String>): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            relevateApi.trackCampaign(params)
            // Discards the API result so callers only learn success or failure.
            Unit
        }.onFailure {
            Timber.w(it, "Could not track event. Map is: %s", params.toString())
        }
    }

    suspend fun trackDiscountDetailsShown(discountId: String) = trackCampaign(
        mapOf("couponOpen" to discountId)
    )

    suspend fun trackSimpleCampaign(campaign: String) = trackCampaign(
        mapOf(campaign to "true")
    )
}
