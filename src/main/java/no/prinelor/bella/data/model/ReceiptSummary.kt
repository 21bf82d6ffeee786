/*
 * Describes one receipt's store, amounts and payments; purchaseDate, store fields, amount and
 * bonusPoints may be null, and only hasViewed can change.
 */
package no.prinelor.bella.data.model

data class ReceiptSummary(
    val id: Long,
    val receiptNbr: String,
    val purchaseDate: Long?,
    val storeId: String?,
    val storeName: String?,
    val amount: Double?,
    val bonusPoints: Double?,
    val discount: Double,
    var hasViewed: Boolean?,
    val verified: Boolean,
    val scanAndPay: Boolean,
    val transactionPayments: List<Transaction.Payment> = ArrayList()
)
