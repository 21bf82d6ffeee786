/*
 * Wraps a source flow so that each collection emits, for every source value, whether it is a
 * barcode item.
 */
package no.prinelor.bella.feature.home.dashboard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BarcodeCheckFlow(private val source: Flow<Any?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(BarcodeCheckCollector(collector))
    }
}
