/*
 * Stops the falling confetti five seconds after the view is attached, using a coroutine tied to
 * the view tree's lifecycle so that it is cancelled when that lifecycle ends.
 */
package no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder

import android.view.View

import androidx.lifecycle.coroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import no.prinelor.bella.databinding.ItemReceiptAmountBinding

class ReceiptDetailSavedViewHolderRainConfetti(private val binding: ItemReceiptAmountBinding) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        // If no lifecycle owner is found, nothing is launched and the animation is not stopped
        // here. Each new attach launches another timer.
        binding.rootView.findViewTreeLifecycleOwner()?.lifecycle?.coroutineScope?.launch {
            delay(5000)
            binding.fallAnimationView.stopFallAnimation()
        }
    }

    override fun onViewDetachedFromWindow(v: View) {}
}
