/*
 * Binds a baby-package offer row. bind casts the item to an Offer, stores it in the inherited
 * offer property, loads its image with Picasso and fills in the texts. fadeOutNewOfferIndicator
 * fades out the badge that bind shows for offers that have not been viewed.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.babypackage

import androidx.core.view.isVisible

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import no.prinelor.bella.databinding.ItemDashboardBabyPackageOfferBinding
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent
import no.prinelor.bella.feature.home.dashboard.viewholder.offer.DashboardOfferViewHolder

class DashboardBabyPackageOfferViewHolder(
    private val binding: ItemDashboardBabyPackageOfferBinding,
    private val viewEventListener: (DashboardViewEvent) -> Unit
) : DashboardOfferViewHolder(binding.rootView) {

    init {
        binding.card.styleCardShadow()
    }

    override fun bind(item: DashboardListItem) {
        // Throws ClassCastException for any item that is not an Offer.
        val offer = (item as DashboardListItem.Offer).offer
        this.offer = offer
        with(binding) {
            // Shown before each load so a recycled row does not keep the previous row's state. The
            // callbacks hide it on success and keep it on error.
            imagePlaceholder.isVisible = true
            Picasso.get()
                .load(offer.imageUrl.takeUnless { it.isNullOrBlank() })
                .into(
                    offerImage,
                    object : Callback {
                        override fun onError(e: Exception?) {
                            imagePlaceholder.isVisible = true
                        }

                        override fun onSuccess() {
                            imagePlaceholder.isVisible = false
                        }
                    }
                )
            title.setText(offer.discountHeaderText)
            subtitle.setText(offer.discountSubheaderText)
            newOfferIcon.isVisible = !offer.hasViewed
            rootView.setOnClickListener { viewEventListener(DashboardViewEvent.ItemClicked(item)) }
        }
    }

    override fun fadeOutNewOfferIndicator() {
        binding.newOfferIcon.fadeOut()
    }
}
