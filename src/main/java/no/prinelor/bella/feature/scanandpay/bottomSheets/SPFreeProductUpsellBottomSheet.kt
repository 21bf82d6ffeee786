/*
 * A bottom sheet dialog that shows a centered title, an image of one cart item's product and an OK
 * button that closes the sheet. The item sits in a fragmentArgs-delegated property, and the
 * Compose content reads it while composing to build the image request.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.style.TextAlign
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment
import no.prinelor.bella.ui.compose.component.Padding
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.tools.PapirflyImageRequest
import no.prinelor.bella.ui.compose.tools.ImageQuality
import no.rema.bella.R

class SPFreeProductUpsellBottomSheet : ComposeBottomSheetDialogFragment() {

    companion object {}

    /**
     * Needs a value by the time setContent composes, because the image request reads
     * product.barcode.data from it.
     */
    var cartItem: Cart.Item by fragmentArgs()

    /**
     * The outer 24dp vertical padding and the 24dp spacing put even gaps above, between and below
     * the title, image and button.
     */
    @Composable
    override fun setContent() = Column(
        modifier = Modifier.padding(vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.sp_free_product_upsell_title),
            style = LocalTypography.current.title,
            fontSize = 22.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 24.dp)
        )

        // The fixed 256dp height keeps the sheet the same size whatever image comes back;
        // ContentScale.Fit scales the image to fit inside this box and keeps its aspect ratio.
        val imageModifier = Modifier
            .height(256.dp)
            .fillMaxWidth()
        // A null contentDescription marks the image as decorative, so accessibility services skip
        // it.
        SubcomposeAsyncImage(
            model = PapirflyImageRequest(
                data = cartItem.product.barcode.data,
                quality = ImageQuality.MEDIUM
            ),
            contentDescription = null,
            modifier = imageModifier,
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit
        ) {
            // No placeholder or error painter is given, so the box stays empty while loading or if
            // the request fails.
            SubcomposeAsyncImageContent()
        }

        Padding(
            vertical = 24.dp,
        ) {
            // Uses the platform's own OK string; the click calls the fragment's dismiss.
            RemaButton(
                text = stringResource(id = android.R.string.ok),
                onClick = ::dismiss
            )
        }
    }
}
