/*
 * Maps an upstream of nullable Booleans to non-null ones; each collect wraps the given collector
 * in a new BooleanMapCollector.
 */
package no.prinelor.bella.feature.profile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanMapFlow(private val upstream: Flow<Boolean?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BooleanMapCollector(collector))
    }
}
