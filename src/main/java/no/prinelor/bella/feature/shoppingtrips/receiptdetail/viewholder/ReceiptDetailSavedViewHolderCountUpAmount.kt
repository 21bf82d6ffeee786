/*
 * Attach-state listener that, when its view leaves the window, stops the count-up animator and
 * shows the final amount, so a detached row never keeps a half-counted value.
 */
package no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder

import android.animation.ValueAnimator
import android.view.View

import no.prinelor.bella.databinding.ItemReceiptAmountBinding
import no.prinelor.bella.tools.FormatUtil

class ReceiptDetailSavedViewHolderCountUpAmount(val animator: ValueAnimator,
                                                      val binding: ItemReceiptAmountBinding,
                                                      val amount: Double?) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {}

    override fun onViewDetachedFromWindow(v: View) {
        // Cancelled first so that no later animation frame overwrites the final text.
        animator.cancel()
        binding.receiptAmount.setText(FormatUtil.formatDoublePrice(amount))
    }
}
