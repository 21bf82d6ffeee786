/*
 * Binds a local campaign link dashboard item to a card that reports clicks on the card as
 * ItemClicked events.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.campaign

import no.prinelor.bella.databinding.ItemDashboardCampaignLocalLinkBinding
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent
import no.prinelor.bella.feature.home.dashboard.viewholder.DashboardViewHolder

class DashboardCampaignLocalLinkViewHolder(
	val binding: ItemDashboardCampaignLocalLinkBinding,
	val viewEventListener: (DashboardViewEvent) -> Unit
) : DashboardViewHolder(binding.root) {

	/**
	 * Runs once per holder, so the shadow styling is not repeated when the holder is rebound.
	 */
	init {
		binding.card.styleCardShadow()
	}

	override fun bind(item: DashboardListItem) {
		// Throws ClassCastException for any other item type, so only LocalCampaignUrl items may be
		// routed to this holder.
		val localCampaignUrl = item as DashboardListItem.LocalCampaignUrl

		binding.card.setOnClickListener {
			// Forwards the unchanged list item so the listener decides what the click does.
			viewEventListener(DashboardViewEvent.ItemClicked(item))
		}
	}
}
