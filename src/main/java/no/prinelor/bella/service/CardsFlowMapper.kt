/*
 * Wraps a flow of card lists so that each list reaches the collector through
 * CardsFlowMapperCollector, which regroups it into parent cards first.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import no.prinelor.bella.data.model.Card

internal class CardsFlowMapper(
    private val flow: Flow<List<Card>>,
    private val service: CardService
) : Flow<List<Card>> {

    override suspend fun collect(collector: FlowCollector<List<Card>>) {
        flow.collect(CardsFlowMapperCollector(collector, service))
    }
}
