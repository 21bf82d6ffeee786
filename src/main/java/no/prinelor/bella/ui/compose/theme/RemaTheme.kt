package no.prinelor.bella.ui.compose.theme

import androidx.compose.runtime.Composable

/**
 * Values come from the nearest LocalColors and LocalTypography providers at the call site.
 */
object RemaTheme {
    val colors: RemaColors
        @Composable
        get() = LocalColors.current

    val typography: RemaTypography
        @Composable
        get() = LocalTypography.current
}
