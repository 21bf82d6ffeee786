/*
 * Shows a horizontally paging carousel of offers inside one dashboard row. The nested list is set
 * up once in init with a horizontal layout, an OffersAdapter, a scroll listener that reports seen
 * offers, and a snap helper. bind only passes the row's items to that adapter, and card events and
 * seen events leave through the same viewEventListener.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.offer

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import no.prinelor.bella.databinding.ItemDashboardOffersBinding
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent
import no.prinelor.bella.feature.home.dashboard.viewholder.DashboardViewHolder

class DashboardOffersViewHolder(
    val binding: ItemDashboardOffersBinding,
    val viewEventListener: (DashboardViewEvent) -> Unit,
) : DashboardViewHolder(binding.root) {

    init {
        binding.recyclerView.apply {
            // The null check limits setup to one pass, so the scroll listener and snap helper are
            // attached to this nested list only once.
            if (adapter == null) {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = OffersAdapter(viewEventListener)

                addOnScrollListener(
                    HandleOffersSeenRecyclerListener { sku ->
                        viewEventListener(DashboardViewEvent.DiscountOfferSeen(sku))
                    },
                )

                PagerSnapHelper().attachToRecyclerView(this)
            }
        }
    }

    override fun bind(item: DashboardListItem) {
        // The casts require an OffersAdapter and a DashboardListItem.Offers row; any other item
        // type throws ClassCastException.
        val adapter = binding.recyclerView.adapter as OffersAdapter
        adapter.submitList((item as DashboardListItem.Offers).items)
    }
}
