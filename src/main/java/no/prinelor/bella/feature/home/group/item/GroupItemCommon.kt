/*
 * Shows a small "new" badge image with an 8 dp gap before it while isNew is true. When isNew turns
 * false, the badge fades out over two seconds instead of vanishing at once.
 */
package no.prinelor.bella.feature.home.group.item

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.rema.bella.R

@Composable
fun AnimatedIsNewIndicator(
    isNew: Boolean,
    size: Dp,
) {
    // Only the exit is set here, so the badge appears with AnimatedVisibility's default enter
    // transition. If isNew is false from the start, nothing is drawn.
    AnimatedVisibility(
        visible = isNew,
        exit = fadeOut(animationSpec = tween(durationMillis = 2 * 1000)),
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Spacer(Modifier.width(8.dp))
            Image(
                painter = painterResource(id = R.drawable.ic_new),
                contentDescription = null,
                modifier = Modifier.size(size),
            )
        }
    }
}
