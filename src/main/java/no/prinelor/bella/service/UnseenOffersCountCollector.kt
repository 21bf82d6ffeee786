/*
 * Turns each emitted offer list into the number of offers not yet viewed and forwards that count.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.flow.FlowCollector

import no.prinelor.bella.data.model.DiscountOffer

class UnseenOffersCountCollector(private val downstream: FlowCollector<Int>) : FlowCollector<List<DiscountOffer>> {

    override suspend fun emit(value: List<DiscountOffer>) {
        val mappedValue = value.count { !it.hasViewed }
        downstream.emit(mappedValue)
    }
}
