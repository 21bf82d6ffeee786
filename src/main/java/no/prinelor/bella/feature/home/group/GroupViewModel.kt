/*
 * Builds the toolbar title and item list for one offer group, both chosen by the header's code. A
 * campaign header merges campaign offers with the user's local campaign URL. Any other header
 * loads the offers for its code and wraps them in extra rows for that group. Offer clicks send an
 * analytics event and a tracking call.
 */
package no.prinelor.bella.feature.home.group

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import no.rema.bella.R
import android.app.Application
import no.prinelor.bella.data.model.CampaignOffer
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.feature.home.LocalCampaignUrlUseCase
import no.prinelor.bella.feature.home.dashboard.getEndTimeDateText
import no.prinelor.bella.feature.home.group.item.GroupItem
import no.prinelor.bella.service.CampaignService
import no.prinelor.bella.service.OffersService
import no.prinelor.bella.service.TrackingService
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService

class GroupViewModel(
  header: DiscountOffer.Header,
  context: Context,
  offersService: OffersService,
  campaignService: CampaignService,
  localCampaignUrlUseCase: LocalCampaignUrlUseCase,
  private val trackingService: TrackingService
) : AndroidViewModel(context.applicationContext as Application) {

  val items: StateFlow<List<GroupItem>>
  val title: String

  init {
    // Three known codes get fixed string resources. Any other code uses the header's own title, or
    // an empty string if that is null.
    title = when (header.code) {
      "11" -> getApplication<Application>().getString(R.string.baby_package_toolbar_title)
      "2704" -> getApplication<Application>().getString(R.string.ten_pc_title)
      "HEADER_CODE_CAMPAIGN_DUMMY" -> getApplication<Application>().getString(R.string.campaign_dashboard_header_title)
      else -> header.title.orEmpty()
    }
    // Either branch goes through stateIn in viewModelScope. It starts on the first collector and
    // holds an empty list until the source emits.
    items = if (header.code == "HEADER_CODE_CAMPAIGN_DUMMY") {
      val localCampaignUrlFlow = localCampaignUrlUseCase.getUserLocalCampaignUrlFlow()

      // combine emits only after both flows have emitted once, then maps again whenever either
      // changes.
      combine(campaignService.getCampaignOffersFlow(), localCampaignUrlFlow, ::mapCampaignOffers)
    } else {
      offersService.getOffersByHeaderCode(header.code.orEmpty()).map { offers ->
        mutableListOf<GroupItem>().also { itemList ->
          if (header.code == "2704") {
            // The subtitle's date text comes from every offer's validTo. With no offers, the
            // header row is still added, with a null title.
            val endTimes = offers.map { it.validTo }
            val subtitle =
              if (endTimes.isEmpty()) null
              else getApplication<Application>().getString(R.string.ten_pc_dashboard_offers_header_subtitle, endTimes.getEndTimeDateText())
            itemList.add(GroupItem.Header(DiscountOffer.Header(title = subtitle)))
            itemList.addAll(offers.map(GroupItem::DiscountOffer))
          } else if (header.code == "11") {
            // Baby-package groups get an explanation row before the offers and a remove row after
            // them.
            itemList.add(GroupItem.BabyPackageExplanation)
            itemList.addAll(offers.map(GroupItem::DiscountOffer))
            itemList.add(GroupItem.BabyPackageRemove)
          } else {
            itemList.addAll(offers.map(GroupItem::DiscountOffer))
          }
          // Every non-campaign list ends with two EndOfList rows, even when there are no offers.
          itemList.add(GroupItem.EndOfList())
          itemList.add(GroupItem.EndOfList())
        }
      }
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
  }

  private fun mapCampaignOffers(campaignOffers: List<CampaignOffer>, localCampaignUrl: String?): MutableList<GroupItem> {
    return mutableListOf<GroupItem>().apply {
      // sortedByDescending is stable, so emphasized offers come first and each part stays in
      // ascending impact order. For example, A(impact 3), B(1, emphasized) and C(2) come out as B,
      // C, A.
      addAll(campaignOffers.sortedBy { it.impact }.sortedByDescending { it.isEmphasized }.map(GroupItem::CampaignOffer))
      // The URL row is added only when the URL is non-null, after all offer rows.
      localCampaignUrl?.run { add(GroupItem.LocalCampaignUrl(this)) }
      // Disclaimer is taken from the first offer (in original order) that has a non-blank one
      campaignOffers.firstOrNull { !it.campaignDisclaimer.isNullOrBlank() }?.campaignDisclaimer
        ?.run { add(GroupItem.CampaignDisclaimer(this)) }
    }
  }

  fun onOfferClick(offer: DiscountOffer) {
    // The analytics event and the tracking call run in one coroutine, which is cancelled with the
    // view model.
    viewModelScope.launch {
      val bundle = Bundle()
      bundle.putString("offerId", offer.id)
      FirebaseAnalyticsService.logFirebaseEvent("offer_has_been_seen", bundle)
      trackingService.trackDiscountDetailsShown(offer.id)
    }
  }
}
