/*
 * Passes each overview value, null included, unchanged to a wrapped downstream collector, relaying
 * cached DAO emissions.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.flow.FlowCollector

import no.prinelor.bella.data.model.ReceiptOverviewData

class ReceiptOverviewFlowEmitter(private val downstream: FlowCollector<ReceiptOverviewData?>) : FlowCollector<ReceiptOverviewData?> {
    override suspend fun emit(value: ReceiptOverviewData?) {
        downstream.emit(value)
    }
}
