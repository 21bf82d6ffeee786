/*
 * Runs the Play in-app review flow when a remote config flag allows it, returning whether the flow
 * ran.
 */
package no.prinelor.bella.service.usecase

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.review.ReviewManagerFactory
import no.rema.bella.R
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.tools.extensions.await

@Suppress("MemberVisibilityCanBePrivate")
class PostPlayReviewUseCase(
    private val context: Context,
    private val firebaseConfigService: FirebaseConfigService
) {

    suspend operator fun invoke(activity: FragmentActivity): Boolean {
        return if (firebaseConfigService.getBoolean(R.string.show_in_app_review)) {
            val reviewManager = ReviewManagerFactory.create(context)
            // runCatching turns any failure of requesting or launching into false, so callers only
            // ever receive a Boolean.
            runCatching {
                // The ReviewInfo from this request is needed by launchReviewFlow, so the two
                // awaits run in order.
                val reviewInfo = reviewManager.requestReviewFlow().await()
                reviewManager.launchReviewFlow(activity, reviewInfo).await()
            }.isSuccess
        } else {
            false
        }
    }
}
