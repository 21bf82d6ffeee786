/*
 * Refreshes the holder's cross-fade on every frame of the hide slide back to the intro half.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.tenpc

import android.animation.ValueAnimator

internal class HideTenPcItemsUpdateListener internal constructor(private val holder: DashboardTenPcOffersViewHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        holder.updateAlpha()
    }
}
