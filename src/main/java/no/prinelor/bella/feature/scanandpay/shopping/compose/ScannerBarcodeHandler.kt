/*
 * Forwards each scanned barcode to the view model as a Scanned event. Scans are dropped while any
 * DialogFragment is among the activity's fragments.
 */
package no.prinelor.bella.feature.scanandpay.shopping.compose

import android.content.Context

import androidx.fragment.app.DialogFragment

import no.prinelor.bella.feature.scanandpay.barcodeScanner.Barcode
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingViewEvent
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingViewModel
import no.prinelor.bella.tools.extensions.getActivity

class ScannerBarcodeHandler(
    private val context: Context,
    private val viewModel: SPShoppingViewModel
) : (Barcode) -> Unit {
    override fun invoke(barcode: Barcode) {
        // If the activity or fragment manager is null, the check is not true, so the scan is still
        // forwarded.
        if ((context.getActivity()?.supportFragmentManager?.fragments?.any {
                it is DialogFragment
            } != true)) {
            viewModel.onViewEvent(SPShoppingViewEvent.Scanned(barcode))
        }
    }
}
