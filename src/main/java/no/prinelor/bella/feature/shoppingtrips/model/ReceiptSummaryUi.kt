/*
 * Display model for one receipt, where purchase date, store, amount and bonus points may be null.
 */
package no.prinelor.bella.feature.shoppingtrips.model

/**
 * Each instance without an explicit transactionPayments gets its own new empty mutable list.
 */
data class ReceiptSummaryUi(
    val id: Long,
    val receiptNbr: String,
    val purchaseDate: Long?,
    val storeId: String?,
    val storeName: String?,
    val amount: Double?,
    val bonusPoints: Double?,
    val discount: Double,
    val verified: Boolean,
    val scanAndPay: Boolean,
    val transactionPayments: MutableList<TransactionPaymentUi> = mutableListOf(),
)
