/*
 * Shows a bottom sheet for one cart item, held in the fragment arguments: the item's product image
 * with an error icon over it, a title, a label and a single button that closes the sheet. All
 * content comes from string and drawable resources plus the item's barcode, and nothing is
 * returned to the caller.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets.redalert

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.shopping.compose.SPProductImage
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalTypography

class SPEndShoppingTripRejectedBottomSheet : ComposeBottomSheetDialogFragment() {

    /**
     * Kept in the fragment arguments through the fragmentArgs delegate; setContent reads it on
     * composition, so it needs a value by then.
     */
    var item: Cart.Item by fragmentArgs()

    @Composable
    override fun setContent() {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpacer(24.dp)
            // Stacks its children: the icon, drawn after the image, sits on top at top center, and
            // the image's 24dp top padding leaves 18dp of the 42dp icon overlapping the image.
            Box(
                contentAlignment = Alignment.TopCenter
            ) {
                Box(
                    modifier = Modifier.padding(top = 24.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Draws the product at 128dp, looked up by the item's barcode data.
                    SPProductImage(item.product.barcode.data, 128.dp)
                }
                // A null contentDescription makes accessibility services skip the icon; the title
                // text carries the meaning.
                Image(
                    painterResource(R.drawable.ic_error), contentDescription = null,
                    modifier = Modifier.size(42.dp)
                )
            }
            VerticalSpacer(24.dp)
            Text(
                stringResource(R.string.sp_red_alert_end_trip_title),
                textAlign = TextAlign.Center,
                style = LocalTypography.current.material.h4
            )
            VerticalSpacer(8.dp)
            Text(stringResource(R.string.sp_red_alert_end_trip_label), textAlign = TextAlign.Center)
            VerticalSpacer(32.dp)
            // The button is the only action and dismisses the sheet through the fragment's own
            // dismiss.
            RemaButton(stringResource(R.string.sp_red_alert_end_trip_button), this@SPEndShoppingTripRejectedBottomSheet::dismiss)
        }
    }


    companion object
}
