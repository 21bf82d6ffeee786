/*
 * Groups the corner shapes for dialogs, sheets and large chips with the Material Shapes handed to
 * MaterialTheme.
 */
package no.prinelor.bella.ui.compose.theme

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material.Shapes

data class RemaShapes(
    val dialog: CornerBasedShape,
    val bottomSheet: CornerBasedShape,
    val topSheet: CornerBasedShape,
    val chipLarge: CornerBasedShape,
    val material: Shapes
)
