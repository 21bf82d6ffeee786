/*
 * Renders a reminder banner offering to start Aera identity setup, shown only after an
 * asynchronous check finds the SDK uninitialized and the device compatible. An SDK instance is
 * built once from the hosting activity, a one-shot effect decides visibility, and both buttons
 * report the dismissal through markShown. Nothing here clears the local visibility flag, so hiding
 * the banner after a button press depends on the caller reacting to markShown.
 */
package no.prinelor.bella.feature.banner.items

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import id.aera.sdk.AeraSdk
import id.aera.sdk.core.SdkImplementation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.aera.checkDeviceIncompatibility
import no.prinelor.bella.feature.scanandpay.aera.startInitialization
import no.prinelor.bella.tools.extensions.requireActivity
import no.prinelor.bella.ui.compose.component.HorizontalSpacer
import no.prinelor.bella.ui.compose.component.RemaSmallOutlinedButton
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun AeraAuthenticationBanner(markShown: () -> Unit) {
    val context = LocalContext.current

    // Wrapped in remember so recompositions reuse one SDK instance instead of building a new one
    // each time.
    val sdk: AeraSdk = remember {
        val activity = context.requireActivity()
        SdkImplementation(activity)
    }

    // Starts false, so the banner stays hidden until the check below finishes and never flashes on
    // devices that will not qualify.
    val shouldInitializeAeraFirst = remember { mutableStateOf(false) }

    // Only show the banner when the SDK is not yet initialized and the device is compatible
    LaunchedEffect(Unit) {
        if(sdk.isInitialized()) {
            shouldInitializeAeraFirst.value = false
        } else {
            // The compatibility check runs on the IO dispatcher to keep the main thread free; a
            // null result counts as compatible and shows the banner.
            shouldInitializeAeraFirst.value =
                withContext(Dispatchers.IO) { sdk.checkDeviceIncompatibility() == null }
        }
    }

    if (shouldInitializeAeraFirst.value) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.surface_neutral1), RectangleShape)
                .padding(horizontal = 24.dp, vertical = 16.dp),
        ) {
            // The icon is decorative, so a null description makes screen readers skip it and read
            // only the text.
            Image(
                painter = painterResource(R.drawable.ic_banner_warning),
                contentDescription = null,
            )
            HorizontalSpacer(8.dp)
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = stringResource(R.string.sp_aera_login_reminder_banner_text),
                    modifier = Modifier.padding(top = 1.dp),
                    color = colorResource(R.color.text_default),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    style = LocalTypography.current.bodyShortText,
                )
                VerticalSpacer(8.dp)
                Row {
                    // markShown is called before the SDK work starts, so the dismissal is recorded
                    // even if initialization later fails.
                    RemaSmallOutlinedButton(
                        text = stringResource(R.string.sp_ensure_secure_id_dialog_identify_yourself),
                        onClick = {
                            markShown()
                            val activity = context.requireActivity()
                            activity.lifecycleScope.launch {
                                // Runs in the activity's lifecycleScope rather than the
                                // composition's scope, so it is not cancelled when the banner
                                // leaves composition, only when that lifecycle is destroyed.
                                sdk.startInitialization()
                            }
                        },
                    )
                    HorizontalSpacer(8.dp)
                    // Only reports the dismissal and starts no SDK work.
                    RemaSmallOutlinedButton(
                        text = stringResource(R.string.later),
                        onClick = markShown,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
    }
}
