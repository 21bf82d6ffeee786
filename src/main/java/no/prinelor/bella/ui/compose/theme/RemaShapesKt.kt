/*
 * Defines the default shape set, which is LocalShapes' initial value and, through its material
 * field, the source of MaterialTheme's shapes in RemaTheme.
 */
@file:JvmName("RemaShapesKt")

package no.prinelor.bella.ui.compose.theme

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

/**
 * The bottom sheet rounds only its two top corners (12dp), and the top sheet only its two bottom
 * corners (16dp). The dialog and Material medium and large shapes round all corners by 16dp.
 * Material small is not passed, so it keeps the library default.
 */
val remaShapesDefault: RemaShapes =
    RemaShapes(
        dialog = RoundedCornerShape(
            size = 16.dp
        ),
        bottomSheet = RoundedCornerShape(
            topStart = CornerSize(12.dp),
            topEnd = CornerSize(12.dp),
            bottomEnd = CornerSize(0.dp),
            bottomStart = CornerSize(0.dp)
        ),
        topSheet = RoundedCornerShape(
            topStart = CornerSize(0.dp),
            topEnd = CornerSize(0.dp),
            bottomEnd = CornerSize(16.dp),
            bottomStart = CornerSize(16.dp)
        ),
        chipLarge = RoundedCornerShape(
            size = 24.dp
        ),
        material = Shapes(
            medium = RoundedCornerShape(
                size = 16.dp
            ),
            large = RoundedCornerShape(
                size = 16.dp
            )
        )
    )
