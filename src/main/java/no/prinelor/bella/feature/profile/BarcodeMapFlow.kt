/*
 * A cold flow mapping each upstream Barcode to a ProfileItem.Barcode; every collect call collects
 * upstream anew through a fresh BarcodeMapCollector.
 */
package no.prinelor.bella.feature.profile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import no.prinelor.bella.feature.barcode.Barcode

internal class BarcodeMapFlow(private val upstream: Flow<Barcode?>) : Flow<ProfileItem.Barcode> {
    override suspend fun collect(collector: FlowCollector<ProfileItem.Barcode>) {
        upstream.collect(BarcodeMapCollector(collector))
    }
}
