/*
 * Shows the campaign row's dashboard items in two card layouts. getItemViewType picks the layout
 * from the item's class, and onCreateViewHolder inflates the matching binding into a holder.
 * onBindViewHolder then hands the item to that holder's bind. New lists go through ListAdapter and
 * are diffed with DashboardItemDiffCallback, and the holders report clicks back through
 * viewEventListener.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.campaign

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import no.rema.bella.R
import no.prinelor.bella.databinding.ItemDashboardCampaignLocalLinkBinding
import no.prinelor.bella.databinding.ItemDashboardCampaignOfferBinding
import no.prinelor.bella.feature.home.dashboard.DashboardItemDiffCallback
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent
import no.prinelor.bella.feature.home.dashboard.inflate
import no.prinelor.bella.feature.home.dashboard.viewholder.DashboardViewHolder

/**
 * The campaign row's cards: the campaign offers, then the link to the local campaign paper.
 */
class CampaignAdapter(
    private val viewEventListener: (DashboardViewEvent) -> Unit,
) : ListAdapter<DashboardListItem, DashboardViewHolder>(DashboardItemDiffCallback()) {

    /**
     * Only LocalCampaignUrl gets the link layout, and any other item type falls to the offer
     * layout.
     */
    override fun getItemViewType(position: Int) =
        if (getItem(position) is DashboardListItem.LocalCampaignUrl) TYPE_LOCAL_LINK else TYPE_OFFER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardViewHolder {
        return if (viewType == TYPE_LOCAL_LINK) {
            DashboardCampaignLocalLinkViewHolder(ItemDashboardCampaignLocalLinkBinding.bind(parent.inflate(R.layout.item_dashboard_campaign_local_link)), viewEventListener)
        } else {
            DashboardCampaignOfferViewHolder(ItemDashboardCampaignOfferBinding.bind(parent.inflate(R.layout.item_dashboard_campaign_offer)), viewEventListener)
        }
    }

    override fun onBindViewHolder(holder: DashboardViewHolder, position: Int) {
        // getItem reads from the list that ListAdapter last committed, so the position always
        // matches the current list.
        holder.bind(getItem(position))
    }

    private companion object {
        const val TYPE_OFFER = 0
        const val TYPE_LOCAL_LINK = 1
    }
}
