package no.prinelor.bella.feature.scanandpay.bottomSheets

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import no.rema.bella.R
import no.prinelor.bella.tools.extensions.setFragmentResultCode
import no.prinelor.bella.ui.compose.bridging.setThemedContent

class SPFinishTripBottomSheet : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "SPFinishTripBottomSheet"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is created, or the custom theme
        // is not applied.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = setThemedContent {
        // A RESULT_OK result is sent only when the view asks for it; the sheet is dismissed either
        // way.
        FinishShoppingTripView { shouldSetResult ->
            if (shouldSetResult) setFragmentResultCode(Activity.RESULT_OK, this@SPFinishTripBottomSheet)
            dismiss()
        }

        // Blocks back press and outside taps, so only the view's callback closes the sheet.
        dialog?.setCancelable(false)
    }
}
