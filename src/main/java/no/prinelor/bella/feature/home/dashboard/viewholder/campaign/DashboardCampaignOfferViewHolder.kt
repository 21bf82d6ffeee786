/*
 * Binds a CampaignOffer dashboard item into a card: a click on the root view emits ItemClicked,
 * Picasso loads the offer image, and the placeholder stays visible until that load succeeds. The
 * view also shows a validity date with a Norwegian month name, the title and subtitle, and hands
 * the offer to the price tag.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.campaign

import androidx.core.view.isVisible
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.util.Locale
import no.rema.bella.R
import no.prinelor.bella.databinding.ItemDashboardCampaignOfferBinding
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent
import no.prinelor.bella.feature.home.dashboard.viewholder.DashboardViewHolder
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle

class DashboardCampaignOfferViewHolder(
	val binding: ItemDashboardCampaignOfferBinding,
	val viewEventListener: (DashboardViewEvent) -> Unit
) : DashboardViewHolder(binding.root) {

	init {
		binding.card.styleCardShadow()
	}

	override fun bind(item: DashboardListItem) = with(binding) {
		val campaignOfferItem = item as DashboardListItem.CampaignOffer
		val offer = campaignOfferItem.offer

		root.setOnClickListener {
			viewEventListener(DashboardViewEvent.ItemClicked(item))
		}

		// Reset on every bind because a recycled holder may have hidden the placeholder for a
		// previous offer.
		imagePlaceholder.isVisible = true

		Picasso
			.get()
			.load(offer.imageUrl.ifBlank { null })
			.into(image, object : Callback {
				override fun onSuccess() {
					imagePlaceholder.isVisible = false
				}

				override fun onError(e: Exception?) {
					imagePlaceholder.isVisible = true
				}
			})

		// Zero-padded day plus Norwegian standalone month, e.g. validTo on 5 March gives "05.
		// mars" in the string resource.
		validThrough.text = root.context.getString(R.string.campaign_valid_through, "${offer.validTo.format(DateTimeFormatter.ofPattern("dd"))}. ${offer.validTo.month.getDisplayName(TextStyle.FULL_STANDALONE, Locale("no"))}")

		title.text = offer.title
		subtitle.text = offer.subtitle

		priceTag.isVisible = true
		priceTag.bind(offer)
	}
}
