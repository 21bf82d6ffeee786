package no.prinelor.bella.feature.home.dashboard

import android.content.Context
import no.rema.bella.R
import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.data.model.NonActivatedOffer

/**
 * The rows of the home dashboard and of the horizontal lists nested in it.
 */
sealed class DashboardListItem {

    /**
     * A card that may show a strip in the top bar's colour, so the first card blends with the bar
     * above the list.
     */
    interface TopBlendable {
        val blendWithTop: Boolean
        fun withBlending(blendWithTop: Boolean): DashboardListItem
    }

    data class Barcode(
        val barcode: no.prinelor.bella.feature.barcode.Barcode,
        override val blendWithTop: Boolean = false,
    ) : DashboardListItem(), TopBlendable {
        override fun withBlending(blendWithTop: Boolean) = copy(blendWithTop = blendWithTop)
    }

    data class Offer(
        val offer: DiscountOffer,
        val type: Type = Type.fromOffer(offer),
        val decorationRes: Int? = null,
    ) : DashboardListItem() {
        val id: String get() = offer.id

        enum class Type {
            UNSPECIFIED, REFUND, RECIPE, BABY_PACKAGE;

            companion object {
                fun fromOffer(offer: DiscountOffer): Type = when {
                    offer.isOfferRefundType() -> REFUND
                    offer.isOfferRecipeType() -> RECIPE
                    offer.offerHeader.code == "11" -> BABY_PACKAGE
                    else -> UNSPECIFIED
                }
            }
        }
    }

    /**
     * A group's offers in one horizontal row.
     */
    data class Offers(val items: List<Offer>, val id: String) : DashboardListItem()

    /**
     * The title above a group that holds a single offer.
     */
    data class Header(val header: DiscountOffer.Header) : DashboardListItem()

    data class GroupHeader(val header: DiscountOffer.Header, val childrenCount: Int) : DashboardListItem() {
        companion object {
            /**
             * The 10% group's header: its title, and under it the last day that its offers hold.
             */
            fun forTenPc(context: Context, header: DiscountOffer.Header, offers: List<DiscountOffer>): GroupHeader {
                val validUntil = offers.map { it.validTo }
                    .takeIf { it.isNotEmpty() }
                    ?.let { context.getString(R.string.ten_pc_dashboard_offers_header_subtitle, it.getEndTimeDateText()) }
                return GroupHeader(
                    header.copy(title = header.title ?: context.getString(R.string.ten_pc_title), underlined = validUntil),
                    offers.size,
                )
            }
        }
    }

    /**
     * The 10% offers: the offers that wait to be revealed and activated, or else the group's
     * activated offers under its header.
     */
    data class PPOffers(
        val header: GroupHeader,
        val notActivatedOffers: List<NonActivatedOffer>,
        override val blendWithTop: Boolean = false,
    ) : DashboardListItem(), TopBlendable {
        override fun withBlending(blendWithTop: Boolean) = copy(blendWithTop = blendWithTop)
    }

    data class TenPcAcceptConsent(
        val consent: Consent,
        override val blendWithTop: Boolean = false,
    ) : DashboardListItem(), TopBlendable {
        override fun withBlending(blendWithTop: Boolean) = copy(blendWithTop = blendWithTop)
    }

    data object TenPcExplanation : DashboardListItem()

    /**
     * The campaign row; its offers are collected by the row itself.
     */
    data object Campaign : DashboardListItem()

    data class CampaignOffer(val offer: no.prinelor.bella.data.model.CampaignOffer) : DashboardListItem()

    data class LocalCampaignUrl(val url: String) : DashboardListItem()

    /**
     * The baby package row; its offers are collected by the row itself.
     */
    data class BabyPackageOffers(val header: DiscountOffer.Header) : DashboardListItem()

    data object BabyPackageExplanation : DashboardListItem()

    data object BabyPackageRemove : DashboardListItem()
}
