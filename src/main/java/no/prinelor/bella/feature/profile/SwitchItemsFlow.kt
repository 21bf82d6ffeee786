/*
 * Wraps a Boolean flow so that each value it emits goes through SwitchItemsFlowCollector before
 * reaching the downstream collector.
 */
package no.prinelor.bella.feature.profile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SwitchItemsFlow(
    private val flow: Flow<Boolean>,
    private val model: ProfileViewModel
): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(SwitchItemsFlowCollector(collector, model))
    }
}
