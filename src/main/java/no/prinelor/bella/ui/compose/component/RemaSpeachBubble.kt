/*
 * Draws a speech bubble that shows a recording indicator. RecordingSpeechBubble stacks a rounded
 * rectangle over a row that draws a triangular tail near its right side, and fills both with the
 * same secondary background colour. Inside the rectangle, three SoundLine bars sit next to a bold
 * label. Each SoundLine keeps its own random volume in state, which a coroutine refreshes every
 * 100 ms, so the bars move independently. RecordingAnimation has no layout of its own, so it
 * relies on the caller's Row to place its bars side by side.
 */
package no.prinelor.bella.ui.compose.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlin.random.Random
import no.rema.bella.R
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun RecordingAnimation() {
    // Each call holds its own remembered volume, so the three bars are never in sync.
    SoundLine()
    Spacer(Modifier.width(3.dp))
    SoundLine()
    Spacer(Modifier.width(3.dp))
    SoundLine()
}

@Composable
fun RecordingSpeechBubble(
    width: Int = 200,
    height: Int = 100
) {
    // The lower 24% of the height is used for the bubble's tail
    val topSectionHeight = height - (height * 0.24f)
    // With the default height of 100, the top section is 76 dp and the tail is 24 dp.
    val bottomSectionHeight = height - topSectionHeight
    val textBoxColor = LocalColors.current.ill.backgroundSecondary

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier
            .width(width.dp)
            .height(topSectionHeight.dp), contentAlignment = Alignment.TopStart) {
            Canvas(
                modifier = Modifier.fillMaxSize(1f)
            ) {
                // No size is passed, so the rectangle covers the whole Canvas and so the whole
                // Box. The radius of 48 is in pixels, not dp, so the rounding looks different at
                // each screen density.
                drawRoundRect(
                    color = textBoxColor,
                    cornerRadius = CornerRadius(48f)
                )
            }
            Row(modifier = Modifier.fillMaxSize(1f), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Spacer(Modifier.fillMaxWidth(0.13f))
                RecordingAnimation()
                Spacer(Modifier.fillMaxWidth(0.13f))
                // Font size is kept independent of the system font scale
                Text(stringResource(R.string.sp_gtin_dictation_bubble), style = LocalTypography.current.bodyShortText.copy(fontSize = (12/LocalDensity.current.fontScale).sp, fontWeight = FontWeight.Bold))
            }

        }
        Row(
            modifier = Modifier
                .width(width.dp)
                .height(bottomSectionHeight.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This spacer pushes the tail canvas toward the bubble's right side.
            Spacer(Modifier.fillMaxWidth(0.7f))
            Canvas( modifier = Modifier
                .fillMaxHeight(1f)
                .fillMaxWidth(0.42f)
            ) {
                // The tip is at the bottom centre and the base runs along the top edge, so the
                // triangle points down from the rectangle. Filling closes the open path.
                val trianglePath = Path().apply {
                    moveTo(size.width/2, size.height)
                    lineTo(0f, 0f)
                    lineTo(size.width, 0f)
                }
                drawPath(
                    path = trianglePath,
                    color = textBoxColor
                )
            }
        }
    }
}

@Composable
fun SoundLine() {
    val lineColor = LocalColors.current.primary
    var lineVolume by remember { mutableStateOf(0f) }
    // With a constant key, the loop starts once when SoundLine enters composition. It runs until
    // SoundLine leaves, which cancels the coroutine at its next delay.
    LaunchedEffect(null) {
        delay(100)
        while(true) {
            // nextFloat returns a value from 0 up to just under 1, so each half of the bar is at
            // most nearly half the canvas height.
            lineVolume = Random.nextFloat()
            delay(100)
        }
    }
    Canvas( modifier = Modifier.fillMaxHeight(0.5f)
    ) {
        val height = size.height
        // Two strokes mirrored around the vertical center
        drawLine(lineColor, Offset(0f, height / 2), Offset(0f, height / 2 + (height / 2) * lineVolume), strokeWidth = 1.5f.dp.toPx(), StrokeCap.Round)
        // For example, with a height of 40 px and a volume of 0.5, the strokes run from 20 down to
        // 30 and from 20 up to 10, which gives a bar 20 px tall centred vertically.
        drawLine(lineColor, Offset(0f, height / 2), Offset(0f, height / 2 - (height / 2) * lineVolume), strokeWidth = 1.5f.dp.toPx(), StrokeCap.Round)
    }
}
