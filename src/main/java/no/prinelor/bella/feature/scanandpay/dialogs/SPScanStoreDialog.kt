/*
 * Shows a modal dialog with a caller-supplied title, a divider and one centred OK button that only
 * dismisses it. The content is built in Compose and attached as the fragment's view through
 * setThemedContent. dialogTitle is read while that content composes, so it needs a value before
 * the dialog is shown.
 */
package no.prinelor.bella.feature.scanandpay.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import no.rema.bella.R
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.component.RemaSmallButtonText
import no.prinelor.bella.ui.compose.theme.LocalShapes
import no.prinelor.bella.ui.compose.theme.LocalTypography

class SPScanStoreDialog : DialogFragment() {

    /**
     * Backed by the fragmentArgs delegate rather than a plain field, and read each time the title
     * Text composes.
     */
    var dialogTitle: String by fragmentArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = setThemedContent {
        // The themed dialog shape is drawn by this Surface, which is why onViewCreated clears the
        // window background behind it.
        Surface(shape = LocalShapes.current.dialog) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = dialogTitle,
                    modifier = Modifier.padding(16.dp),
                    textAlign = TextAlign.Center,
                    style = LocalTypography.current.titlePrimaryDark
                )

                Divider()

                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Returns no result to the caller, since the only effect is dismiss().
                    RemaSmallButtonText(
                        text = stringResource(R.string.ok),
                        onClick = {
                            dismiss()
                        }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Makes the default window background transparent so that only the rounded Surface shows,
        // not a rectangle behind it.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    companion object
}
