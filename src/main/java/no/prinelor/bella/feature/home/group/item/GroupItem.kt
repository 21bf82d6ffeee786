/*
 * Models the entries a grouped home list can show as a sealed set of kinds, each with a string id
 * and a grid span. Offer and URL entries default to a span of 1. All other kinds keep the base
 * span of 2. Ids come from offer, header or URL data, or are fixed strings.
 */
package no.prinelor.bella.feature.home.group.item

import java.util.UUID

sealed class GroupItem(
    open val gridSpan: Int = 2,
    open val id: String,
) {
    data class CampaignOffer(
        val offer: no.prinelor.bella.data.model.CampaignOffer,
        override val gridSpan: Int = 1,
    ) : GroupItem(id = "CampaignOffer" + offer.productId)

    data class DiscountOffer(
        val offer: no.prinelor.bella.data.model.DiscountOffer,
        override val gridSpan: Int = 1,
    ) : GroupItem(id = offer.id)

    data class Header(val header: no.prinelor.bella.data.model.DiscountOffer.Header) : GroupItem(id = "Header" + header.id)

    data class LocalCampaignUrl(
        val url: String,
        override val gridSpan: Int = 1,
    ) : GroupItem(id = "localCampaignUrl:$url")

    data class CampaignDisclaimer(
        val text: String,
    ) : GroupItem(id = "CampaignDisclaimer")

    data object BabyPackageExplanation : GroupItem(id = "BabyPackageExplanation")

    data object BabyPackageRemove : GroupItem(id = "BabyPackageRemove")

    /**
     * An EndOfList built without an id gets a fresh random UUID, so two default instances are
     * never equal to each other.
     */
    data class EndOfList(
        override val id: String = UUID.randomUUID().toString(),
    ) : GroupItem(id = id)
}
