/*
 * Plays a scene in which a car image slides across the view while a banner layout fades and slides
 * in, then repeats every 15 seconds. Setup waits in a post so that layout has run. One
 * ViewPropertyAnimator on the car is reused. Its listener reveals the layout when each run starts,
 * and hides it and schedules the next run when each run ends. Detaching clears the animator field,
 * which ends the cycle.
 */
package no.prinelor.bella.ui.view.component.holiday

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewPropertyAnimator
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import no.rema.bella.R
import no.prinelor.bella.databinding.ViewMoodEasterBinding

class EasterMoodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewMoodEasterBinding.inflate(LayoutInflater.from(context), this, true)
    private val moodHeight = resources.getDimensionPixelSize(R.dimen.easter_mood_height)
    private val carWidth = resources.getDimensionPixelSize(R.dimen.easter_mood_car_width)

    private var viewPropertyAnimator: ViewPropertyAnimator? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // The field is cleared before the cancel, so the end callback sees null and returns
        // instead of scheduling another run.
        val animator = viewPropertyAnimator
        viewPropertyAnimator = null
        animator?.cancel()
    }

    init {
        binding.imageViewMoodEasterBackground.post {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            // Display width in pixels. The car is shifted right by this much and slides to
            // -carWidth, so with a width of 1080 and a carWidth of 200 it travels from 1080 to
            // -200.
            val screenShortestSide = displayMetrics.widthPixels

            binding.imageViewMoodEasterCar.translationX = screenShortestSide.toFloat()
            viewPropertyAnimator = binding.imageViewMoodEasterCar.animate()

            viewPropertyAnimator?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    // Returns after a detach, whether it was seen through the attach state or
                    // through the cleared field.
                    if (!isAttachedToWindow || viewPropertyAnimator == null) return

                    binding.imageViewMoodEasterCar.translationX = screenShortestSide.toFloat()
                    binding.layoutMoodEaster.animate()
                        .alpha(0f).translationY(moodHeight.toFloat())
                        .setDuration(500)
                        .start()

                    // The reused animator keeps its listener, duration and interpolator, so only
                    // the start delay changes. The car was moved back to the right just above.
                    resetAnimationAndScheduleIt(15000)
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)

                    if (!isAttachedToWindow) return

                    // Each run starts the layout fully transparent and moodHeight pixels lower
                    // before it animates into place.
                    binding.layoutMoodEaster.alpha = 0f
                    binding.layoutMoodEaster.translationY = moodHeight.toFloat()
                    binding.layoutMoodEaster.animate()
                        .alpha(1f).translationY(0f)
                        .setDuration(500)
                        .start()
                }
            })

            // The first run starts after 4 seconds. Later runs start from onAnimationEnd after 15
            // seconds.
            resetAnimationAndScheduleIt(4000)

            val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.wobble)
            binding.imageViewMoodEasterCar.startAnimation(animation)
        }

    }

    /**
     * Cancels any run in progress, then moves the car to -carWidth over 4 seconds after the given
     * delay in milliseconds. Does nothing while the animator is still null, before the posted
     * setup runs.
     */
    fun resetAnimationAndScheduleIt(startDelay: Int) {
        viewPropertyAnimator?.cancel()
        viewPropertyAnimator?.apply {
            this
                .translationX(-carWidth.toFloat())
                .setStartDelay(startDelay.toLong())
                .setDuration(4000)
                .setInterpolator(AccelerateDecelerateInterpolator())
        }
        viewPropertyAnimator?.start()
    }

    companion object
}
