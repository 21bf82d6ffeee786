/*
 * Maps each upstream value to whether it is a non-null barcode item.
 */
package no.prinelor.bella.feature.home.dashboard

import kotlinx.coroutines.flow.FlowCollector

class BarcodeCheckCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Null gives false; a non-null value of another type throws ClassCastException.
        collector.emit((value as DashboardListItem.Barcode?) != null)
    }
}
