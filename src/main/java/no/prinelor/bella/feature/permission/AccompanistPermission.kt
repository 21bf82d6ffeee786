package no.prinelor.bella.feature.permission

import android.Manifest
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import no.prinelor.bella.data.local.PersistentCommonPreference
import no.prinelor.bella.feature.scanandpay.dialogs.PermissionAlertDialog
import org.koin.compose.koinInject

/**
 * @param preference: PersistentCommonPreference for storing state of permission.
 * You can use the default dependency injection :
 * ```
 * private val preference: PersistentCommonPreference by inject()
 * ```
 * @param onPermissionGranted Composable content that you want the permission results to decide if should be
 * composed or not.
 * */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun CheckCameraPermission(
    preference: PersistentCommonPreference = koinInject(),
    onPermissionGranted: @Composable () -> Unit = {},
) {
    // Camera Permission State Stuff
    val cameraPermission = Manifest.permission.CAMERA // You can create a composable for multiple permissions
    // and use compose assembly (@Composable xxx.()-> Unit) to pass the permission string
    val cameraPermissionState = rememberPermissionState(cameraPermission)
    // This is held only while the composable stays in composition, so leaving and re-entering the
    // screen counts as a first launch again.
    val firstTimeLaunch = remember { mutableStateOf(true) }

    // Main Content
    if (cameraPermissionState.status.isGranted) {
        onPermissionGranted()
    } else {
        Scaffold {
            // We don't show the dialog on first time launch
            if (preference.sp.getBoolean(cameraPermission, false)) {
                when (cameraPermissionState.status) {
                    PermissionStatus.Granted -> {
                        cameraPermissionState.launchPermissionRequest()
                        PermissionAlertDialog(false)
                    }
                    is PermissionStatus.Denied -> if ((cameraPermissionState.status as PermissionStatus.Denied).shouldShowRationale) {
                        // The dialog argument mirrors shouldShowRationale.
                        PermissionAlertDialog(true)
                    } else {
                        // This will bring the system native window that asks for a permission
                        LaunchedEffect(Unit) { cameraPermissionState.launchPermissionRequest() }
                        PermissionAlertDialog(false)
                    }
                }
            }
        }
        // Keyed on the status, this runs on first composition and again on every status change.
        // The first run asks for the permission. Later runs mean the user has answered, so the
        // stored flag turns the dialog on.
        LaunchedEffect(cameraPermissionState.status) {
            if (firstTimeLaunch.value) {
                // Only the first composition triggers the request directly
                firstTimeLaunch.value = false
                cameraPermissionState.launchPermissionRequest()
            } else {
                preference.sp.edit().putBoolean(cameraPermission, true).apply()
            }
        }
    }
}
