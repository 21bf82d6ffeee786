/*
 * Animator frame listener that writes each intermediate value, formatted as a price, into the
 * amount text so that the saved amount appears to count up.
 */
package no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder

import android.animation.ValueAnimator

import no.prinelor.bella.databinding.ItemReceiptAmountBinding
import no.prinelor.bella.tools.FormatUtil

class ReceiptDetailSavedViewHolderUpdateListener(val binding: ItemReceiptAmountBinding) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Double values, as the evaluator in this package does; any
        // other type throws a ClassCastException here.
        val value = animation.getAnimatedValue() as Double
        binding.receiptAmount.setText(FormatUtil.formatDoublePrice(value))
    }
}
