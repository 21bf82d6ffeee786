/*
 * Draws the scanner tips panel: a centred, vertically scrollable column on the surface colour with
 * the bottom-sheet shape, holding an illustration, a header, a body label and an OK button that
 * calls the caller's dismiss callback. The composable does not close anything itself, so the host
 * decides what OK does. JvmName fixes the generated JVM class name as SPControlInfoBottomSheetKt,
 * which would otherwise be SPControlInfoBottomSheetKtKt.
 */
@file:JvmName("SPControlInfoBottomSheetKt")

package no.prinelor.bella.feature.scanandpay.bottomSheets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalShapes
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun SPScannerTipsContent(dismiss: () -> Unit) {
    // Background comes before padding, so the surface colour and shape also cover the 24dp inset.
    // Scrolling comes after padding, so content scrolls inside the inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalColors.current.backgroundSurface, LocalShapes.current.bottomSheet)
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The content description lets screen readers announce the illustration.
        Image(
            painter = painterResource(id = R.drawable.sp_ill_scan_right_to_bag),
            contentDescription = stringResource(id = R.string.ill_sp_control_info_content_descr),
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(id = R.string.sp_shopping_control_info_header),
            textAlign = TextAlign.Center,
            style = LocalTypography.current.material.h4,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(id = R.string.sp_shopping_control_info_label),
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(32.dp))
        // The button's text comes first and dismiss second, so tapping OK runs the host's
        // callback.
        RemaButton(
            stringResource(id = R.string.ok),
            dismiss,
        )
        // This 112dp spacer is inside the scrolling column, so it adds blank scrollable space
        // below the button.
        Spacer(modifier = Modifier.height(112.dp))
    }
}
