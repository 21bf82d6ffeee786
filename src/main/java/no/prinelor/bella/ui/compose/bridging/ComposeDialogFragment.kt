/*
 * Base dialog fragment that hosts Compose UI. The final onCreateView wraps each subclass's
 * setContent in a Surface using the dialog shape from LocalShapes.
 */
package no.prinelor.bella.ui.compose.bridging

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.fragment.app.DialogFragment
import no.prinelor.bella.ui.compose.theme.LocalShapes

abstract class ComposeDialogFragment : DialogFragment() {

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = setThemedContent {
        Surface(shape = LocalShapes.current.dialog) {
            setContent()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A transparent window background lets the Surface's shape, not the default dialog
        // background, define the visible outline.
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    @Composable
    abstract fun setContent()
}
