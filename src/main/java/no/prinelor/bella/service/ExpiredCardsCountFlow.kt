/*
 * Maps a flow of card lists to a flow of counts by collecting it through
 * ExpiredCardsCountCollector each time it is collected.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import no.prinelor.bella.data.model.Card

internal class ExpiredCardsCountFlow(private val flow: Flow<List<Card>>) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(ExpiredCardsCountCollector(collector))
    }
}
