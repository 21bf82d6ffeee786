/*
 * Draws a pager indicator as a row of round dots, with the current page in full colour and the
 * others at 30% alpha. Dots are dotSide wide and dotSpacing apart, and the row wraps its width to
 * fit them.
 */
package no.prinelor.bella.ui.compose.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.prinelor.bella.ui.compose.theme.LocalColors

/**
 * Only the dot whose index equals page gets the full colour. If page matches no
 * index, every dot stays faded.
 */
@Composable
fun RemaPagerIndicator(
    modifier: Modifier = Modifier,
    total: Int = 0,
    page: Int = 0,
    color: Color = LocalColors.current.primary,
    dotSide: Dp = 12.dp,
    dotSpacing: Dp = 16.dp
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(dotSpacing),
        modifier = modifier.wrapContentWidth()
    ) {
        // The range is inclusive, so it draws total + 1 dots. The default total of 0 gives one
        // dot, and total = 3 gives indices 0 to 3, four dots. A negative total draws none.
        for (i in 0..total) {
            // Clipping before the background cuts the square fill to a circle.
            Box(
                modifier = Modifier
                    .size(dotSide)
                    .clip(CircleShape)
                    .background(
                        color = if (i == page) color
                        else color.copy(alpha = 0.3f),
                        shape = RectangleShape
                    ),
            )
        }
    }
}
