package no.prinelor.bella.feature.barcode

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import no.prinelor.bella.tools.extensions.observeForMsgResult
import kotlinx.coroutines.launch
import no.rema.bella.R
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import org.koin.android.ext.android.inject

class BarcodeBottomSheet : ComposeBottomSheetDialogFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reacts only when the clicked button's label equals R.string.remove, so the dialog's
        // positive button must keep that same string.
        observeForMsgResult { _, clickedButtonName ->
            if (clickedButtonName == getString(R.string.remove)) {
                lifecycleScope.launch {
                    val prefs: CommonPreference by inject()
                    // Turns the barcode off; dismiss runs only after setPreference returns.
                    prefs.setPreference("prefs_key_barcode_enabled", false)
                    dismiss()
                }
            }
        }
    }

    @Composable
    override fun setContent() {
        // Named arguments select the same-named composable, not this fragment's constructor.
        BarcodeBottomSheet(
            closeModal = ::dismiss,
            onRemoveAllClick = ::ensureHideBarcodeFromOffers
        )
    }

    // Asks for confirmation before hiding the barcode; the answer arrives in observeForMsgResult.
    private fun ensureHideBarcodeFromOffers() {
        MsgDialog.newInstance(
            title = getString(R.string.barcode_dialog_title),
            text = context?.getString(R.string.barcode_dialog_text),
            positiveButton = MsgDialog.Button(getString(R.string.remove), true),
            negativeButton = MsgDialog.Button(getString(R.string.cancel))
        ).replace(childFragmentManager)
    }

    companion object
}
