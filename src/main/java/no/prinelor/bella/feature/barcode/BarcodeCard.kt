/*
 * Renders a flat white card that shows a barcode, with an optional header above it and an optional
 * caption below it, and that can react to taps. The barcode and its sizing parameters go unchanged
 * to the Barcode composable. When there is no header, a small spacer keeps a gap at the top.
 * Tapping is enabled only when a callback is supplied, and the card shows no press feedback.
 */
package no.prinelor.bella.feature.barcode

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.rema.bella.R
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.theme.getComposeColor

@Composable
fun BarcodeCard(
    barcode: Barcode?,
    header: String? = null,
    onClick: (() -> Unit)? = null,
    barcodeWidth: Dp = 260.dp,
    barcodeHeight: Dp = 36.dp,
    gtinContainerHeight: Dp = 24.dp,
    gtinFontSize: TextUnit = 16.sp,
    bottomText: String? = null
) {
    // The context is needed only to resolve the header's colour resource.
    val context = LocalContext.current

    // The interaction source is remembered so it stays the same across recompositions.
    val clickInteractionSource = remember { MutableInteractionSource() }
    // With onClick null the clickable is disabled, so the card does no click handling at all.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 24.dp, vertical = 12.dp)
            .clickable(indication = null, interactionSource = clickInteractionSource, enabled = onClick != null, onClick = { onClick?.invoke() }),
        backgroundColor = Color.White,
        elevation = 0.dp
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (header != null) {
                Text(
                    text = header,
                    color = getComposeColor(context, R.color.blue_primary),
                    style = LocalTypography.current.titlePrimaryDark
                )
            } else {
                // The 8dp spacer still receives the column's 12dp gaps, so the barcode sits 12 + 8
                // + 12 = 32dp below the card's inner top edge.
                VerticalSpacer(8.dp)
            }

            Box(Modifier.padding(horizontal = 24.dp, vertical = 0.dp), contentAlignment = Alignment.TopStart) {
                // drawing the barcode
                Barcode(
                    barcode = barcode,
                    barcodeHeight = barcodeHeight,
                    barcodeWidth = barcodeWidth,
                    gtinContainerHeight = gtinContainerHeight,
                    gtinFontSize = gtinFontSize
                )
            }
            // The caption is padded with one space on each side, so "Valid" is shown as " Valid ".
            if (bottomText != null) Text(text = " $bottomText ", fontSize = 14.sp, color = barcodeBodyColor)
        }
    }
}
