/*
 * Turns discount offers, PP non-activated offers, campaign progress and the ten-percent consent
 * into the ordered dashboard list. Offers are grouped by their header, a header with code "2704"
 * is added when missing, and the headers are sorted with HeaderPriorityComparator. Each group is
 * then expanded into items chosen by its header code. A rejected pricing consent puts a consent
 * item first and changes how the "2704" group is shown. The model supplies the Application for
 * strings and is passed to DashboardViewModel.setupPPNonActivatedItems, which appends to the same
 * list.
 */
package no.prinelor.bella.feature.home.dashboard

import android.app.Application

import no.rema.bella.R
import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.data.model.NonActivatedOffer
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService

class ListItemsBuilder(private val model: DashboardViewModel) {

    suspend operator fun invoke(
        decorationRes: Int?,
        tenPcOffers: List<DiscountOffer>,
        ppOffers: List<NonActivatedOffer>,
        campaignOffers: List<CampaignOfferProgress>,
        tenPcConsent: Consent?,
    ): List<DashboardListItem> {
        // Only the event is logged here; building continues, so an empty input still yields the
        // "2704" section and any campaign section.
        if (tenPcOffers.isEmpty()) {
            FirebaseAnalyticsService.logFirebaseEvent("promotions_list_empty", null)
        }

        val groupedOffers = tenPcOffers.map { offer ->
            if (offer.id == "ph") {
                val updatedHeader = offer.offerHeader.copy(underlined = null)
                offer.copy(offerHeader = updatedHeader)
            } else {
                offer
            }
        }.groupBy { it.offerHeader }.toMutableMap()

        val listItems = mutableListOf<DashboardListItem>()

        // The pricing child counts only when its text is non-blank; a blank or null text gives a
        // null status, which is treated as not rejected.
        val pricingConsent = tenPcConsent?.children?.firstOrNull { it.id == "pricing" }
        val pricingConsentStatus = pricingConsent
            ?.takeIf { !it.text.isNullOrBlank() }
            ?.status
        val isPricingConsentRejected = pricingConsentStatus == Consent.Status.REJECTED

        if (isPricingConsentRejected) {
            // The non-null assertion holds because a REJECTED status can only come from a child of
            // tenPcConsent.
            listItems.add(DashboardListItem.TenPcAcceptConsent(tenPcConsent!!))
        }

        // The PP offers section is always present, even without offers
        if (groupedOffers.keys.none { it.code == "2704" }) {
            groupedOffers[DiscountOffer.Header(priority = 1, code = "2704")] = emptyList()
        }

        // sortedWith returns a separate list of keys, so removing groups from the map inside the
        // loop does not disturb the iteration. Headers with equal priority are ordered by their
        // first offers using offerComparator.
        groupedOffers.keys.sortedWith(HeaderPriorityComparator(groupedOffers)).forEach { header ->
            when (header.code) {
                "11" -> {
                    // This group only contributes its size to the header count; its offers are not
                    // listed as individual items here.
                    val count = groupedOffers.remove(header)?.size ?: 0
                    listItems.add(DashboardListItem.GroupHeader(header, count))
                    listItems.add(DashboardListItem.BabyPackageOffers(header))
                }
                "2704" -> {
                    // A non-empty "2704" group with PP offers is delegated to
                    // setupPPNonActivatedItems. Without PP offers, a PPOffers item is added only
                    // for a start package or when consent is not rejected. An empty group, such as
                    // the inserted placeholder, is always delegated.
                    if (!groupedOffers[header].isNullOrEmpty()) {
                        if (ppOffers.isNotEmpty()) {
                            DashboardViewModel.setupPPNonActivatedItems(
                                listItems,
                                model,
                                isPricingConsentRejected,
                                header,
                                ppOffers,
                            )
                        } else {
                            val ppOffersWaitingForActivation = groupedOffers.remove(header)
                            if (ppOffersWaitingForActivation != null &&
                                (ppOffersWaitingForActivation.isStartPackage() || !isPricingConsentRejected)
                            ) {
                                val groupHeader = DashboardListItem.GroupHeader.forTenPc(
                                    model.getApplication<Application>(),
                                    header,
                                    ppOffersWaitingForActivation,
                                )
                                listItems.add(
                                    DashboardListItem.PPOffers(
                                        header = groupHeader,
                                        notActivatedOffers = ppOffers,
                                    )
                                )
                            }
                        }
                    } else {
                        DashboardViewModel.setupPPNonActivatedItems(
                            listItems,
                            model,
                            isPricingConsentRejected,
                            header,
                            ppOffers,
                        )
                    }
                    groupedOffers.remove(header)

                    // The campaign section sits directly after the "2704" section, and its header
                    // count is the number of campaign offers, for example 3 campaign offers give a
                    // count of 3.
                    if (campaignOffers.isNotEmpty()) {
                        val headerTitle = model.getApplication<Application>().getString(R.string.campaign_dashboard_header_title)
                        val campaignHeader = DiscountOffer.Header(title = headerTitle, code = "HEADER_CODE_CAMPAIGN_DUMMY")
                        listItems.add(DashboardListItem.GroupHeader(campaignHeader, campaignOffers.size))
                        listItems.add(DashboardListItem.Campaign)
                    }
                }
                else -> {
                    // A single offer becomes a plain Header followed by one Offer. Several offers,
                    // for example 4, become GroupHeader(header, 4) and one Offers item keyed by
                    // the header id. An empty or missing group adds nothing.
                    val offers = groupedOffers.remove(header)?.sortedWith(offerComparator).orEmpty()
                    if (offers.size == 1) {
                        listItems.add(DashboardListItem.Header(header))
                        val offer = offers.first()
                        val offerType = DashboardListItem.Offer.Type.fromOffer(offer)
                        // takeIf yields null unless the type is UNSPECIFIED and the offer is not
                        // important, so only plain offers receive the decoration.
                        val decoration = decorationRes
                            .takeIf {
                                offerType == DashboardListItem.Offer.Type.UNSPECIFIED &&
                                    !offer.isOfferImportant()
                            }
                        listItems.add(DashboardListItem.Offer(offer, offerType, decoration))
                    } else if (offers.isNotEmpty()) {
                        listItems.add(DashboardListItem.GroupHeader(header, offers.size))
                        val members = offers.map { DashboardListItem.Offer(it) }
                        listItems.add(DashboardListItem.Offers(members, header.id.toString()))
                    }
                }
            }
        }

        return listItems
    }
}
