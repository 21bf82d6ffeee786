/*
 * Wraps a collector so each emitted list keeps only offers whose stop is later than a fixed now.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.flow.FlowCollector

import no.prinelor.bella.data.model.NonActivatedOffer

class NonActivatedOffersCollector(private val downstream: FlowCollector<List<NonActivatedOffer>>, private val now: Long) :
    FlowCollector<List<NonActivatedOffer>> {

    override suspend fun emit(value: List<NonActivatedOffer>) {
        // An offer whose stop equals now counts as ended.
        val mappedValue = value.filter { it.stop > now }
        downstream.emit(mappedValue)
    }
}
