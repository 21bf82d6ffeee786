/*
 * Fades the mood layout in from below when a slide starts. On end it resets the slide image, fades
 * the layout out and asks XmasMoodView for the next slide 15 seconds later.
 */
package no.prinelor.bella.ui.view.component.holiday

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import no.prinelor.bella.databinding.ViewMoodXmasBinding

class XmasMoodViewStartAnimationListener(
    private val view: XmasMoodView,
    private val binding: ViewMoodXmasBinding,
    private val moodWidth: Int
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        if (view.isAttachedToWindow) {
            binding.layoutMoodXmas.alpha = 0f
            binding.layoutMoodXmas.translationY = view.moodHeight.toFloat()
            binding.layoutMoodXmas.animate()
                .alpha(1.0f)
                .translationY(0f)
                .setDuration(500L) // milliseconds
                .start()
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // Both checks end the loop once the view is detached, because detaching nulls
        // viewPropertyAnimator before cancelling it.
        if (view.isAttachedToWindow && view.viewPropertyAnimator != null) {
            // Setting it back to the screen width puts the image past the right edge, ready for
            // the next slide.
            binding.imageViewMoodXmasSlade.translationX = moodWidth.toFloat()
            binding.layoutMoodXmas.animate()
                .alpha(0f)
                .translationY(view.moodHeight.toFloat())
                .setDuration(500L) // milliseconds
                .start()
            view.resetAnimationAndScheduleIt(XmasMoodView.ANIMATION_SCHEDULE_IN_MILLIS)
        }
    }

}
