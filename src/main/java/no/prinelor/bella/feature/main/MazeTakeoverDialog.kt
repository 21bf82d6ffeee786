/*
 * Shows a dialog with three actions. Close only dismisses it. Read-more posts a fragment result
 * code and then dismisses. The link button opens a web page through an ACTION_VIEW intent. The
 * layout is inflated and bound in onCreateView so that onViewCreated can attach the listeners.
 */
package no.prinelor.bella.feature.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import no.rema.bella.R
import no.prinelor.bella.databinding.DialogMazeTakeoverBinding
import no.prinelor.bella.tools.extensions.setFragmentResultCode

class MazeTakeoverDialog : DialogFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var binding: DialogMazeTakeoverBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created for the no-title flag and theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_maze_takeover, container, false)
        binding = DialogMazeTakeoverBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.closeText.setOnClickListener { dismiss() }
        binding.buttonReadMore.setOnClickListener {
            // Only this action posts a code, so a listener can tell it apart from a plain close.
            setFragmentResultCode(8177, this)
            dismiss()
        }
        binding.buttonRemaLink.setOnClickListener {
            // The dialog stays open here, and startActivity throws ActivityNotFoundException if no
            // app can handle the URL.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.shop.example/ae/kundeundersokelse/")
                )
            )
        }
    }

    companion object {
        const val TAG = "MazeTakeoverDialog"
    }
}
