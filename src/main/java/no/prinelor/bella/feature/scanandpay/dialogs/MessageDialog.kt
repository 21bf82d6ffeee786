/*
 * Shows a modal alert with a bold title, optional body text, one required confirm button and an
 * optional dismiss button, each button running the caller's callback. The dialog stays visible for
 * as long as the caller keeps composing it.
 */
package no.prinelor.bella.feature.scanandpay.dialogs

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import no.prinelor.bella.ui.compose.component.RemaSmallButtonText

@Composable
fun MessageDialog(title: String,
                  text: String? = null,
                  primaryButton: String,
                  primaryOnClick: () -> Unit,
                  secondaryButton: String? = null,
                  secondaryOnClick: () -> Unit = {
                  }) {
    // Back presses and taps outside do nothing, so the caller must stop composing the dialog from
    // its button callbacks to close it.
    AlertDialog(onDismissRequest = {
    }, confirmButton = {
        val primaryText: String = primaryButton
        val primaryAction: () -> Unit = primaryOnClick
        RemaSmallButtonText(primaryText, primaryAction)
    }, dismissButton = {
        secondaryButton?.let {
            RemaSmallButtonText(secondaryButton, secondaryOnClick)
        }
    }, title = {
        Text(text = title, fontWeight = FontWeight.Bold)
    }, text = {
        text?.let {
            Text(text = text)
        }
    })
}
