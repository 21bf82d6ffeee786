package no.prinelor.bella.feature.home.dashboard.viewholder.offer

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.core.view.isVisible
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.feature.home.dashboard.viewholder.DashboardViewHolder

/**
 * Base class for offer cards. Subclasses set offer in bind and define which view fades out.
 */
abstract class DashboardOfferViewHolder(itemView: View) : DashboardViewHolder(itemView) {

    abstract fun fadeOutNewOfferIndicator()

    /**
     * Null until the first bind.
     */
    var offer: DiscountOffer? = null

    companion object {
        @JvmStatic
        fun ImageView.fadeOut() {
            // Already hidden views are skipped. Only alpha is animated, from its current value to
            // 0 over 3000 ms; at the end the view is made invisible and its alpha restored to 1.
            if (isVisible) {
                animate()
                    .alpha(0f)
                    .setDuration(3000)
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction {
                        visibility = View.INVISIBLE
                        alpha = 1f
                    }
                    .start()
            }
        }
    }
}
