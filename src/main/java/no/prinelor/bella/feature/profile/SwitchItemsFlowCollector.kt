/*
 * Ignores the incoming value and emits the current push state instead.
 */
package no.prinelor.bella.feature.profile

import kotlinx.coroutines.flow.FlowCollector

class SwitchItemsFlowCollector(
    private val collector: FlowCollector<Boolean>,
    private val model: ProfileViewModel
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {

        // Example: the OS not blocking push and in-app push allowed gives true, while OS blocking
        // gives false whatever the in-app setting.
        collector.emit(
            if (!model.pushService.isOsBlockingPush())
                model.pushService.isPushAllowedInApp()
            else
                false
        )
    }

}
