/*
 * Exposes a flow of possibly null carts as a flow of totals by collecting the source through a
 * CartTotalCollector that wraps each downstream collector.
 */
package no.prinelor.bella.feature.scanandpay.payment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import no.prinelor.bella.feature.scanandpay.data.Cart

internal class CartTotalFlow(
    private val source: Flow<Cart?>
) : Flow<Double> {

    override suspend fun collect(collector: FlowCollector<Double>) {
        val collectorWithTransform = CartTotalCollector(collector)
        source.collect(collectorWithTransform)
    }

}
