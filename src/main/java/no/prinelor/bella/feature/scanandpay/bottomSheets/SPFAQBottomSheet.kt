package no.prinelor.bella.feature.scanandpay.bottomSheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import no.rema.bella.R
import no.prinelor.bella.tools.extensions.disableScroll
import no.prinelor.bella.ui.compose.bridging.setThemedContent

class SPFAQBottomSheet : BottomSheetDialogFragment() {

    companion object

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so the custom theme applies when the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This runs before the Compose content is created, while the fragment has no view of its
        // own yet.
        disableScroll()
        return setThemedContent {
            SPFAQContent(dismiss = ::dismiss)
        }
    }
}
