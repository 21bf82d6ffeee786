package no.prinelor.bella.data.model

/**
 * One entry of the receipt overview: a month, a year or the total, with its receipts.
 */
data class ReceiptMonth(
    val stripeLabel: String,
    val totalSpent: Double,
    val totalSaved: Double,
    val receiptSummaries: MutableList<ReceiptSummary>
)
