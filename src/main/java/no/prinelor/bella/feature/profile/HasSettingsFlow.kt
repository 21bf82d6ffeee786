/*
 * Turns each untyped upstream value into a Boolean, treating null as false.
 */
package no.prinelor.bella.feature.profile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HasSettingsFlow(private val flow: Flow<Any?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A value that is neither null nor a Boolean throws on the cast.
        flow.collect { if (it != null) collector.emit(it as Boolean) else collector.emit(false) }
    }
}
