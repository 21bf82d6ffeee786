package no.prinelor.bella.ui.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * The design tokens under their role names (interactive, destructive, body), read from the
 * RemaTheme that encloses the caller.
 */
object BellaTheme {
    class Role(val default: Color)

    class Colors(val interactive: Role, val destructive: Role)

    class Body(val regular: TextStyle)

    class Typography(val body: Body)

    val colors: Colors
        @Composable
        get() = LocalColors.current.let {
            Colors(interactive = Role(it.text.actionDefault), destructive = Role(it.text.dangerDefault))
        }

    val typography: Typography
        @Composable
        get() = Typography(Body(LocalTypography.current.bodyShortText))
}
