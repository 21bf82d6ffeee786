/*
 * Shows a camera-permission alert that stays open on outside taps and ignores dismiss requests,
 * because onDismissRequest does nothing. The caller's canSendPermissionPrompt flag picks the
 * confirm action: either ask for the permission again inside the app, or leave for the app's
 * settings screen. Cancel finishes the host activity.
 */
package no.prinelor.bella.feature.scanandpay.dialogs

import android.Manifest
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.DialogProperties
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import no.rema.bella.R
import no.prinelor.bella.tools.extensions.getAppSettingsIntent
import no.prinelor.bella.tools.extensions.requireActivity
import no.prinelor.bella.ui.compose.component.RemaTextButton

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionAlertDialog(canSendPermissionPrompt: Boolean) {
    val title = stringResource(R.string.permission_camera_alert_dialog_title)
    val text = stringResource(R.string.permission_camera_alert_dialog_text)
    val context = LocalContext.current
    // Remembered across recompositions, and used only by the in-app request button below.
    val permissionState = rememberPermissionState(Manifest.permission.CAMERA)

    // The dialog has no visibility state of its own, so it stays on screen until the caller stops
    // composing it or the activity finishes.
    AlertDialog(
        onDismissRequest = { },
        confirmButton = {
            if (canSendPermissionPrompt) {
                val buttonText = stringResource(R.string.permission_alert_dialog_give_permission)
                RemaTextButton(
                    text = buttonText,
                    onClick = { permissionState.launchPermissionRequest() },
                    fontWeight = FontWeight.Bold
                )
            } else {
                // This is the settings route, for when the system prompt can no longer be shown.
                // The host activity is finished first, and the settings intent is then started
                // from the same context, so that activity is not left behind the settings screen.
                val buttonText = stringResource(R.string.permission_alert_dialog_go_to_settings)
                RemaTextButton(
                    text = buttonText,
                    onClick = {
                        context.requireActivity().finish()
                        context.startActivity(context.getAppSettingsIntent())
                    },
                    fontWeight = FontWeight.Bold
                )
            }
        },
        dismissButton = {
            RemaTextButton(
                text = stringResource(R.string.cancel),
                onClick = { context.requireActivity().finish() }
            )
        },
        title = { Text(title) },
        text = { Text(text) },
        properties = DialogProperties(
            dismissOnClickOutside = false
        )
    )
}
