/*
 * Holds the bubble row and builds one `BubbleViewHelper` from the receipt binding and the bubble
 * binding. `updateBubbles` redraws both bubbles at once on the calling thread.
 */
package no.prinelor.bella.feature.shoppingtrips.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView
import no.prinelor.bella.databinding.ItemBubblesBinding
import no.prinelor.bella.databinding.ItemReceiptOverviewBinding
import no.prinelor.bella.feature.shoppingtrips.BubbleViewHelper

internal class BubblesViewHolder(
    bindingReceipt: ItemReceiptOverviewBinding,
    val binding: ItemBubblesBinding
) : RecyclerView.ViewHolder(binding.rootView) {
    /**
     * Created once per holder and reused on every rebind.
     */
    val bubbleViewHelper: BubbleViewHelper = BubbleViewHelper(bindingReceipt, binding, itemView.context)
    var purchaseTotal = 0.0
    var totalDiscount = 0.0

    fun updateBubbles(purchaseTotal: Double, totalDiscount: Double) =
        BubblesUpdateRunnable(this, purchaseTotal, totalDiscount).run()

    companion object
}
