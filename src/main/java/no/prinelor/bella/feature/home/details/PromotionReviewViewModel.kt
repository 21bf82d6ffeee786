/*
 * Loads the review for one activator and posts edited reviews through FeedbackService. After a
 * successful post, a numeric rating is logged to analytics.
 */
package no.prinelor.bella.feature.home.details

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flow
import no.prinelor.bella.data.remote.api.relevate.model.PPReview
import no.prinelor.bella.service.FeedbackService
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.tools.extensions.stateInHere

public class PromotionReviewViewModel(
  public val activator: String,
  public val feedbackService: FeedbackService,
) : ViewModel() {
  /**
   * This is a getter, not a stored property, so each read passes stateInHere a new flow that emits
   * getReview(activator).
   */
  val currentPPReview
    get() = stateInHere(flow { emit(feedbackService.getReview(activator)) })

  public fun postReview(review: PPReview) {
    // Nothing to post if the review is unchanged
    if (review == currentPPReview.value) return
    // A GlobalScope launch is not tied to the ViewModel, so the post keeps running after the
    // screen is cleared.
    GlobalScope.launch {
      feedbackService.postReview(review).onSuccess {
        // A rating of "4" logs value 4; a null or non-numeric rating skips logging, but the review
        // was still posted.
        review.rating?.toIntOrNull()?.let { rating ->
          val firebaseParams = bundleOf("value" to rating)
          FirebaseAnalyticsService.logFirebaseEvent("experiment_offer_reviewed", firebaseParams)
        }
      }
    }
  }
}
