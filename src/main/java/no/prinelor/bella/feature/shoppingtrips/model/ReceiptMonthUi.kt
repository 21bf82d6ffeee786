/*
 * Pairs a stripe label and spent and saved totals with mutable receipt summaries.
 */
package no.prinelor.bella.feature.shoppingtrips.model

data class ReceiptMonthUi(
    val stripeLabel: String,
    val totalSpent: Double,
    val totalSaved: Double,
    val receiptSummaries: MutableList<ReceiptSummaryUi>
)
