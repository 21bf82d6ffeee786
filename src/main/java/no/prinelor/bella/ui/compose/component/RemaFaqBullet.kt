/*
 * Draws one numbered FAQ step as a row: an illustration with a numbered circle over its left edge,
 * then the step's text beside it. The image, optional description and text are resource ids
 * resolved during composition. The circle's fill and number colour come from the theme read
 * through LocalColors.
 */
package no.prinelor.bella.ui.compose.component

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import no.prinelor.bella.ui.compose.theme.LocalColors

/**
 * A null contentDescription leaves the image without a description, so accessibility services treat
 * it as decorative.
 */
@Composable
fun RemaFaqBullet(number: Int, @DrawableRes vector: Int, @StringRes text: Int, @StringRes contentDescription: Int?) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Padding comes before the size, so the 12dp sits outside the 96x80dp content and the
        // block takes 120x104dp in all. The box is 16dp wider than the 80dp image, which leaves
        // room for the circle to stick out on the left.
        Box(
            Modifier
                .padding(12.dp) // margins
                .height(80.dp)
                .width(96.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painterResource(id = vector),
                contentDescription = contentDescription?.let { stringResource(id = it) },
                modifier = Modifier
                    .size(80.dp)
                    .align(Alignment.CenterEnd)
            )
            // Numbered circle drawn over the left side of the image
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(color = LocalColors.current.primary, shape = RectangleShape)
                    .align(Alignment.CenterStart),
                contentAlignment = Alignment.TopStart
            ) {
                // The circle is drawn after the image in the same Box, so it paints on top of it.
                // Its clip comes before its background, so the rectangular fill is cut to a
                // circle. At CenterStart it spans x 0 to 32dp and overlaps the image, which starts
                // at 16dp.
                Text(
                    text = number.toString(),
                    Modifier
                        .align(Alignment.Center),
                    color = LocalColors.current.material.onPrimary,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        Spacer(Modifier.width(16.dp))
        // The Row aligns children to the top, but this modifier centres the text vertically
        // against the picture block. fillMaxWidth gives the text whatever width is left after the
        // block and the spacer.
        Text(
            text = stringResource(id = text),
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterVertically),
            fontWeight = FontWeight.Bold
        )
    }
}
