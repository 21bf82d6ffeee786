/*
 * Receives each card list from the wrapped flow, regroups it with
 * CardService.withChildParentHierarchyApplied, and passes only the resulting parents downstream.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.flow.FlowCollector
import no.prinelor.bella.data.model.Card

internal class CardsFlowMapperCollector(
    private val collector: FlowCollector<List<Card>>,
    private val service: CardService
) : FlowCollector<List<Card>> {

    override suspend fun emit(value: List<Card>) {
        val cards = CardService.withChildParentHierarchyApplied(value)
        collector.emit(cards)
    }
}
