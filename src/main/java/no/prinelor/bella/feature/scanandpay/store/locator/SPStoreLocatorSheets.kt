/*
 * Composable sheet bodies for the scan-and-pay store locator: a waiting view with a spinner, a
 * prompt to scan a store's QR code, and a detail view for one proposed store. Both scan buttons
 * cast the hosting activity to SPStoreLocatorActivity and launch SPScanStoreActivity through that
 * activity's activityResultLauncher, so the scan result is handled in that activity rather than in
 * these composables. The detail view does not start a trip itself; it hands the store id to the
 * startTrip callback supplied by its caller.
 */
package no.prinelor.bella.feature.scanandpay.store.locator

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.store.scanner.SPScanStoreActivity
import no.prinelor.bella.tools.extensions.openLink
import no.prinelor.bella.tools.extensions.requireActivity
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaTextButton
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

/**
 * Takes no input and reports nothing back; the indeterminate spinner keeps turning until the
 * caller shows a different sheet.
 */
@Composable
internal fun SPLocatorLookupClosestStoreContent() {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(50.dp))
        Image(painter = painterResource(id = R.drawable.ic_phone_with_location), contentDescription = stringResource(R.string.ill_sp_phone_with_location_content_descr))
        Spacer(Modifier.height(16.dp))
        val findingLocationText = stringResource(R.string.sp_location_finding_location)
        Text(findingLocationText, style = LocalTypography.current.titlePrimary.copy(fontSize = 22.sp, fontWeight = FontWeight.Bold))
        Spacer(Modifier.height(16.dp))
        CircularProgressIndicator(color = LocalColors.current.primary)
    }
}

@Composable
internal fun SPLocatorScanStoreQR() {
    // The context is captured during composition so the click lambdas can resolve the activity and
    // open the link later.
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(R.string.sp_location_scan_qr_title),
            style = LocalTypography.current.titlePrimary.copy(fontSize = 22.sp, fontWeight = FontWeight.Bold)
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.sp_location_scan_qr_explanation),
            style = LocalTypography.current.bodyShortText,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(32.dp))
        // The cast throws a ClassCastException if this composable is hosted by any activity other
        // than SPStoreLocatorActivity, so it may only be shown inside that activity.
        RemaButton(text = stringResource(R.string.sp_location_scan_qr_button_text), onClick = {
            val activity = context.requireActivity() as SPStoreLocatorActivity
            val scanStoreQr = Intent(context, SPScanStoreActivity::class.java)
            activity.activityResultLauncher.launch(scanStoreQr)
        })
        Spacer(Modifier.height(16.dp))
        // Unlike the other actions, this one leaves the locator flow and opens an external page
        // through openLink.
        RemaTextButton(
            text = " Se butikker med Skann og Betal",
            onClick = {
                context.openLink("https://www.grocery-chain.example/ae/skann-og-betal/")
            }
        )
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * state.store supplies everything shown here; the only outgoing action besides rescanning is
 * startTrip with state.store.id.
 */
@Composable
internal fun SPLocatorClosestStoreDetail(state: StoreLocatorState.ClosestStoreDetails, startTrip: (storeId: String) -> Unit) {
    val context = LocalContext.current
    val storeDetail = state.store
    val name = storeDetail.name
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = name, style = LocalTypography.current.titlePrimary.copy(fontSize = 22.sp, fontWeight = FontWeight.Bold))
        Spacer(Modifier.height(6.dp))
        // When address is null the line is skipped, so the 24dp spacer follows the 6dp gap
        // directly.
        storeDetail.address?.let { address ->
            Text(
                text = address,
                style = LocalTypography.current.bodyShortText
            )
        }
        Spacer(Modifier.height(24.dp))
        RemaButton(
            text = stringResource(R.string.sp_location_start_shopping_trip),
            onClick = { startTrip(state.store.id) }
        )
        Spacer(Modifier.height(12.dp))
        // This is the same scan launch as the QR sheet, so the user can replace the proposed store
        // with one identified by its QR code.
        RemaTextButton(
            text = stringResource(R.string.sp_location_wrong_store),
            onClick = {
                val activity = context.requireActivity() as SPStoreLocatorActivity
                val scanStoreQr = Intent(context, SPScanStoreActivity::class.java)
                activity.activityResultLauncher.launch(scanStoreQr)
            }
        )
    }
}
