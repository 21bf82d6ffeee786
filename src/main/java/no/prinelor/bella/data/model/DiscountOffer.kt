/*
 * Holds one discount offer and its display header as Serializable values, with predicates that
 * classify the offer by comparing its header code, id or product unit with fixed strings. The
 * predicates read state and change nothing; hasViewed, isActivated and offerCounter are the
 * mutable fields.
 */
package no.prinelor.bella.data.model

import java.io.Serializable

data class DiscountOffer(
    val id: String,
    val discountHeaderText: String,
    val discountSubheaderText: String?,
    val discountDescriptionText: String?,
    val productUnit: String?,
    val imageUrl: String?,
    var hasViewed: Boolean = false,
    val pushImageUrl: String?,
    val urlVideo: String?,
    val urlMarketing: String?,
    val buttonText: String?,
    val validFrom: Long,
    val validTo: Long,
    val value: Double,
    val typeCode: String?,
    val gtins: List<String>,
    val typeDescription: String?,
    val headerId: Long,
    val offerHeader: Header,
    val activator: String?,
    var isActivated: Boolean,
    var offerCounter: Int? = null,
    val article: Article? = null,
    val marketingObjective: String?
) : Serializable {

    /**
     * Every field has a default, so Header() with no arguments builds the EMPTY instance; priority
     * defaults to Int.MAX_VALUE.
     */
    data class Header(
        val id: Long = 1,
        val title: String? = null,
        val priority: Int = Int.MAX_VALUE,
        val underlined: String? = null,
        val code: String? = null
    ) : Serializable {

        companion object {
            @JvmField
            val EMPTY = Header()
        }

    }

    /**
     * A null header code makes every code-based check false.
     */
    fun isOfferImportant(): Boolean = offerHeader.code == "911" || offerHeader.code == "611"

    fun isOfferRecipeType() = offerHeader.code == "9193"

    fun isOfferRefundType(): Boolean = id == "ph"

    /**
     * True only when the header code passes isTenPcOffer and both validFrom and validTo equal -1.
     */
    fun isStartPackageOffer() = isTenPcOffer() && validTo == -1L && validFrom == -1L

    fun is10PercentFruitAndVegOffer(): Boolean = id == "2016251"

    fun setHasViewed() {
        hasViewed = true
    }

    fun isGroupOffer() : Boolean{
        return productUnit == "Trykk for å lese mer"
    }

    fun isTenPcOffer() = offerHeader.code == "2704"
    fun isPersonalPriceCut() = offerHeader.code == "1"
    fun isDiaperCut() = offerHeader.code == "4521"
}
