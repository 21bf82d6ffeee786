/*
 * Shows a fixed explanation card whose close button sends DismissTenPcExplanation to the listener;
 * the handler is set once in init because it needs no item data.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.tenpc

import no.prinelor.bella.databinding.ItemDashboardTenpcExplanationBinding
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent
import no.prinelor.bella.feature.home.dashboard.viewholder.DashboardViewHolder

class DashboardTenPcExplanationViewHolder(
  binding: ItemDashboardTenpcExplanationBinding,
  val viewEventListener: (DashboardViewEvent) -> Unit
) : DashboardViewHolder(binding.rootView) {
  init {
    binding.card.styleCardShadow()
    binding.close.setOnClickListener {
      viewEventListener.invoke(DashboardViewEvent.DismissTenPcExplanation)
    }
  }

  /**
   * Left empty because nothing on this card depends on the bound item.
   */
  override fun bind(item: DashboardListItem) {
  }
}
