/*
 * Holds the app's named text styles next to the Material Typography handed to MaterialTheme.
 */
package no.prinelor.bella.ui.compose.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle

data class RemaTypography(
    val titleNav: TextStyle,
    val title: TextStyle,
    val titlePrimary: TextStyle,
    val titleOnPrimary: TextStyle,
    val titlePrimaryDark: TextStyle,
    val titleOnSurface: TextStyle,
    val bodyShortText: TextStyle,
    val bodyLongText: TextStyle,
    val material: Typography
) {
    /**
     * Has no style of its own and reads Material's h1, which RemaTheme sets to bold 28sp.
     */
    val h1: TextStyle
        get() = material.h1
}
