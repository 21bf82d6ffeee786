/*
 * Holds one campaign offer's pricing and display data as a serializable value, including the
 * products in a bundle, and formats its end date for the user. The date text is built from validTo
 * with a Norwegian month name and inserted into a string resource.
 */
package no.prinelor.bella.data.model

import android.content.Context
import java.io.Serializable
import java.util.Locale
import no.rema.bella.R
import org.threeten.bp.LocalDateTime
import org.threeten.bp.Month
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle

data class CampaignOffer(
    val productId: Long,
    val title: String,
    val subtitle: String,
    val imageUrl: String,
    val discountDeal: String,
    val discountWafer: String,
    val discountPriceBox: String,
    val discountChatBobble: String,
    val discountPercent: Int,
    val priceKrone: String,
    val priceOre: String,
    val validFrom: LocalDateTime,
    val validTo: LocalDateTime,
    val hasBeforePrice: Boolean,
    val beforePrice: Double,
    val unit: String,
    val hasMultipleProducts: Boolean,
    val hasDepot: Boolean,
    val isEmphasized: Boolean,
    val impact: String,
    val isBundle: Boolean,
    val bundledProducts: List<BundledProduct>,
    val campaignDisclaimer: String? = null
) : Serializable {

    /**
     * Only the name and image URL are readable from outside; the other fields stay private but are
     * still serialized with the offer.
     */
    data class BundledProduct(
        private val epd: String,
        private val productSupplier: String,
        private val productName: String,
        private val gtin: List<String>,
        private val productId: String,
        private val imageUrl: String
    ) : Serializable {
        fun getProductName(): String {
            return productName
        }

        fun getImageUrl(): String {
            return imageUrl
        }
    }

    // Util functions
    fun getUserVisibleValidToText(context: Context): String {
        // The "dd" pattern pads to two digits, so the 5th becomes "05".
        val dayStr = DateTimeFormatter.ofPattern("dd").format(validTo)
        val month = Month.of(validTo.monthValue)
        // FULL_STANDALONE asks for the month's full name as it reads on its own, in Norwegian.
        val monthStr = month?.getDisplayName(TextStyle.FULL_STANDALONE, Locale("no"))
        // The 5th of March gives "05. " followed by the month name.
        val validToStr = "$dayStr. $monthStr"
        return context.getString(R.string.campaign_valid_through, validToStr)
    }
}
