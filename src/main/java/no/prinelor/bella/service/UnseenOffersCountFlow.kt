/*
 * Flow of unseen offer counts, made by routing each upstream list through
 * UnseenOffersCountCollector on every collection.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import no.prinelor.bella.data.model.DiscountOffer

class UnseenOffersCountFlow(private val upstream: Flow<List<DiscountOffer>>) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(UnseenOffersCountCollector(collector))
    }
}
