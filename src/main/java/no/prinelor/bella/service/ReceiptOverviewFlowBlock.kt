package no.prinelor.bella.service

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull

import no.prinelor.bella.data.model.ReceiptOverviewData

class ReceiptOverviewFlowBlock(private val service: ShoppingTripsService) {
    suspend operator fun invoke(collector: FlowCollector<ReceiptOverviewData?>) {
        // Load from the server only when nothing is cached, then stream the cached overview.
        service.receiptLocalDao.getReceiptOverviewData().firstOrNull()
            ?: service.fetchReceiptOverviewData()
        // A failed fetch is not rethrown. Collection still starts and emits whatever the cache
        // holds, which may be nothing.
        service.receiptLocalDao.getReceiptOverviewData().collect(ReceiptOverviewFlowEmitter(collector))
    }
}
