/*
 * Merges several untyped flows into profile items by asking the view model's combineLargeActions
 * for a new list whenever any source emits.
 */
package no.prinelor.bella.feature.profile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

internal class LargeActionItemsCombinedFlow(
    private val flows: Array<Flow<Any?>>,
    private val viewModel: ProfileViewModel
) : Flow<List<ProfileItem>> {
    override suspend fun collect(collector: FlowCollector<List<ProfileItem>>) {
        // Nothing is emitted until every source has emitted at least once.
        collector.emitAll(combine(*flows) { values ->
            viewModel.combineLargeActions(values)
        })
    }
}
