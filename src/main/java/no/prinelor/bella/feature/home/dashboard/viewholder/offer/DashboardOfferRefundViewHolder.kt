/*
 * Shows a refund offer card: a formatted refund amount, header and subheader texts, and a
 * new-offer icon that is visible until the offer has been viewed. Tapping hides the icon and sends
 * ItemClicked with the item, and the offer is stored in the inherited field.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.offer

import androidx.core.view.isVisible
import no.rema.bella.R
import no.prinelor.bella.databinding.ItemDashboardRefundBinding
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent
import no.prinelor.bella.tools.FormatUtil

class DashboardOfferRefundViewHolder(
    val binding: ItemDashboardRefundBinding,
    val viewEventListener: (DashboardViewEvent) -> Unit
) :
    DashboardOfferViewHolder(binding.rootView) {

    init {
        binding.rootView.styleCardShadow()
    }

    override fun bind(item: DashboardListItem) {
        item as DashboardListItem.Offer

        // FormatUtil formats the offer value, and the result is inserted into the refund_amount
        // string resource.
        binding.refundText.text = binding.rootView.context.getString(
            R.string.refund_amount,
            FormatUtil.formatDoublePrice(item.offer.value)
        )
        binding.title.text = item.offer.discountHeaderText
        binding.subtitle.text = item.offer.discountSubheaderText
        binding.newOfferIcon.isVisible = !item.offer.hasViewed

        binding.rootView.setOnClickListener {
            binding.newOfferIcon.isVisible = false
            viewEventListener.invoke(DashboardViewEvent.ItemClicked(item))
        }

        // This is set on every bind, so a recycled holder refers to its latest item and not an
        // earlier one.
        this.offer = item.offer
    }

    override fun fadeOutNewOfferIndicator() {
        binding.newOfferIcon.fadeOut()
    }
}
