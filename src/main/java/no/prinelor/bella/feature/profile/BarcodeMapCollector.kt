/*
 * Wraps each nullable Barcode in a ProfileItem.Barcode and forwards it downstream; a null value is
 * wrapped too, not dropped.
 */
package no.prinelor.bella.feature.profile

import kotlinx.coroutines.flow.FlowCollector
import no.prinelor.bella.feature.barcode.Barcode

internal class BarcodeMapCollector(private val downstream: FlowCollector<ProfileItem.Barcode>) : FlowCollector<Barcode?> {
    override suspend fun emit(value: Barcode?) {
        return downstream.emit(ProfileItem.Barcode(value))
    }
}
