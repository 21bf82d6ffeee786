/*
 * Binds a plain dashboard header row, showing the title and the subtitle only when each is
 * non-null and hiding each view otherwise.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.header

import androidx.core.view.isVisible
import no.prinelor.bella.databinding.ItemDashboardHeaderBinding
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.viewholder.DashboardViewHolder

class DashboardHeaderViewHolder(val binding: ItemDashboardHeaderBinding) :
    DashboardViewHolder(binding.rootView) {

    override fun bind(item: DashboardListItem) {
        // The cast throws ClassCastException unless the item is a Header, so this holder must only
        // be bound with Header items.
        item as DashboardListItem.Header

        val header = item.header

        binding.title.run {
            isVisible = header.title != null
            text = (header.title)
        }

        binding.subtitle.run {
            isVisible = header.underlined != null
            text = (header.underlined)
        }
    }
}
