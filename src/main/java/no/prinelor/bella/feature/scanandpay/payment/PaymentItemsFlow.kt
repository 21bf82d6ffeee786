/*
 * Exposes a flow of nullable instrument lists as a flow of payment items by collecting the source
 * through a PaymentItemsCollector that wraps each downstream collector.
 */
package no.prinelor.bella.feature.scanandpay.payment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import no.prinelor.bella.feature.scanandpay.data.PaymentInstrument

internal class PaymentItemsFlow(
    private val source: Flow<List<PaymentInstrument>?>
) : Flow<List<SPPaymentItem>> {

    override suspend fun collect(collector: FlowCollector<List<SPPaymentItem>>) {
        val collectorWithTransform = PaymentItemsCollector(collector)
        source.collect(collectorWithTransform)
    }

}
