/*
 * Builds Material switch colours from the theme's icon subtle1 colour for the checked thumb and
 * track; because it reads LocalColors, it must run inside RemaTheme.
 */
package no.prinelor.bella.ui.compose.component.style

import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import no.prinelor.bella.ui.compose.theme.LocalColors

@Composable
fun remaSwitchColors() =
    SwitchDefaults.colors(
        checkedThumbColor = LocalColors.current.icon.subtle1,
        checkedTrackColor = LocalColors.current.icon.subtle1.copy(alpha = 0.6F),
        checkedTrackAlpha = .1f
    )
