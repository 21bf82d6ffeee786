/*
 * Shows a small 16dp spinner with a 2dp stroke in the theme's action text colour. Its
 * AnimatedVisibilityScope receiver means it can only be called inside animated-visibility content.
 */
package no.prinelor.bella.feature.store.screens.picker

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import no.prinelor.bella.ui.compose.theme.LocalColors

@Composable
fun AnimatedVisibilityScope.StorePickerLoadingIndicator() {
    CircularProgressIndicator(
        modifier = Modifier.size(16.dp),
        color = LocalColors.current.text.actionDefault,
        strokeWidth = 2.dp
    )
}
