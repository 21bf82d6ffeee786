/*
 * Holds the binding for the saved-amount row and offers a static helper that shows an emoji and
 * bounces it. The helper takes any amount binding, not only this holder's.
 */
package no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder

import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.RecyclerView

import no.rema.bella.R
import no.prinelor.bella.databinding.ItemReceiptAmountBinding

class ReceiptDetailSavedViewHolder(val binding: ItemReceiptAmountBinding) : RecyclerView.ViewHolder(binding.rootView) {
    companion object {
        @JvmStatic
        fun displayEmoji(binding: ItemReceiptAmountBinding, emojiRes: Int) {
            // emojiRes is a string resource id, not literal text.
            binding.receiptAmountEmoji.setText(emojiRes)

            // Add bounce animation
            val bounceAnimation = AnimationUtils.loadAnimation(binding.rootView.context, R.anim.bounce)
            binding.receiptAmountEmoji.startAnimation(bounceAnimation)
        }
    }
}
