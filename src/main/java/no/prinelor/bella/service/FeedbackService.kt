/*
 * Exposes feedback operations over three injected services: a flow with the receipt to ask about,
 * a survey link lookup, and fetching and posting offer reviews. The lookups delegate to single-use
 * helper objects, which read this class's public fields.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import no.prinelor.bella.data.model.ReceiptSummary
import no.prinelor.bella.data.remote.api.relevate.RelevateApi
import no.prinelor.bella.data.remote.api.relevate.model.PPReview
import retrofit2.Response
import timber.log.Timber

class FeedbackService(
    val userService: UserService,
    val shoppingTripsService: ShoppingTripsService,
    val relevateApi: RelevateApi
) {
    /**
     * The handler only logs, so an upstream error ends the flow normally without a further
     * emission.
     */
    fun getLatestReceiptForFeedback(): Flow<ReceiptSummary?> =
        ReceiptSummaryFlow(shoppingTripsService.getReceiptOverviewData()).catch { ReceiptFeedbackErrorHandler()(this, it) }

    suspend fun getFeedbackLink(receipt: ReceiptSummary): String? = FeedbackLinkLookup(this, receipt)()

    suspend fun getReview(activator: String): PPReview? = OfferReviewLookup(this, activator)()

    /**
     * Runs on the IO dispatcher, logs any failure and hands it back inside the Result instead of
     * throwing.
     */
    suspend fun postReview(review: PPReview): Result<Response<Any>> = withContext(
        Dispatchers.IO
    ) {
        runCatching { relevateApi.postOfferReview(review) }.also {
            it.exceptionOrNull()?.let { t -> Timber.w(t, "Couldn't sent users 10oc product match feedback") }
        }
    }
}
