/*
 * Receipt overview state: overall totals, a flat list of receipt summaries and per-month groups.
 */
package no.prinelor.bella.feature.shoppingtrips.model

import org.threeten.bp.LocalDateTime

/**
 * Every parameter has a default, so ReceiptOverviewUi() gives id 1, a null timestamp and zero
 * totals.
 */
data class ReceiptOverviewUi(
    val id: Int = 1,
    val timestamp: LocalDateTime? = null,
    val totalSpent: Double = 0.0,
    val totalSaved: Double = 0.0,
    val receiptSummaries: MutableList<ReceiptSummaryUi> = mutableListOf(),
    val months: MutableList<ReceiptMonthUi> = mutableListOf()
)
