@file:Suppress("DEPRECATION_ERROR")

package no.prinelor.bella.ui.compose.component.style

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.ui.graphics.Color

/**
 * Material's light-theme ripple alphas (private in the library): the high-contrast set for light
 * content, the low-contrast set for dark content.
 */
internal val LightThemeHighContrastRippleAlpha: RippleAlpha = RippleTheme.defaultRippleAlpha(Color.White, lightTheme = true)

internal val LightThemeLowContrastRippleAlpha: RippleAlpha = RippleTheme.defaultRippleAlpha(Color.Black, lightTheme = true)
