/*
 * Models one transaction line: product texts, quantities, amounts with and without deposit,
 * discount, and the offers used on it.
 */
package no.prinelor.bella.data.remote.api.relevate.model

/**
 * Every field has a default; unitPrice alone is nullable, yet it defaults to 0.0.
 */
data class TransactionRow(
    val productCode: String? = null,
    val productDescription: String? = null,
    val prodtxt1: String? = null,
    val prodtxt2: String? = null,
    val prodtxt3: String? = null,
    val productGroupCode: String? = null,
    val deposit: Double = 0.0,
    val isBonusBased: Boolean = false,
    val pieces: Int = 0,
    val amount: Double = 0.0,
    val amountWithoutDeposit: Double = 0.0,
    val discount: Double = 0.0,
    val unit: String? = null,
    val unitPrice: Double? = 0.0,
    val volume: Double = 0.0,
    val usedOffers: ArrayList<UsedOffer> = arrayListOf(),
) {
    /**
     * One applied offer with absolute and percentage discounts.
     */
    data class UsedOffer(
        val offerCode: String? = null,
        val offerDesc: String? = null,
        val discount: Double = 0.0,
        val discountPercent: Double = 0.0,
    )
}
