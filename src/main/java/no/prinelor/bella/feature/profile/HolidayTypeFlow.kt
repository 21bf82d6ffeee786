/*
 * Passes on each upstream holiday type only when it has settings, and emits null otherwise.
 */
package no.prinelor.bella.feature.profile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import no.prinelor.bella.feature.holiday.HolidayType

internal class HolidayTypeFlow(private val flow: Flow<Any?>) : Flow<HolidayType?> {
    override suspend fun collect(collector: FlowCollector<HolidayType?>) {
        // A null upstream value throws on the cast to the non-null HolidayType.
        flow.collect { v: Any? ->
            val type = v as HolidayType
            collector.emit(if (type.hasSettings) type else null)
        }
    }
}
