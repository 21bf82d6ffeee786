/*
 * Adapts a Boolean collector to lists, emitting whether each incoming list has any elements.
 */
package no.prinelor.bella.feature.home.dashboard

import kotlinx.coroutines.flow.FlowCollector

internal class NonEmptyListCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<List<T>> {
    override suspend fun emit(value: List<T>) {
        collector.emit(value.isNotEmpty())
    }
}
