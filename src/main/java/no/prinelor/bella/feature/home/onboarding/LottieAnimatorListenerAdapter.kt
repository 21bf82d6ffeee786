/*
 * Leaves only onAnimationEnd to implement by turning the other Animator callbacks into fixed
 * no-ops.
 */
package no.prinelor.bella.feature.home.onboarding

import android.animation.Animator

abstract class LottieAnimatorListenerAdapter : Animator.AnimatorListener {

    final override fun onAnimationCancel(animation: Animator) {}

    final override fun onAnimationRepeat(animation: Animator) {}

    final override fun onAnimationStart(animation: Animator) {}

}
