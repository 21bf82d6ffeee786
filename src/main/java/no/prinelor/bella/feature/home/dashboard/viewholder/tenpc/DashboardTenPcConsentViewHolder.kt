/*
 * Binds the dashboard consent card: the continue button sends an ItemClicked event carrying the
 * bound item to the listener, and a top strip is shown or collapsed per item.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.tenpc

import android.view.View
import no.prinelor.bella.databinding.ItemDashboardTenpcConsentBinding
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent
import no.prinelor.bella.feature.home.dashboard.viewholder.DashboardViewHolder

class DashboardTenPcConsentViewHolder(
  val binding: ItemDashboardTenpcConsentBinding,
  val viewEventListener: (DashboardViewEvent) -> Unit
) : DashboardViewHolder(binding.rootView) {
  init {
    binding.card.styleCardShadow()
  }

  override fun bind(item: DashboardListItem) {
    // The cast throws for any other item type, so only TenPcAcceptConsent items may be routed to
    // this holder.
    val tenPcAcceptOutreach = item as DashboardListItem.TenPcAcceptConsent
    binding.continueButton.setOnClickListener {
      viewEventListener.invoke(DashboardViewEvent.ItemClicked(tenPcAcceptOutreach))
    }
    binding.blueTopView.visibility = if (tenPcAcceptOutreach.blendWithTop) View.VISIBLE else View.GONE
  }
}
