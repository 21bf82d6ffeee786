/*
 * Maps each ReceiptOverviewData emission to exactly one ReceiptSummary emission downstream, and
 * emits null when any step yields nothing.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.flow.FlowCollector
import no.prinelor.bella.data.model.ReceiptOverviewData
import no.prinelor.bella.data.model.ReceiptSummary

class ReceiptSummaryCollector(
    private val downstream: FlowCollector<ReceiptSummary?>
) : FlowCollector<ReceiptOverviewData?> {

    /**
     * With 3 months this picks index 1. With one month, getOrNull(-1) gives null. A null or
     * non-true activateMazeButton also gives null.
     */
    override suspend fun emit(value: ReceiptOverviewData?) {
        // Latest receipt of the second-to-last month, only when the Maze button is active
        downstream.emit(
            value?.takeIf { it.activateMazeButton == true }?.months?.let { months -> months.getOrNull(months.size - 2) }
                ?.receiptSummaries?.sortedWith(ReceiptPurchaseDateDescending())?.firstOrNull()
        )
    }
}
