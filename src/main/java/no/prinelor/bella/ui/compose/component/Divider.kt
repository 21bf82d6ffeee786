/*
 * Provides horizontal and vertical dividers that wrap Material's Divider and, by default, take the
 * theme's divider border color from LocalColors.
 */
package no.prinelor.bella.ui.compose.component

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.prinelor.bella.ui.compose.theme.LocalColors

@Composable
fun HorizontalDivider(
    modifier: Modifier = Modifier,
    color: Color = LocalColors.current.border.dividerDefault,
    thickness: Dp = 1.dp,
) {
    Divider(modifier, color, thickness)
}

@Composable
fun VerticalDivider(thickness: Dp = 1.dp) {

    // The width is fixed to the thickness and the height fills the parent, so the line Divider
    // draws runs vertically.
    val modifier = Modifier
        .fillMaxHeight()
        .width(thickness)
    
    // A startIndent of 0.dp keeps the line flush with the start edge.
    Divider(
        modifier,
        color = LocalColors.current.border.dividerDefault,
        thickness = thickness,
        startIndent = 0.dp,
    )
}
