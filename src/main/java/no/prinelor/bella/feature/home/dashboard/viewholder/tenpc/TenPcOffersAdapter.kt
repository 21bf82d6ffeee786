/*
 * Shows the dashboard items of the revealed 10% offers row in two card layouts. getItemViewType
 * picks the layout from the item's class, and onCreateViewHolder inflates the matching binding
 * into a holder. onBindViewHolder passes each item to that holder's bind. Lists are diffed with
 * DashboardItemDiffCallback, and the holders send clicks back through viewEventListener.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.tenpc

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import no.rema.bella.R
import no.prinelor.bella.databinding.ItemDashboardTenpcExplanationBinding
import no.prinelor.bella.databinding.ItemDashboardTenpcOfferBinding
import no.prinelor.bella.feature.home.dashboard.DashboardItemDiffCallback
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent
import no.prinelor.bella.feature.home.dashboard.inflate
import no.prinelor.bella.feature.home.dashboard.viewholder.DashboardViewHolder
import no.prinelor.bella.feature.main.ExperimentUseCase

/**
 * The revealed 10% offers: the explanation card while it is not dismissed, then the offers.
 */
class TenPcOffersAdapter(
    private val viewEventListener: (DashboardViewEvent) -> Unit,
    private val experimentUseCase: ExperimentUseCase,
) : ListAdapter<DashboardListItem, DashboardViewHolder>(DashboardItemDiffCallback()) {

    /**
     * Only TenPcExplanation gets the explanation layout, and every other item falls to the offer
     * layout.
     */
    override fun getItemViewType(position: Int) =
        if (getItem(position) is DashboardListItem.TenPcExplanation) TYPE_EXPLANATION else TYPE_OFFER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardViewHolder {
        return if (viewType == TYPE_EXPLANATION) {
            DashboardTenPcExplanationViewHolder(ItemDashboardTenpcExplanationBinding.bind(parent.inflate(R.layout.item_dashboard_tenpc_explanation)), viewEventListener)
        } else {
            // Only the offer holders receive experimentUseCase, while the explanation card gets
            // just the listener.
            DashboardTenPcOfferViewHolder(ItemDashboardTenpcOfferBinding.bind(parent.inflate(R.layout.item_dashboard_tenpc_offer)), viewEventListener, experimentUseCase)
        }
    }

    override fun onBindViewHolder(holder: DashboardViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private companion object {
        const val TYPE_EXPLANATION = 0
        const val TYPE_OFFER = 1
    }
}
