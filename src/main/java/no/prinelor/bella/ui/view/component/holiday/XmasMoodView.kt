/*
 * Runs a repeating holiday animation: an image slides leftward across the screen while a mood
 * layout rises in, then everything resets and the next slide starts after a pause.
 * XmasMoodViewStartAnimationListener reacts to each start and end, and the viewPropertyAnimator
 * field is the shared switch it checks before rescheduling.
 */
package no.prinelor.bella.ui.view.component.holiday

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import no.rema.bella.R
import no.prinelor.bella.databinding.ViewMoodXmasBinding

class XmasMoodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val ANIMATION_DURATION = 4000L // milliseconds
        /**
         * One cycle is a 4000 ms slide plus a 15000 ms wait, so after the first slide a new one
         * begins every 19 seconds.
         */
        const val ANIMATION_SCHEDULE_IN_MILLIS = 15000 // 15 seconds
    }

    val binding: ViewMoodXmasBinding
    val sladeWidth: Int
    val moodHeight: Int
    var viewPropertyAnimator: ViewPropertyAnimator? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_mood_xmas, this, false)
        addView(view)
        binding = ViewMoodXmasBinding.bind(view)
        moodHeight = resources.getDimensionPixelSize(R.dimen.xmas_mood_height)
        sladeWidth = resources.getDimensionPixelSize(R.dimen.xmas_mood_slade_width)
        binding.imageViewMoodEasterBackground.post {
            // The slade starts past the right edge and slides left; the listener shows the mood
            // layout on each start and schedules the next slide on each end.
            val moodWidth = resources.displayMetrics.widthPixels
            binding.imageViewMoodXmasSlade.translationX = moodWidth.toFloat()
            viewPropertyAnimator = binding.imageViewMoodXmasSlade.animate()
                .setListener(XmasMoodViewStartAnimationListener(this, binding, moodWidth))
            val animationDelay = 0
            resetAnimationAndScheduleIt(animationDelay)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the field before cancelling means the listener's end handler sees null and does
        // not schedule another slide.
        val animator = viewPropertyAnimator
        viewPropertyAnimator = null
        animator?.cancel()
    }

    /**
     * Reuses the one animator: cancel stops any slide in progress, then target, delay, duration
     * and easing are set again, since they stay on the animator between runs.
     */
    fun resetAnimationAndScheduleIt(animationDelay: Int) {
        viewPropertyAnimator?.cancel()
        viewPropertyAnimator?.translationX(-sladeWidth.toFloat())
            ?.setStartDelay(animationDelay.toLong())
            ?.setDuration(ANIMATION_DURATION)
            ?.setInterpolator(AccelerateDecelerateInterpolator())
        viewPropertyAnimator?.start()
    }

}
