/*
 * Mutable receipt overview state: totals, summaries and months, all defaulted so an empty instance
 * can be filled later.
 */
package no.prinelor.bella.data.model

import org.threeten.bp.LocalDateTime

data class ReceiptOverviewData(
    var id: Int = 1,
    var timestamp: LocalDateTime? = null,
    var totalSpent: Double = 0.0,
    var totalSaved: Double = 0.0,
    var receiptSummaries: MutableList<ReceiptSummary> = ArrayList(),
    var months: MutableList<ReceiptMonth> = ArrayList(),
    var activateMazeButton: Boolean = false
)
