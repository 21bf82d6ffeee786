/*
 * Bottom-sheet dialog asking the user to confirm removing a baby package. onCreateView inflates
 * the layout, and onViewCreated then reads the binding, once the view exists, to wire both
 * buttons. Remove reports result code 1 to the caller through setFragmentResultCode and then
 * dismisses. Cancel dismisses without sending any result. TAG is the name callers can use when
 * showing the sheet.
 */
package no.prinelor.bella.feature.home.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import no.rema.bella.R
import no.prinelor.bella.databinding.FragmentEnsureBabyPackageRemovalBinding
import no.prinelor.bella.tools.delegates.viewBinding
import no.prinelor.bella.tools.extensions.setFragmentResultCode

class EnsureBabyPackageRemoval : BottomSheetDialogFragment() {
    private val binding by viewBinding(FragmentEnsureBabyPackageRemovalBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built, so the custom bottom-sheet
        // theme takes effect.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_ensure_baby_package_removal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.apply {
            removeButton.setOnClickListener {
                setFragmentResultCode(1, this@EnsureBabyPackageRemoval)
                dismiss()
            }
            cancelButton.setOnClickListener {
                dismiss()
            }
        }
    }



    companion object {
        const val TAG = "EnsureBabyPackageRemoval"
    }
}
