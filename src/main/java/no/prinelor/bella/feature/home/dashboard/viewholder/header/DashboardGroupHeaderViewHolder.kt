/*
 * Binds a dashboard group header row: a title that may carry a child count, an optional subtitle,
 * and a show-all button whose label depends on the header code. Tapping the button sends a
 * ShowGroup event carrying the bound item to the listener passed in by the creator.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.header

import androidx.core.view.isVisible
import no.rema.bella.R
import no.prinelor.bella.databinding.ItemDashboardGroupHeaderBinding
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent
import no.prinelor.bella.feature.home.dashboard.viewholder.DashboardViewHolder

class DashboardGroupHeaderViewHolder(
    val binding: ItemDashboardGroupHeaderBinding,
    val eventListener: (DashboardViewEvent) -> Unit
) :
    DashboardViewHolder(binding.rootView) {

    override fun bind(item: DashboardListItem) {
        // The cast throws ClassCastException for any other item type, so this holder must only be
        // bound with GroupHeader items.
        item as DashboardListItem.GroupHeader
        val title = binding.title
        val numberOfChildren = item.childrenCount
        val header = item.header
        val shouldDisplayChildrenCount = numberOfChildren > 0 &&
            header.code != "HEADER_CODE_CAMPAIGN_DUMMY" &&
            header.code != "2704"

        // With title "Offers" and childrenCount 3 this gives "Offers (3)"; a zero count, the
        // campaign dummy code or code 2704 leaves only the title.
        title.text = header.title + if (shouldDisplayChildrenCount) " ($numberOfChildren)" else ""
        title.isVisible = header.title != null

        binding.subtitle.run {
            isVisible = header.underlined != null
            text = (header.underlined)
        }

        val showAllStringRes = when (header.code) {
            "HEADER_CODE_CAMPAIGN_DUMMY" -> R.string.campaign_show_all
            else -> R.string.ten_pc_dashboard_offers_show_all
        }
        binding.showAllButton.run {
            text = context.getString(showAllStringRes)
            setOnClickListener {
                eventListener.invoke(DashboardViewEvent.ShowGroup(item))
            }
        }
    }
}
