/*
 * A flow that collects upstream through NonActivatedOffersCollector on every collection, dropping
 * offers that ended by the now given at construction.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import no.prinelor.bella.data.model.NonActivatedOffer

class NonActivatedOffersFlow(private val upstream: Flow<List<NonActivatedOffer>>, private val now: Long) :
    Flow<List<NonActivatedOffer>> {

    override suspend fun collect(collector: FlowCollector<List<NonActivatedOffer>>) {
        upstream.collect(NonActivatedOffersCollector(collector, now))
    }
}
