/*
 * Works as a no-argument callback that opens the manual GTIN entry bottom sheet. It does nothing
 * while the view model reports busy.
 */
package no.prinelor.bella.feature.scanandpay.shopping.compose

import android.content.Context

import no.prinelor.bella.feature.scanandpay.bottomSheets.gtininput.SPGtinInputBottomSheet
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingViewModel
import no.prinelor.bella.tools.extensions.requireActivity
import no.prinelor.bella.tools.extensions.show

class GtinInputSheetOpener(
    private val viewModel: SPShoppingViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        if (!viewModel.isBusy()) {
            // The sheet is attached to the fragment manager of the activity behind the context.
            SPGtinInputBottomSheet().show(context.requireActivity().supportFragmentManager)
        }
    }
}
