/*
 * Shows a product image that Coil loads from a PapirflyImageRequest and lets two-finger gestures
 * zoom and pan it. Scale and offset live in remembered state that the graphics layer reads, so
 * each gesture changes the drawn transform.
 */
package no.prinelor.bella.ui.compose.component

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import coil.compose.AsyncImage
import no.prinelor.bella.ui.compose.tools.PapirflyImageRequest

/**
 * The product image of a GTIN, which two fingers zoom (1x to 4x) and move.
 */
@Composable
fun RemaPinchToZoomImage(
    modifier: Modifier = Modifier,
    resouceId: String,
) {
    // Kept across recompositions but not saved, so a recreated screen starts again at 1x.
    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    AsyncImage(
        model = PapirflyImageRequest(resouceId),
        contentDescription = null,
        modifier = modifier
            .pointerInput(Unit) {
                // Each event multiplies the scale by the pinch factor and then clamps it; at 3x a
                // pinch of 1.5 gives 4x, not 4.5x. Pan adds to the offset with no bound.
                detectTransformGestures { _, pan, zoom, _ ->
                    scale = (scale * zoom).coerceIn(1f, 4f)
                    // Back at 1x the image returns to its place.
                    offset = if (scale == 1f) Offset.Zero else offset + pan
                }
            }
            .graphicsLayer(
                scaleX = scale,
                scaleY = scale,
                translationX = offset.x,
                translationY = offset.y,
            ),
    )
}
