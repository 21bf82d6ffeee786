package no.prinelor.bella.feature.barcode

import androidx.compose.runtime.Composable
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment

class BarcodeBottomSheetLite : ComposeBottomSheetDialogFragment() {

    @Composable
    override fun setContent() {
        // Calls the same-named composable, not this fragment; closing only dismisses.
        BarcodeBottomSheetLite(
            closeModal = ::dismiss
        )
    }

    companion object
}
