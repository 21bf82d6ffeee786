/*
 * Base bottom sheet fragment that hosts Compose UI. Subclasses implement setContent, and the final
 * onCreateView wraps it in a full-width Surface shaped by the bottom-sheet shape from LocalShapes,
 * inside the view returned by setThemedContent. The sheet's window styling comes from the theme
 * returned by getTheme.
 */
package no.prinelor.bella.ui.compose.bridging

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import no.rema.bella.R
import no.prinelor.bella.ui.compose.theme.LocalShapes

abstract class ComposeBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun getTheme() = R.style.RemaTheme_BottomSheetDialog

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = setThemedContent {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = LocalShapes.current.bottomSheet,
        ) {
            setContent()
        }
    }

    @Composable
    abstract fun setContent()
}
