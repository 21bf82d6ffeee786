/*
 * Ripple theme whose ripple colour is the theme's primary colour. RemaTheme installs it as
 * LocalRippleTheme for all of its content and switches on the fallback ripple that reads it. It
 * reads LocalColors, which has no default, so it must run beneath RemaTheme.
 */
@file:Suppress("DEPRECATION_ERROR")

package no.prinelor.bella.ui.compose.component.style

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import no.prinelor.bella.ui.compose.theme.LocalColors

object RipplePrimaryTheme : RippleTheme {
    @Composable
    override fun defaultColor(): Color {
        // Read during composition, so the ripple follows whatever RemaColors the nearest provider
        // supplies.
        val background = LocalColors.current.primary
        // Luminance is evaluated, but the ripple always uses the background colour itself
        background.luminance()
        return background
    }

    @Composable
    override fun rippleAlpha(): RippleAlpha {
        val isLightTheme = Color.Black.luminance() > 0.5f
        return if (isLightTheme) {
            LightThemeHighContrastRippleAlpha
        } else {
            LightThemeLowContrastRippleAlpha
        }
    }
}
