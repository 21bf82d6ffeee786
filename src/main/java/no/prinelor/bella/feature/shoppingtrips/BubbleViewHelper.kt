/*
 * Runs the pop-in and fade animations for the spent and discount bubbles of a receipt overview
 * item. animateBubbles plays the entry (spent bubble at once, discount bubble 200 ms later)
 * through setBubbleItem, or on later calls replays only the text fades when either amount changed.
 * playTextAnimations stores the start and end amounts in instance fields, which the next
 * animateBubbles call reads, so call order matters. correctWidth stands apart and shrinks a
 * TextView's font until its text fits a width.
 */
package no.prinelor.bella.feature.shoppingtrips

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import no.rema.bella.R
import no.prinelor.bella.databinding.ItemBubblesBinding
import no.prinelor.bella.databinding.ItemReceiptOverviewBinding
import no.prinelor.bella.databinding.ViewBubbleDiscountBinding
import no.prinelor.bella.databinding.ViewBubbleSpentBinding

class BubbleViewHelper(bindingReceipt: ItemReceiptOverviewBinding, binding: ItemBubblesBinding, val context: Context) {

    /**
     * Built once and restarted on each playTextAnimations call, so repeated updates reuse one
     * animator instead of creating new ones.
     */
    private val spentBubbleTextObjectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(bindingReceipt.textAmount, "alpha", 0f, 1f)
    private val discountBubbleTextObjectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(binding.savedBubbleView.bubbleDiscountTextLayout, "alpha", 0f, 1f)
    val discountBubbleBinding: ViewBubbleDiscountBinding = binding.savedBubbleView
    val spentBubbleBinding: ViewBubbleSpentBinding = binding.spentBubbleView

    var colorGreen: Int = 0
    var greenCircleBackground: Drawable? = null
    var colorBlue: Int = 0
    var blueCircleBackground: Drawable? = null

    /**
     * Set after the entry pop-in runs; passing reset to animateBubbles clears it so the entry
     * plays again.
     */
    private var animationBubblesEntryPlayed = false
    private var animationStartSpentValue = 0.0
    private var animationStartDiscountValue = 0.0
    /**
     * The end values are what animateBubbles compares new amounts against to skip unchanged
     * updates.
     */
    private var spentAmountAnimEndValue = 0.0
    private var discountAmountAnimEndValue = 0.0

    companion object {

        /**
         * Starts the view at zero alpha and scale, then grows it to full size over 500 ms after
         * startDelay, drawn on a hardware layer while animating; a null view makes each step a
         * no-op.
         */
        fun setBubbleItem(view: View?, startDelay: Long, interpolator: DecelerateInterpolator) {
            view?.alpha = 0f
            view?.scaleX = 0f
            view?.scaleY = 0f

            view?.animate()
                    ?.alpha(1f)
                    ?.scaleX(1f)
                    ?.scaleY(1f)
                    ?.setDuration(500)
                    ?.setStartDelay(startDelay)
                    ?.setInterpolator(interpolator)
                    ?.withLayer()
        }

        // Shrinks the text size pixel by pixel until the text fits within maxWidth
        fun correctWidth(mContext: Context, view: TextView?, maxWidth: Int) {
            val textPaint = Paint()
            val rect = Rect()
            val tf = view?.typeface
            textPaint.typeface = tf
            // Starts from the dimension resource and steps down one pixel per pass, remeasuring
            // each time: with a 40 px start and text measuring 120 px against maxWidth 100, it
            // tries 39, 38 and so on until the bounds width is 100 or less.
            var size = mContext.resources.getDimensionPixelSize(R.dimen.bibles_text_size)
            textPaint.textSize = size.toFloat()
            // For a null view, Kotlin's toString on null gives the string "null", and that is what
            // gets measured.
            val text = view?.text.toString()
            textPaint.getTextBounds(text, 0, text.length, rect)
            while (rect.width() > maxWidth) {
                size--
                textPaint.textSize = size.toFloat()
                textPaint.getTextBounds(text, 0, text.length, rect)
            }
            // COMPLEX_UNIT_PX applies the measured pixel size as is, without scaling it again as
            // sp.
            view?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        }
    }

    fun animateBubbles(newSpentAmount: Double, newDiscountAmount: Double, reset: Boolean) {
        if (reset) {
            animationBubblesEntryPlayed = false
        }
        if (!animationBubblesEntryPlayed) {
            setBubbleItem(spentBubbleBinding.bubbleSpentImage, 0, DecelerateInterpolator())
            setBubbleItem(spentBubbleBinding.bubbleSpentTextLayout, 0, DecelerateInterpolator())
            setBubbleItem(discountBubbleBinding.bubbleDiscountImage, 200, DecelerateInterpolator())
            setBubbleItem(discountBubbleBinding.bubbleDiscountTextLayout, 200, DecelerateInterpolator())

            animationBubblesEntryPlayed = true
            // The first fades start from 0.0, and the discount fade waits 200 ms to match its
            // bubble's pop-in.
            playTextAnimations(0.0, 0.0, 200, newSpentAmount, newDiscountAmount)
        } else {
            // skip when values have not changed
            if (newSpentAmount != spentAmountAnimEndValue || newDiscountAmount != discountAmountAnimEndValue) {

                val d = 0.0
                val newStartSpendValue = animationStartSpentValue + d * (spentAmountAnimEndValue - animationStartSpentValue)
                val newStartDiscountValue = animationStartDiscountValue + d * (discountAmountAnimEndValue - animationStartDiscountValue)
                // Updates pass no delay because the bubbles are already visible.
                playTextAnimations(newStartSpendValue, newStartDiscountValue, 0, newSpentAmount, newDiscountAmount)
            }
        }
    }

    fun playTextAnimations(startSpentValue: Double, startDiscountValue: Double, discountStartDelay: Long, newSpentAmount: Double, newDiscountAmount: Double) {
        // Spent view
        animationStartSpentValue = startSpentValue
        spentAmountAnimEndValue = newSpentAmount

        spentBubbleTextObjectAnimator.run {
            // Cancelling first stops a fade still in progress so start() runs it again from alpha
            // 0.
            cancel()
            duration = 500
            interpolator = DecelerateInterpolator()
            start()
        }

        // Discount view
        animationStartDiscountValue = startDiscountValue
        discountAmountAnimEndValue = newDiscountAmount

        discountBubbleTextObjectAnimator.run {
            cancel()
            duration = 500
            interpolator = DecelerateInterpolator()
            // The delay stays set on the animator, so an update passing 0 clears the 200 ms left
            // by the entry call.
            startDelay = discountStartDelay
            start()
        }
    }
}
