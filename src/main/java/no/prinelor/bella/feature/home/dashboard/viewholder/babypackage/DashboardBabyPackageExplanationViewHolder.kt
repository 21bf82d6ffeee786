/*
 * Shows a fixed explanation card for the baby package, reusing the offer layout. All content is
 * set once in init because none of it depends on the item; bind only attaches the click listener.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.babypackage

import android.widget.ImageView

import androidx.core.view.isVisible

import no.rema.bella.R
import no.prinelor.bella.databinding.ItemDashboardBabyPackageOfferBinding
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent
import no.prinelor.bella.feature.home.dashboard.viewholder.DashboardViewHolder

class DashboardBabyPackageExplanationViewHolder(
    private val binding: ItemDashboardBabyPackageOfferBinding,
    private val viewEventListener: (DashboardViewEvent) -> Unit
) : DashboardViewHolder(binding.rootView) {

    init {
        with(binding) {
            card.styleCardShadow()

            // The image is a bundled drawable that is set right away, so the loading placeholder
            // is never needed.
            imagePlaceholder.isVisible = false
            with(offerImage) {
                setImageResource(R.drawable.ill_baby_package)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            title.setText(R.string.baby_package_dashboard_explanation_title)
            subtitle.setText(R.string.baby_package_dashboard_explanation_subtitle)
            // The new-offer badge has no meaning on this static card, so it stays hidden.
            newOfferIcon.isVisible = false
        }
    }

    override fun bind(item: DashboardListItem) {
        // Clicks are taken from the card, not from rootView as in the other holders shown here.
        binding.card.setOnClickListener { viewEventListener(DashboardViewEvent.ItemClicked(item)) }
    }
}
