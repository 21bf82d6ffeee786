/*
 * Shows a general offer card with a Picasso-loaded image, an optional decoration overlay, header
 * texts, an optional counter and a new-offer icon. Tapping hides the icon and sends ItemClicked,
 * and each bind stores the offer in the inherited field.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.offer

import androidx.core.view.isVisible
import com.squareup.picasso.Picasso
import no.rema.bella.R
import no.prinelor.bella.databinding.ItemDashboardOfferBinding
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent

class DashboardOfferUnspecifiedViewHolder(
    val binding: ItemDashboardOfferBinding,
    val viewEventListener: (DashboardViewEvent) -> Unit
) :
    DashboardOfferViewHolder(binding.rootView) {

    init {
        binding.card.styleCardShadow()
    }

    override fun bind(item: DashboardListItem) {
        item as DashboardListItem.Offer

        // Blank URLs become null. The same drawable serves as the placeholder while loading and as
        // the fallback if loading fails.
        Picasso.get()
            .load(item.offer.imageUrl.takeUnless { it.isNullOrBlank() })
            .error(R.drawable.ic_placeholder_promotions)
            .placeholder(R.drawable.ic_placeholder_promotions)
            .into(binding.offerImage)

        binding.offerImageDecoration.run {
            isVisible = item.decorationRes != null
            // Resource id 0 clears the image when there is no decoration, so a recycled view keeps
            // no stale overlay.
            setImageResource(item.decorationRes ?: 0)
        }

        binding.title.text = item.offer.discountHeaderText
        binding.subtitle.text = item.offer.discountSubheaderText

        binding.counterText.run {
            isVisible = item.offer.offerCounter != null
            // When the counter is null the text is still filled in with 0, but the view is hidden.
            text = resources.getString(R.string.promotions_counter, item.offer.offerCounter ?: 0)
        }

        binding.newOfferIcon.isVisible = !item.offer.hasViewed

        binding.rootView.setOnClickListener {
            binding.newOfferIcon.isVisible = false
            viewEventListener.invoke(DashboardViewEvent.ItemClicked(item))
        }

        this.offer = item.offer
    }

    override fun fadeOutNewOfferIndicator() {
        binding.newOfferIcon.fadeOut()
    }
}
