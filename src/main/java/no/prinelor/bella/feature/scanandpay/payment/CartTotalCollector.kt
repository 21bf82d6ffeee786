/*
 * Turns each emitted cart into its total for the downstream collector, sending 0.0 whenever the
 * cart is null.
 */
package no.prinelor.bella.feature.scanandpay.payment

import kotlinx.coroutines.flow.FlowCollector
import no.prinelor.bella.feature.scanandpay.data.Cart

internal class CartTotalCollector(
    private val downstream: FlowCollector<Double>
) : FlowCollector<Cart?> {

    override suspend fun emit(value: Cart?) =
        downstream.emit(value?.total ?: 0.0)

}
