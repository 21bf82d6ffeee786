/*
 * Adapter for the offer carousel. It picks a refund card or a general offer card from each item's
 * type, sizes every card to the screen width minus a fixed inset, and diffs list updates by offer
 * id and then by offer contents. Every item must be a DashboardListItem.Offer, because any other
 * item fails the casts below.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.offer

import android.view.ViewGroup
import android.view.LayoutInflater
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import no.prinelor.bella.databinding.ItemDashboardOfferBinding
import no.prinelor.bella.databinding.ItemDashboardRefundBinding
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent
import no.prinelor.bella.feature.home.dashboard.viewholder.DashboardViewHolder
import no.prinelor.bella.tools.extensions.dpAsPx

class OffersAdapter(
    private val viewEventListener: (DashboardViewEvent) -> Unit,
) : ListAdapter<DashboardListItem, RecyclerView.ViewHolder>(ItemDiffCallbacks()) {

    /**
     * The enum ordinal serves as the view type, and onCreateViewHolder compares it against the
     * same ordinals.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).let { item ->
            (item as DashboardListItem.Offer).type.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only REFUND gets the refund layout, and every other offer type falls through to the
        // general card.
        return when (viewType) {
            DashboardListItem.Offer.Type.REFUND.ordinal -> {
                ItemDashboardRefundBinding.inflate(inflater, parent).let { binding ->
                    binding.resizedForHorizontalScroll()
                    DashboardOfferRefundViewHolder(binding, viewEventListener)
                }
            }

            else -> {
                ItemDashboardOfferBinding.inflate(inflater, parent).let { binding ->
                    binding.resizedForHorizontalScroll()
                    DashboardOfferUnspecifiedViewHolder(binding, viewEventListener)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both holders created above must be DashboardViewHolder subclasses for this cast to
        // succeed.
        val viewHolder = (holder as DashboardViewHolder)
        viewHolder.bind(getItem(position))
    }

    companion object {
        private fun ViewBinding.resizedForHorizontalScroll() {
            val displayMetrics = root.context.resources.displayMetrics
            // For example, on a 1080 px wide screen where dpAsPx(48) gives 126 px, each card is
            // 954 px wide.
            val width = displayMetrics.widthPixels - dpAsPx(48)
            // The height comes from the inflated layout params, so root.layoutParams must already
            // be set at this point.
            root.layoutParams = RecyclerView.LayoutParams(width, root.layoutParams.height).apply {
                setMargins(dpAsPx(3), 0, dpAsPx(3), 0)
            }
        }
    }

    class ItemDiffCallbacks : DiffUtil.ItemCallback<DashboardListItem>() {

        /**
         * Matching ids let DiffUtil treat an entry as the same card, so the card is updated or
         * moved instead of removed and re-added.
         */
        override fun areItemsTheSame(
            oldItem: DashboardListItem,
            newItem: DashboardListItem,
        ): Boolean =
            (oldItem as DashboardListItem.Offer).id == (newItem as DashboardListItem.Offer).id

        /**
         * Contents are compared with the offer's equals, which decides whether a matched card is
         * rebound.
         */
        override fun areContentsTheSame(
            oldItem: DashboardListItem,
            newItem: DashboardListItem,
        ): Boolean =
            (oldItem as DashboardListItem.Offer).offer == (newItem as DashboardListItem.Offer).offer
    }
}
