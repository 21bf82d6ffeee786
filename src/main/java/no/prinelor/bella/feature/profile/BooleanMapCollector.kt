/*
 * Forwards each nullable Boolean downstream, turning null into false so collectors always get a
 * definite value.
 */
package no.prinelor.bella.feature.profile

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanMapCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        return downstream.emit(value ?: false)
    }
}
