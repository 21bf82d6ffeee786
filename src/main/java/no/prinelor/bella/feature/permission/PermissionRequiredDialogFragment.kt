/*
 * Shows a Compose dialog that explains why the camera or microphone permission is needed and
 * offers either a new system prompt or the app settings screen. requestPermission shows it when
 * checkPermission returns neither GRANTED nor REQUEST_FIRST_TIME. While composing, the dialog
 * calls checkPermission again. Only SHOW_REQUEST_RATIONALE makes the confirm button relaunch the
 * system prompt. Any other result, or a missing activity, makes that button open settings instead.
 * Each button sets a result code and then dismisses the dialog.
 */
package no.prinelor.bella.feature.permission

import android.Manifest
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import no.rema.bella.R
import no.prinelor.bella.tools.delegates.FragmentNullableArgumentDelegate
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.tools.extensions.activity
import no.prinelor.bella.tools.extensions.getAppSettingsIntent
import no.prinelor.bella.tools.extensions.setFragmentResultCode
import no.prinelor.bella.ui.compose.bridging.ComposeDialogFragment
import no.prinelor.bella.ui.compose.component.RemaSmallButtonText
import no.prinelor.bella.ui.compose.theme.LocalTypography

class PermissionRequiredDialogFragment : ComposeDialogFragment() {

    /**
     * Must be set before the dialog is shown, as requestPermission does. The title and text
     * fallbacks support only CAMERA and RECORD_AUDIO.
     */
    var permissionType: String by fragmentArgs()
    /**
     * Optional overrides for the title and text; when null, the strings are chosen from
     * permissionType.
     */
    private var dialogTitle: String? by FragmentNullableArgumentDelegate()
    private var dialogText: String? by FragmentNullableArgumentDelegate()

    @OptIn(ExperimentalPermissionsApi::class)
    @Composable
    override fun setContent() {

        //when is SHOW_REQUEST_RATIONALE, we must explain to the user why the permission is required.
        //else the first core of action for this dialog is to re-do the request, but could also be that the user must be send to settings.
        val isShowRequestPermissionRationale =
            LocalContext.current.activity?.checkPermission(permissionType) == Permission.SHOW_REQUEST_RATIONALE

        // Used only by the confirm button, and only in the rationale case, to launch the system
        // prompt again.
        val permissionState = rememberPermissionState(permissionType)

        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null dialogTitle falls back to a string for the permission, e.g. CAMERA gives
            // permission_camera_alert_dialog_title. Any other permission throws
            // UnsupportedOperationException, so an unsupported permissionType fails while the
            // dialog is composed.
            Text(
                dialogTitle ?: getString(
                    when(permissionType) {
                        Manifest.permission.CAMERA -> R.string.permission_camera_alert_dialog_title
                        Manifest.permission.RECORD_AUDIO -> R.string.permission_rational_mic_title
                        else -> throw UnsupportedOperationException("[$permissionType] unsupported")
                    }
                ),
                style = LocalTypography.current.titlePrimaryDark
            )
            Spacer(Modifier.height(12.dp))
            // Same fallback rule as the title: RECORD_AUDIO gives permission_rational_mic_text,
            // and any permission other than CAMERA or RECORD_AUDIO throws.
            Text(
                dialogText ?: getString(
                    when(permissionType) {
                        Manifest.permission.CAMERA -> R.string.permission_camera_alert_dialog_text
                        Manifest.permission.RECORD_AUDIO -> R.string.permission_rational_mic_text
                        else -> throw UnsupportedOperationException("[$permissionType] unsupported")
                    }
                )
            )
            Spacer(Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.Top) {
                Spacer(Modifier.weight(1f))
                RemaSmallButtonText(
                    stringResource(R.string.cancel),
                    {
                        // Cancel reports RESULT_CANCELED and closes the dialog without asking
                        // again.
                        setFragmentResultCode(RESULT_CANCELED)
                        dismiss()
                    },
                    fontWeight = FontWeight.Normal
                )
                Spacer(Modifier.width(24.dp))
                // The label and the click action read the same flag, so "give permission" always
                // pairs with the prompt and "go to settings" with the settings screen.
                RemaSmallButtonText(
                    getString(
                        if (isShowRequestPermissionRationale) {
                            R.string.permission_alert_dialog_give_permission
                        } else {
                            R.string.permission_alert_dialog_go_to_settings
                        }
                    ),
                    {
                        if (isShowRequestPermissionRationale) {
                            permissionState.launchPermissionRequest()
                        } else {
                            // Used when the rationale no longer applies, as in
                            // SHOW_SETTINGS_FALLBACK, where the prompt is not relaunched.
                            requireActivity().apply { startActivity(getAppSettingsIntent()) }
                        }
                        // RESULT_OK is set right after the prompt or settings is started, so it
                        // means the user chose to continue, not that the permission was granted.
                        setFragmentResultCode(RESULT_OK)
                        dismiss()
                    }
                )
            }
        }
    }

    companion object
}
