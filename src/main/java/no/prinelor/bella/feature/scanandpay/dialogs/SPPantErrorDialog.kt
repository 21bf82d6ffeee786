/*
 * Shows a dialog fragment whose Compose content is a bold, centred message saying pant is not
 * supported, followed by a divider and an OK button. Cancelling is switched off once the view
 * exists, so the OK button's dismiss() is the only way the code here closes it.
 */
package no.prinelor.bella.feature.scanandpay.dialogs

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.rema.bella.R
import no.prinelor.bella.ui.compose.bridging.ComposeDialogFragment
import no.prinelor.bella.ui.compose.component.RemaTextButton
import no.prinelor.bella.ui.compose.theme.LocalShapes
import no.prinelor.bella.ui.compose.theme.LocalTypography

/**
 * Non-cancelable dialog telling the user that pant is not supported.
 */
class SPPantErrorDialog : ComposeDialogFragment() {

    companion object {}

    /**
     * isCancelable is set after super.onViewCreated; with it false, back presses and outside taps
     * leave the dialog open.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        this.isCancelable = false
    }

    /**
     * Compose content for the dialog, wrapped in a Surface that uses the theme's dialog shape from
     * LocalShapes.
     */
    @Composable
    override fun setContent() {
        Surface(
            shape = LocalShapes.current.dialog
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(24.dp))

                // The 16 dp value serves twice: as the message's side padding and as the vertical
                // gap between the message and the divider.
                val horizontalSpacer = 16.dp

                // The theme's long body text style is copied, with black colour, 18 sp, bold
                // weight and centred alignment replacing its own values.
                Text(
                    text = stringResource(id = R.string.sp_pant_not_supported_message_text),
                    modifier = Modifier.padding(horizontal = horizontalSpacer),
                    style = LocalTypography.current.bodyLongText.copy(
                        color = Color.Black,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                )

                Spacer(Modifier.height(horizontalSpacer))
                Divider(Modifier.fillMaxWidth(fraction = 1f))
                // Uses the same 18 sp bold as the message; dismiss() here is the way out of the
                // non-cancelable dialog.
                RemaTextButton(
                    text = stringResource(id = R.string.ok),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    onClick = { dismiss() }
                )
            }
        }
    }
}
