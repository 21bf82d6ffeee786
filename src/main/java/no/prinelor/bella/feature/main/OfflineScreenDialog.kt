/*
 * A dialog fragment for the offline state that never closes itself. On back press, or once the
 * injected connection LiveData emits true, it looks for an OfflineDialogCallback host, checking
 * the activity first and then the parent fragment, and asks that host to dismiss it. View creation
 * throws if the layout lacks the whiteCircle view.
 */
package no.prinelor.bella.feature.main

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings

import no.rema.bella.R
import no.prinelor.bella.tools.NetworkConnectionLiveData

import org.koin.android.ext.android.inject

class OfflineScreenDialog : DialogFragment() {
    interface OfflineDialogCallback {
        fun onDismissDialog()
    }

    /**
     * Koin resolves this lazily, so the lookup first happens when onViewCreated starts observing.
     */
    private val networkConnectionLiveData by inject<NetworkConnectionLiveData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), R.style.CustomBottomSheetDialogTheme) {
            /**
             * Super is not called, so back never dismisses the dialog directly, and if no callback
             * host is found, pressing back does nothing.
             */
            override fun onBackPressed() {
                val activity = (requireActivity() as? OfflineDialogCallback)
                    ?: (parentFragment as? OfflineDialogCallback)
                activity?.onDismissDialog()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_offline_screen, container, false)
        // The layout is required to contain the white circle image
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.whiteCircle) == null) {
            val resourceName = view.resources.getResourceName(R.id.whiteCircle)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
        return view as ConstraintLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        networkConnectionLiveData.observe(this) {
            // Only true values request dismissal, while false values leave the dialog showing.
            if (it) {
                val activity = (requireActivity() as? OfflineDialogCallback)
                    ?: (parentFragment as? OfflineDialogCallback)
                activity?.onDismissDialog()
            }
        }
    }

    companion object
}
