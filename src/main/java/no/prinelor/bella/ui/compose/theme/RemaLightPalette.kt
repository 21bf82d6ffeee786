/*
 * Fixed, fully opaque colours that do not depend on resources or theme.
 */
package no.prinelor.bella.ui.compose.theme

import androidx.compose.ui.graphics.Color

object RemaLightPalette {
    val primary = Color(0xff023ea5)
    val greyLightest = Color(0xfff2f2f2)
    val white = Color(0xffffffff)
}
