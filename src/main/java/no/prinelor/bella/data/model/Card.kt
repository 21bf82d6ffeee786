/*
 * Models a payment card or bank account and turns its numeric type id, bank and expiry fields into
 * the icon, display name and status checks the app shows. bankIconRes picks an icon from the
 * account state and the lowercase BIC table in the companion object. equals, hashCode and toString
 * are written by hand over the same thirteen properties. The mutable bank, hasBax, linkedCard and
 * parentId can change after construction, which changes equality and hash results. A Card used as
 * a hash key should not be changed while stored.
 */
package no.prinelor.bella.data.model

import com.google.gson.annotations.SerializedName
import no.rema.bella.R
import org.threeten.bp.LocalDate

class Card(
    val id: String,
    val cardNumber: String?,
    val cardTypeId: Int,
    val expiryMonth: Int,
    val expiryYear: Int,
    val blacklisted: Boolean,
    val accountNo: String?,
    var bank: Bank?,
    var hasBax: Boolean = false,
    var linkedCard: Card?,
    var parentId: String?,
    val cardName: String?,
    val metadata: PaymentMetadata?
) {
    /**
     * Gson fills paymentTypeVerifiedCode from the JSON key named in the annotation, not from the
     * Kotlin property name.
     */
    data class PaymentMetadata(
        @SerializedName("PaymentTypeVerifiedCode") val paymentTypeVerifiedCode: String?
    )

    /**
     * Takes every primary parameter except linkedCard and passes null for it, so the link can only
     * be set later through the var. Unlike the primary constructor, hasBax has no default here.
     */
    constructor(
        id: String, cardNumber: String?, cardTypeId: Int, expiryMonth: Int, expiryYear: Int,
        blacklisted: Boolean, accountNo: String?, bank: Bank?, hasBax: Boolean, parentId: String?,
        cardName: String?, metadata: PaymentMetadata?
    ) : this(
        id, cardNumber, cardTypeId, expiryMonth, expiryYear,
        blacklisted, accountNo, bank, hasBax, null, parentId, cardName, metadata
    )

    /**
     * Compares all thirteen properties, including the mutable ones. linkedCard is compared with
     * its own equals, so the comparison goes down the whole chain of linked cards.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Card) return false
        other as Card

        if (id != other.id) return false
        if (cardNumber != other.cardNumber) return false
        if (cardTypeId != other.cardTypeId) return false
        if (expiryMonth != other.expiryMonth) return false
        if (expiryYear != other.expiryYear) return false
        if (blacklisted != other.blacklisted) return false
        if (accountNo != other.accountNo) return false
        if (bank != other.bank) return false
        if (hasBax != other.hasBax) return false
        if (linkedCard != other.linkedCard) return false
        if (parentId != other.parentId) return false
        if (cardName != other.cardName) return false
        if (metadata != other.metadata) return false

        return true
    }

    /**
     * Uses the same thirteen properties as equals with the usual 31 multiplier, so equal cards
     * give equal hashes. Each null property adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (cardNumber?.hashCode() ?: 0)
        result = 31 * result + cardTypeId
        result = 31 * result + expiryMonth
        result = 31 * result + expiryYear
        result = 31 * result + blacklisted.hashCode()
        result = 31 * result + (accountNo?.hashCode() ?: 0)
        result = 31 * result + (bank?.hashCode() ?: 0)
        result = 31 * result + hasBax.hashCode()
        result = 31 * result + (linkedCard?.hashCode() ?: 0)
        result = 31 * result + (parentId?.hashCode() ?: 0)
        result = 31 * result + (cardName?.hashCode() ?: 0)
        result = 31 * result + (metadata?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "Card(id=$id, cardNumber=$cardNumber, cardTypeId=$cardTypeId, expiryMonth=$expiryMonth, " +
            "expiryYear=$expiryYear, blacklisted=$blacklisted, accountNo=$accountNo, bank=$bank, " +
            "hasBax=$hasBax, linkedCard=$linkedCard, parentId=$parentId, cardName=$cardName, " +
            "metadata=$metadata)"

    /**
     * Resolves the icon in this order. If this card or its linked card has an account number, the
     * icon comes from this card's bank BIC, lowercased to match the table. Otherwise type ids 3
     * and 4 get their own circle icons. The account check looks only at this card's bank, even
     * when the account number comes from the linked card.
     */
    val bankIconRes: Int
        get() {
            var icon: Int? = null
            if (hasAccount()) {
                icon = bank?.bic?.lowercase()?.let { backIconsByBic[it] }
            } else {
                when (cardTypeId) {
                    3 -> icon = R.drawable.ic_visa_circle
                    4 -> icon = R.drawable.ic_mastercard_circle
                }
            }

            // A null bank, a null BIC, a BIC missing from the table, or any other type id without
            // an account all fall back to the generic bank drawable.
            return icon ?: R.drawable.otherbanks
        }

    /**
     * Ids that are not listed, such as 5, 10 or 21, fall to the generic name on the else branch.
     */
    val cardTypeName: String
        get() = when (cardTypeId) {
            1 -> "Dankort/VISA Dankort"
            2 -> "eDankort"
            3 -> "Visa"
            4 -> "Mastercard"
            6 -> "JCB"
            7 -> "Maestro"
            8 -> "Diners Club"
            9 -> "American Express"
            11 -> "Forbrugsforeningen"

            else -> "Betalingskort"
        }

    /**
     * Null and empty strings both count as no account. With no linked card, the safe call gives
     * null, so only this card's accountNo decides.
     */
    fun hasAccount(): Boolean =
        !accountNo.isNullOrEmpty() || !linkedCard?.accountNo.isNullOrEmpty()

    fun hasBaxOption() = hasBax
    fun hasLinkedCard() = linkedCard != null

    /**
     * Treats the card as valid through the last day of its expiry month. That day itself already
     * counts as expired, because of the <= comparison.
     */
    fun isExpired(): Boolean {
        // A month below 1 is read as "no expiry known", so such cards never count as expired.
        if (expiryMonth < 1)
            return false
        // expiryYear is added to 2000, so it is expected as a two-digit year. For expiryMonth 2,
        // lengthOfMonth gives 28 or 29 depending on leap year, and the expiry date is that last
        // day.
        val expirationDate = LocalDate.of(2000 + expiryYear, expiryMonth, 1) // First of expiration month
            .let { firstOfMonth -> // Last day of expiration month
                firstOfMonth.withDayOfMonth(firstOfMonth.lengthOfMonth())
            }
        // LocalDate.now() uses the device's default time zone and clock.
        return expirationDate <= LocalDate.now()
    }

    fun isVipps(): Boolean {
        return cardTypeId == 21
    }

    companion object {
        /**
         * Keys are lowercase BICs, matching the lowercase lookup in bankIconRes. Several keys
         * point to the same drawable, so the number of distinct images is smaller than the number
         * of keys.
         */
        private val backIconsByBic = hashMapOf(
            "aasano21" to R.drawable.aasano21,
            "afjono21" to R.drawable.afjono21,
            "anbuno21" to R.drawable.anbuno21,
            "arenno21" to R.drawable.arenno21,
            "asksno21" to R.drawable.arenno21, // 'asksno21' and 'arenno21' use same card BG image
            "ausnno21" to R.drawable.ausnno21,
            "biennok1" to R.drawable.biennok1,
            "bisnno21" to R.drawable.bisnno21,
            "bjugno21" to R.drawable.bjugno21,
            "blsano21" to R.drawable.arenno21, // 'blsano21' and 'arenno21' use same image
            "bnpanokk" to R.drawable.bnpanokk,
            "brgpno21" to R.drawable.brgpno21,
            "btwonok1" to R.drawable.btwonok1,
            "bulderbank" to R.drawable.bulderbank,
            "citinokx" to R.drawable.citinokx,
            "cultnok1" to R.drawable.cultnok1,
            "dabano22" to R.drawable.dabano22,
            "dnbanokk" to R.drawable.dnbanokk,
            "dranno21" to R.drawable.dranno21,
            "eidsno21" to R.drawable.eidsno21,
            "etneno21" to R.drawable.etneno21,
            "etspno21" to R.drawable.etspno21,
            "evjeno21" to R.drawable.arenno21, // 'evjeno21' and 'arenno21' use same image
            "fananob1" to R.drawable.fananob1,
            "flekno21" to R.drawable.flekno21,
            "gildno21" to R.drawable.gildno21,
            "gronno21" to R.drawable.gronno21,
            "haalno21" to R.drawable.haalno21,
            "haltno21" to R.drawable.haltno21,
            "handnokk" to R.drawable.handnokk,
            "haugno21" to R.drawable.haugno21,
            "helgno21" to R.drawable.helgno21,
            "hemnno21" to R.drawable.arenno21, // 'hemnno21 and 'arenno21' use same image
            "hespnob1" to R.drawable.hespnob1,
            "hjarno21" to R.drawable.hjarno21,
            "kbnono22" to R.drawable.kbnono22,
            "klpkno21" to R.drawable.klpkno21,
            "loskno21" to R.drawable.haalno21, // 'loskno21' and 'haalno21' use same image
            "mnasnob2" to R.drawable.mnasnob2,
            "moduno21" to R.drawable.haalno21, // 'moduno21' and 'haalno21' use same image
            "ndeanokk" to R.drawable.ndeanokk,
            "norvno21" to R.drawable.haalno21, // 'norvno21' and 'haalno21' use same image
            "norwnok1" to R.drawable.norwnok1,
            "obosnok1" to R.drawable.obosnok1,
            "ririno21" to R.drawable.haalno21, // 'ririno21' and 'haalno21' use same image
            "rygsno21" to R.drawable.haalno21, // 'rygsno21' and 'haalno21' use same image
            "saomno21" to R.drawable.saomno21,
            "sbaknobb" to R.drawable.sbaknobb,
            "sgfsno21" to R.drawable.haalno21, // 'sgfsno21' and 'haalno21' use same image
            "shedno22" to R.drawable.haalno21, // 'shedno22' and 'haalno21' use same image
            "snowno22" to R.drawable.haalno21, // 'snowno22' and 'haalno21' use same image
            "sparno22" to R.drawable.sparno22,
            "spavnobb" to R.drawable.spavnobb,
            "sprono22" to R.drawable.haalno21, // 'sprono22' and 'haalno21' use same image
            "sptlno21" to R.drawable.haalno21, // 'sptlno21' and 'haalno21' use same image
            "sptrno22" to R.drawable.haalno21, // 'sptrno22' and 'haalno21' use same image
            "stfbnokk" to R.drawable.stfbnokk,
            "tekonok1" to R.drawable.tekonok1,
            "teleno21" to R.drawable.teleno21,
            "vefono21" to R.drawable.haalno21, // 'vefono21' and 'haalno21' use same image
            "verdnok1" to R.drawable.verdnok1,
            "voldno21" to R.drawable.voldno21,
        )
    }
}
