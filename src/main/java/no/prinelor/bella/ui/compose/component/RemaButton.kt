/*
 * Provides the app's button composables, each wrapping a Material button or a clickable Box with a
 * fixed height, shape and colours read from LocalColors and LocalTypography. Text-taking overloads
 * build a Text and delegate to the content-slot RemaButton or RemaOutlinedButton, so each
 * variant's sizing and colours live in one place. The busy state swaps the content for a progress
 * spinner and drops the content padding. The context and destructive variants wrap their inner
 * button in a CompositionLocalProvider that replaces LocalRippleTheme. The file-level suppression
 * lets APIs deprecated at error level, such as the ripple theme local, still compile.
 */
@file:Suppress("DEPRECATION_ERROR")

package no.prinelor.bella.ui.compose.component

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.draw.clip

import no.prinelor.bella.ui.compose.component.style.RippleCtxTheme
import no.prinelor.bella.ui.compose.component.style.RippleDestructiveTheme
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

/**
 * Filled, full-width 48dp action button whose content slot the text overload below fills.
 */
@Composable
fun RemaButton(
    onClick: () -> Unit,
    isBusy: Boolean = false,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    // While busy the padding is set to zero so the spinner is not squeezed by the default button
    // padding inside the fixed 48dp height.
    Button(
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(5.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = LocalColors.current.surface.actionDefault,
            contentColor = LocalColors.current.text.invertedDefault
        ),
        contentPadding = if (isBusy) PaddingValues(0.dp) else ButtonDefaults.ContentPadding,
        enabled = enabled,
        onClick = onClick
    ) {
        // While busy the content lambda is not composed at all. enabled does not depend on isBusy,
        // so clicks still reach onClick while the spinner shows.
        if (isBusy) {
            CircularProgressIndicator(color = LocalColors.current.text.invertedDefault)
        } else {
            content()
        }
    }
}

@Composable
fun RemaButton(
    text: String,
    onClick: () -> Unit,
    isBusy: Boolean = false,
    enabled: Boolean = true,
) {
    RemaButton(
        onClick = onClick,
        isBusy = isBusy,
        enabled = enabled,
    ) {
        // The colour is set explicitly to the same inverted colour the button passes as
        // contentColor.
        Text(
            text = text,
            color = LocalColors.current.text.invertedDefault,
        )
    }
}

/**
 * A taller button with larger corners on the surface background, with primary-coloured text. It
 * has no busy or enabled options.
 */
@Composable
fun RemaRoundedButton(
    text: String,
    onClick: () -> Unit,
) {
    Button(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = LocalColors.current.backgroundSurface
        ),
        onClick = onClick
    ) {
        Text(
            text = text,
            style = LocalTypography.current.material.button.copy(
                color = LocalColors.current.primary,
            )
        )
    }
}

/**
 * The optional text parameters pass straight to Text. A null weight or decoration, or an
 * Unspecified size, leaves the value from the button typography style in place.
 */
@Composable
fun RemaTextButton(
    text: String,
    onClick: () -> Unit,
    textDecoration: TextDecoration? = null,
    fontWeight: FontWeight? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
) {
    TextButton(
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth(),
        onClick = onClick
    ) {
        Text(
            text = text,
            fontWeight = fontWeight,
            fontSize = fontSize,
            color = LocalColors.current.text.actionDefault,
            textDecoration = textDecoration,
            style = LocalTypography.current.material.button
        )
    }
}

/**
 * A text button in the context colour, with the context ripple.
 */
@Composable
fun RemaCtxTextButton(
    text: String,
    onClick: () -> Unit,
) {
    // The ripple override reaches only the content of this provider, so only this button's press
    // ripple uses RippleCtxTheme.
    CompositionLocalProvider(LocalRippleTheme provides RippleCtxTheme) {
        TextButton(
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth(),
            onClick = onClick
        ) {
            Text(
                text = text,
                color = LocalColors.current.context,
                style = LocalTypography.current.material.button
            )
        }
    }
}

/**
 * The colour defaults are read from LocalColors at the call site. The destructive variant
 * overrides both to danger colours.
 */
@Composable
fun RemaOutlinedButton(
    onClick: () -> Unit,
    contentColor: Color = LocalColors.current.text.actionDefault,
    borderColor: Color = LocalColors.current.border.actionDefault,
    isBusy: Boolean = false,
    content: @Composable RowScope.() -> Unit
) {
    OutlinedButton(
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(5.dp),
        border = BorderStroke(1.dp, borderColor),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = Color.Transparent,
            contentColor = contentColor
        ),
        contentPadding = if (isBusy) PaddingValues(0.dp) else ButtonDefaults.ContentPadding,
        onClick = onClick
    ) {
        // Flipping isBusy animates between the spinner and the content. The lambda's isBusy
        // shadows the parameter, so each animated state renders from its own target value.
        AnimatedContent(targetState = isBusy, label = "Outlined button isBusy toggle animation") { isBusy ->
            if (isBusy) {
                CircularProgressIndicator(color = contentColor)
            } else {
                content()
            }
        }
    }
}

/**
 * A pill-shaped clickable Box rather than a Material button. The border is drawn before clip, and
 * clip comes before clickable, so the press indication stays inside the rounded shape. The padding
 * applies inside the clickable area.
 */
@Composable
fun RemaRoundButton(text: String, onClick: () -> Unit = {}) {
    val shape = RoundedCornerShape(20.dp)
    Box(
        modifier =
        Modifier
            .height(40.dp)
            .border(1.5.dp, LocalColors.current.primary, shape)
            .clip(shape)
            .background(LocalColors.current.backgroundSurface, shape = shape)
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 0.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The explicit Bold weight on the Text takes precedence over the weight in this button
        // style.
        val fontFamily = LocalTypography.current.material.button
        Text(text = text,
            color = LocalColors.current.primary,
            fontWeight = FontWeight.Bold,
            style = fontFamily,
        )
    }
}

@Composable
fun RemaOutlinedButtonDestructive(
    text: String,
    onClick: () -> Unit,
    isBusy: Boolean = false
) {
    // The provider must enclose the outlined button so that its ripple comes from
    // RippleDestructiveTheme rather than the ambient theme.
    CompositionLocalProvider(
        LocalRippleTheme provides RippleDestructiveTheme
    ) {
        RemaOutlinedButton(
            onClick = onClick,
            contentColor = LocalColors.current.text.dangerSubtle,
            borderColor = LocalColors.current.surface.dangerSubtle1,
            isBusy = isBusy,
            content = {
                Text(text, color = LocalColors.current.text.dangerSubtle)
            })
    }
}

/**
 * A text-only outlined button with the default action colours, built on the content-slot overload.
 */
@Composable
fun RemaOutlinedButton(
    text: String,
    onClick: () -> Unit,
    isBusy: Boolean = false
) {
    RemaOutlinedButton(
        onClick = onClick,
        isBusy = isBusy,
        content = {
            Text(text = text, color = LocalColors.current.text.actionDefault)
        }
    )
}
