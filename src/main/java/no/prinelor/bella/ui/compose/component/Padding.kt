/*
 * Wraps content in a Box with padding, given either as PaddingValues or as sizes for each axis.
 */
package no.prinelor.bella.ui.compose.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun Padding(paddingValues: PaddingValues, content: @Composable BoxScope.() -> Unit) {
    // The content runs in the Box's scope, so callers can use BoxScope modifiers such as align;
    // children sit at the top start by default.
    Box(modifier = Modifier.padding(paddingValues), content = content)
}

/**
 * all sets both axes; horizontal or vertical alone pads only that axis.
 */
@Composable
fun Padding(
    all: Dp = 0.dp,
    horizontal: Dp = all,
    vertical: Dp = all,
    content: @Composable BoxScope.() -> Unit,
) = Padding(PaddingValues(horizontal = horizontal, vertical = vertical), content)
