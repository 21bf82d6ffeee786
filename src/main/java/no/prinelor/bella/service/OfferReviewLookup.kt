/*
 * Fetches the stored review for one activator string, logging any failure and returning null in
 * its place.
 */
package no.prinelor.bella.service

import no.prinelor.bella.data.remote.api.relevate.model.PPReview
import timber.log.Timber

class OfferReviewLookup(private val service: FeedbackService, private val activator: String) {

    suspend operator fun invoke(): PPReview? = runCatching {
        service.relevateApi.getOfferReview(activator)
    }.onFailure {
        Timber.w(it, "Could not get review from server")
    }.getOrNull()
}
