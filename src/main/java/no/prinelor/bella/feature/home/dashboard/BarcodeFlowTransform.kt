/*
 * Wraps the barcode as a dashboard item only when it exists and the card may be shown, otherwise
 * returns null.
 */
package no.prinelor.bella.feature.home.dashboard

import no.prinelor.bella.feature.barcode.Barcode

class BarcodeFlowTransform {
    suspend operator fun invoke(barcode: Barcode?, canShowCard: Boolean): DashboardListItem.Barcode? {
        return barcode?.takeIf { canShowCard }?.let { DashboardListItem.Barcode(it) }
    }
}
