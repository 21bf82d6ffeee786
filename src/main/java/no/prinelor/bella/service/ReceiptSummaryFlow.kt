/*
 * Adapts an overview-data flow into a receipt flow. Each collect call collects the source again
 * and passes every value through ReceiptSummaryCollector.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import no.prinelor.bella.data.model.ReceiptOverviewData
import no.prinelor.bella.data.model.ReceiptSummary

class ReceiptSummaryFlow(
    private val source: Flow<ReceiptOverviewData?>
) : Flow<ReceiptSummary?> {

    override suspend fun collect(collector: FlowCollector<ReceiptSummary?>) {
        source.collect(ReceiptSummaryCollector(collector))
    }
}
