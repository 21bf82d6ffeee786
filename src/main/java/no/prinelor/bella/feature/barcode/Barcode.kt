/*
 * Holds a barcode bitmap with its GTIN and draws them, with the image at the top and the GTIN in a
 * white box overlapping the image's lower edge, or a progress spinner while no barcode is present.
 * The GTIN is fitted to one line by shrinking its font size by 10% after each layout that
 * overflows, and it is drawn only once a layout fits. The current style and the ready flag live in
 * remembered state, so each shrink recomposes and lays the text out again.
 */
package no.prinelor.bella.feature.barcode

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.rema.bella.R
import no.prinelor.bella.ui.compose.theme.LocalTypography

data class Barcode(
    val bitmap: Bitmap,
    val gtin: String
)

/**
 * Colour of the GTIN digits.
 */
val barcodeBodyColor = Color(0xFF002855)

@Composable
fun Barcode(
    barcode: Barcode?,
    barcodeHeight: Dp,
    barcodeWidth: Dp,
    gtinContainerHeight: Dp,
    gtinFontSize: TextUnit
) {

    val originalStyle = LocalTypography.current.bodyShortText.copy(
        textAlign = TextAlign.Center,
        color = barcodeBodyColor,
        fontSize = gtinFontSize,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.05.sp
    )

    /**
     * Neither value is reset on later recompositions because remember has no keys, so a changed
     * gtinFontSize or typography does not replace the shrunk style.
     */
    var readyToDraw by remember { mutableStateOf(false) }
    var scaledTextStyle by remember { mutableStateOf(originalStyle) }

    /**
     * The image is top-aligned and the GTIN box is bottom-aligned with height gtinContainerHeight,
     * so the box overlaps the image by half its height. For example, an 80dp barcode with a 40dp
     * container gives a 100dp Box, and the GTIN box covers 60–100dp, hiding the image's bottom
     * 20dp.
     */
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(gtinContainerHeight / 2 + barcodeHeight),
        contentAlignment = Alignment.TopStart
    ) {
        if (barcode != null) {
            // FillBounds stretches the bitmap to exactly barcodeWidth × barcodeHeight, ignoring
            // its own aspect ratio.
            Image(
                bitmap = barcode.bitmap.asImageBitmap(),
                contentDescription = stringResource(R.string.contentdesc_profile_barcode_image),
                modifier = Modifier
                    .width(barcodeWidth)
                    .height(barcodeHeight)
                    .align(Alignment.TopCenter),
                contentScale = ContentScale.FillBounds,
            )

            Box(
                modifier = Modifier
                    .background(Color.White, shape = RectangleShape)
                    .height(gtinContainerHeight)
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 2.dp, vertical = 0.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    barcode.gtin,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .drawWithContent {
                            // Layouts that overflow still take space but are not painted, so the
                            // oversized intermediate sizes never show.
                            if (readyToDraw) drawContent()
                        },
                    maxLines = 1,
                    style = scaledTextStyle,
                    // Shrink the text until it fits on one line, and only draw it once it does
                    onTextLayout = {
                        if (it.didOverflowWidth || it.didOverflowHeight) {
                            // Each overflow multiplies the size by 0.9, for example 20sp, then
                            // 18sp, then 16.2sp. The state change recomposes the Text, and
                            // onTextLayout runs again until the text fits.
                            scaledTextStyle = scaledTextStyle.copy(
                                fontSize = scaledTextStyle.fontSize * 0.9
                            )
                        } else {
                            readyToDraw = true
                        }
                    }
                )
            }
        } else {
            // Shown while barcode is null, for example before the flow has emitted.
            CircularProgressIndicator(
                Modifier.align(Alignment.Center)
            )
        }
    }
}
