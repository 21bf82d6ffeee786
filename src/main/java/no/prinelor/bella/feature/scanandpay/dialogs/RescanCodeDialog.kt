/*
 * Shows a themed dialog fragment with a fixed title, a fixed message and a single OK button at the
 * right edge. Pressing OK sets a fixed fragment result code through the extension and then
 * dismisses the fragment, so a listener on that result learns the user confirmed. Once the view
 * exists, the window background is made transparent so the Surface's dialog shape, not the default
 * window frame, forms the visible outline.
 */
package no.prinelor.bella.feature.scanandpay.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import no.rema.bella.R
import no.prinelor.bella.tools.extensions.setFragmentResultCode
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.component.RemaSmallButtonText
import no.prinelor.bella.ui.compose.theme.LocalShapes
import no.prinelor.bella.ui.compose.theme.LocalTypography

class RescanCodeDialog : DialogFragment() {

    val dialogTitle: String = "Skann og betal"

    val dialogMsg: String = "Skann QRkoden en gang til"

    companion object {
        const val TAG: String = "RescanCodeDialog"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return setThemedContent {
            Surface(shape = LocalShapes.current.dialog) {
                Column(modifier = Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(dialogTitle, style = LocalTypography.current.titlePrimaryDark)

                    Spacer(Modifier.height(12.dp))
                    Text(dialogMsg)
                    Spacer(Modifier.height(12.dp))
                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                        // The weighted spacer takes all free width in the row, which pushes the
                        // button to the end.
                        Spacer(Modifier.weight(1f))
                        // Keyed on the fragment instance, the click lambda is kept across
                        // recompositions instead of being rebuilt on each one. The result code is
                        // set before dismiss() is called.
                        val onClick = remember(this@RescanCodeDialog) {
                            { setFragmentResultCode(1999437); dismiss() }
                        }
                        RemaSmallButtonText(text = stringResource(id = R.string.ok), onClick = onClick)
                    }
                }

            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the default window background. The null-safe calls mean nothing happens when the
        // fragment has no dialog or window.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

}
