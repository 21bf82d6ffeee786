/*
 * Turns each card list into a count of cards that are not isVipps and are either expired or
 * blacklisted, then emits that count.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.flow.FlowCollector
import no.prinelor.bella.data.model.Card

internal class ExpiredCardsCountCollector(private val collector: FlowCollector<Int>) :
    FlowCollector<List<Card>> {

    override suspend fun emit(value: List<Card>) {
        val result = value.count { !it.isVipps() && (it.isExpired() || it.blacklisted) }
        collector.emit(result)
    }
}
