/*
 * A dashboard card with a button that sends RemoveBabyPackage to the listener given at
 * construction. It carries no per-item data, so bind does nothing and all setup happens once in
 * init.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.babypackage

import no.prinelor.bella.databinding.ItemDashboardBabyPackageRemoveBinding
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent
import no.prinelor.bella.feature.home.dashboard.viewholder.DashboardViewHolder

class DashboardBabyPackageRemoveViewHolder(
    binding: ItemDashboardBabyPackageRemoveBinding,
    viewEventListener: (viewEvent: DashboardViewEvent) -> Unit
) : DashboardViewHolder(binding.rootView) {
    init {
        binding.card.styleCardShadow()
        binding.removeButton.setOnClickListener { viewEventListener(DashboardViewEvent.RemoveBabyPackage) }
    }

    override fun bind(viewItem: DashboardListItem) {
    }
}
