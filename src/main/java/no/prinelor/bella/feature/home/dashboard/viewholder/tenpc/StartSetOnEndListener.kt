/*
 * Restarts the fling-button shake set each time it ends, which loops it while the system animator
 * duration scale is exactly 1.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.tenpc

import android.animation.Animator
import android.animation.AnimatorSet
import android.provider.Settings

internal class StartSetOnEndListener internal constructor(
    private val holder: DashboardTenPcOffersViewHolder,
    private val set: AnimatorSet
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) = Unit
    override fun onAnimationEnd(animation: Animator?) {
        // Any other scale, including 0 when animations are off, stops the loop after the current
        // run; a missing setting counts as 1.
        val animationsEnabled = Settings.Global.getFloat(
            holder.binding.root.context.contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            1f
        ) == 1f
        if (animationsEnabled) set.start()
    }

    override fun onAnimationCancel(animation: Animator?) = Unit
    override fun onAnimationStart(animation: Animator?) = Unit
}
