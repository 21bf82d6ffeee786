/*
 * Shows SPScannerTipsContent inside a Material bottom sheet dialog themed with
 * CustomBottomSheetDialogTheme, and passes the fragment's dismiss so the content's OK button
 * closes the sheet.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import no.rema.bella.R
import no.prinelor.bella.ui.compose.bridging.setThemedContent

class SPControlInfoBottomSheet : BottomSheetDialogFragment() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, or the custom bottom sheet
        // theme is not applied.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        setThemedContent {
            SPScannerTipsContent(dismiss = ::dismiss)
        }
}
