/*
 * A Flow that emits true or false for each upstream list depending on whether it is non-empty,
 * re-collecting upstream on every collect call.
 */
package no.prinelor.bella.feature.home.dashboard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NonEmptyListFlow<T>(
    private val upstream: Flow<List<T>>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(NonEmptyListCollector(collector))
    }
}
