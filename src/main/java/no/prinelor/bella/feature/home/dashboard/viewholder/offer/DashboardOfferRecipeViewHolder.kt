/*
 * Shows a recipe-style offer card with an image, header and subheader texts, and a new-offer
 * marker that stays visible until the offer is viewed or the card is tapped. A tap logs an
 * analytics event and then sends an ItemClicked event. The bound offer is stored in the inherited
 * offer field.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.offer

import androidx.core.view.isGone
import com.squareup.picasso.Picasso
import no.rema.bella.R
import no.prinelor.bella.databinding.ItemPromotionRecipeBinding
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService

class DashboardOfferRecipeViewHolder(
    val binding: ItemPromotionRecipeBinding,
    val viewEventListener: (DashboardViewEvent) -> Unit,
) : DashboardOfferViewHolder(binding.rootView) {

    init {
        binding.promotionRecipeCardView.styleCardShadow()
    }

    override fun bind(item: DashboardListItem) {
        item as DashboardListItem.Offer

        // A null or blank URL is turned into null, so Picasso shows only the placeholder and does
        // not try to load anything.
        Picasso.get()
            .load(item.offer.imageUrl.takeUnless { it.isNullOrBlank() })
            .placeholder(R.drawable.ic_placeholder_promotions)
            .into(binding.promotionCardRecipeImage)

        binding.promotionCardTitle.text = item.offer.discountHeaderText
        binding.promotionCardSubtitle.text = item.offer.discountSubheaderText

        binding.promotionCardImageStatus.isGone = item.offer.hasViewed

        binding.promotionRecipeCardView.setOnClickListener {
            FirebaseAnalyticsService.logFirebaseEvent("inspiration_season_entered", null)
            viewEventListener(DashboardViewEvent.ItemClicked(item))
            // The marker is hidden at once on tap, without the fade that fadeOutNewOfferIndicator
            // plays.
            binding.promotionCardImageStatus.isGone = true
        }

        this.offer = item.offer
    }

    override fun fadeOutNewOfferIndicator() {
        binding.promotionCardImageStatus.fadeOut()
    }
}
