/*
 * Small Compose buttons sharing one look: a 48dp text button takes caller content, a text variant
 * fills it with a themed label, and a destructive variant reuses that label inside a ripple
 * override. The outlined button stands apart, drawing its own border. Colours and typography come
 * from the theme composition locals at composition time, so each call follows whatever theme is in
 * scope.
 */
@file:Suppress("DEPRECATION_ERROR")

package no.prinelor.bella.ui.compose.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import no.prinelor.bella.ui.compose.component.style.RippleDestructiveTheme
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

/**
 * Fixed 48dp height with width wrapped to the content; the caller's row content is passed straight
 * to TextButton, so padding and colours come from TextButton defaults.
 */
@Composable
fun RemaSmallButton(
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    TextButton(
        onClick = onClick,
        modifier = Modifier
            .height(48.dp)
            .wrapContentWidth(),
        content = content,
    )
}

/**
 * A null fontWeight lets the weight of the button typography style apply instead of forcing bold.
 */
@Composable
fun RemaSmallButtonText(
    text: String,
    onClick: () -> Unit,
    color: Color = LocalColors.current.text.actionDefault,
    fontWeight: FontWeight? = FontWeight.Bold,
) = RemaSmallButton(onClick) {
    Text(
        text = text,
        color = color,
        fontWeight = fontWeight,
        style = LocalTypography.current.material.button,
    )
}

// Text button in the danger colour, with the destructive ripple.
@Composable
fun RemaSmallButtonTextDestructive(
    text: String,
    onClick: () -> Unit,
    fontWeight: FontWeight? = FontWeight.Bold,
) {
    // The provider has to enclose the button so its ripple picks up the destructive theme;
    // overriding only the text colour would leave the default ripple.
    CompositionLocalProvider(LocalRippleTheme provides RippleDestructiveTheme) {
        RemaSmallButtonText(
            text = text,
            onClick = onClick,
            color = LocalColors.current.text.dangerSubtle,
            fontWeight = fontWeight,
        )
    }
}

/**
 * A single colour drives the border, the content colour and the text, on a transparent background;
 * at 34dp it is shorter than the 48dp text buttons.
 */
@Composable
fun RemaSmallOutlinedButton(
    text: String,
    onClick: () -> Unit,
    color: Color = LocalColors.current.text.actionDefault,
    fontWeight: FontWeight? = FontWeight.Bold,
) = OutlinedButton(
    onClick = onClick,
    modifier = Modifier.height(34.dp),
    border = BorderStroke(width = 1.dp, color = color),
    contentPadding = ButtonDefaults.ContentPadding,
    colors = ButtonDefaults.outlinedButtonColors(
        backgroundColor = Color.Transparent,
        contentColor = color,
    ),
) {
    // No typography style is given here, unlike RemaSmallButtonText, so the text keeps the style
    // OutlinedButton provides.
    Text(
        text = text,
        color = color,
        fontWeight = fontWeight,
    )
}
