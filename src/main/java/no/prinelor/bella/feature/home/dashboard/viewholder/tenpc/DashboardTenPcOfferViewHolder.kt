/*
 * Binds one offer item to a dashboard card. It loads the offer image over a placeholder, fills the
 * title, subtitle and discount text, marks unviewed offers with an icon, and reports clicks as
 * ItemClicked events. For retention or winback offers, the active experiments from
 * ExperimentUseCase decide which of two tag views, if either, shows extra text.
 * fadeOutNewOfferIndicator can later fade out the new-offer icon.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.tenpc

import android.view.View
import android.widget.TextView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import no.rema.bella.R
import no.prinelor.bella.databinding.ItemDashboardTenpcOfferBinding
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent
import no.prinelor.bella.feature.home.dashboard.viewholder.offer.DashboardOfferViewHolder
import no.prinelor.bella.feature.main.ExperimentUseCase

class DashboardTenPcOfferViewHolder(
  val binding: ItemDashboardTenpcOfferBinding,
  val viewEventListener: (DashboardViewEvent) -> Unit,
  val experimentUseCase: ExperimentUseCase
) : DashboardOfferViewHolder(binding.rootView) {
  init {
    binding.card.styleCardShadow()
  }

  override fun bind(item: DashboardListItem) {
    val offer = (item as DashboardListItem.Offer).offer
    this.offer = offer
    binding.imagePlaceholder.visibility = View.VISIBLE
    Picasso
      .get()
      .load(if (offer.imageUrl.isNullOrBlank()) null else offer.imageUrl)
      .into(binding.image, object : Callback {
        override fun onSuccess() {
          binding.imagePlaceholder.visibility = View.GONE
        }

        override fun onError(e: Exception?) {
          binding.imagePlaceholder.visibility = View.VISIBLE
        }
      })
    binding.title.text = offer.discountHeaderText
    // Example: an offer with two GTINs gets no description, so the subtitle falls back to the
    // string resource. A single-GTIN group offer uses its product unit, and others use the article
    // packing size; either of these being null also falls back.
    val description = if (offer.gtins.size > 1) {
      null
    } else if (offer.isGroupOffer()) {
      offer.productUnit
    } else {
      offer.article?.packingSize
    }
    binding.subtitle.text = description ?: binding.rootView.context.getString(R.string.ten_pc_pricecut_subheader)
    // Any fractional part of value is dropped, so 25.7 shows as -25.
    binding.discountValue.text = "-${offer.value.toInt()}"
    binding.newOfferIcon.visibility = if (!offer.hasViewed) View.VISIBLE else View.GONE
    binding.rootView.setOnClickListener {
      viewEventListener.invoke(DashboardViewEvent.ItemClicked(item))
    }

    val isRetention = offer.marketingObjective == "Retention SKU"
    val isWinback = offer.marketingObjective == "SKU Winback"
    val expFirstLineTag: TextView = binding.experimentSkuTag1
    val expNewLineTag: TextView = binding.experimentSkuTag2
    // Both tags are hidden before the checks so that a tag set in an earlier bind of this holder
    // does not stay visible.
    expFirstLineTag.visibility = View.GONE
    expNewLineTag.visibility = View.GONE
    // If both experiments are active, experiment 1 wins and only the first-line tag shows; other
    // objectives leave both tags hidden.
    if (isRetention) {
      if (experimentUseCase.getActiveExperiments().contains("marketing_objective_experiment_1")) {
        expFirstLineTag.visibility = View.VISIBLE
        expFirstLineTag.text = expFirstLineTag.context.getText(R.string.ten_pc_pricecut_tried_this)
      } else if (experimentUseCase.getActiveExperiments().contains("marketing_objective_experiment_2")) {
        expNewLineTag.visibility = View.VISIBLE
        expNewLineTag.text = expNewLineTag.context.getText(R.string.ten_pc_pricecut_tried_this_new_line)
      }
    } else if (isWinback) {
      if (experimentUseCase.getActiveExperiments().contains("marketing_objective_experiment_1")) {
        expFirstLineTag.visibility = View.VISIBLE
        expFirstLineTag.text = expFirstLineTag.context.getText(R.string.ten_pc_pricecut_long_time_no_see)
      } else if (experimentUseCase.getActiveExperiments().contains("marketing_objective_experiment_2")) {
        expNewLineTag.visibility = View.VISIBLE
        expNewLineTag.text = expNewLineTag.context.getText(R.string.ten_pc_pricecut_long_time_no_see_new_line)
      }
    }
  }

  override fun fadeOutNewOfferIndicator() {
    binding.newOfferIcon.fadeOut()
  }

  companion object
}
