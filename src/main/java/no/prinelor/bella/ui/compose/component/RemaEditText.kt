/*
 * Draws a single-line outlined text field that asks for focus when it first appears and takes its
 * text and background colors from the theme based on the error, enabled and focus state. Focus
 * changes update isFocused, which changes targetValue and restarts the background color animation.
 * The caller owns the text and gets each edit through onValueChange. One interaction source and
 * one color set go to both the field and its decoration, so the border follows the same focus and
 * error state.
 */
package no.prinelor.bella.ui.compose.component

import androidx.compose.animation.VectorConverter
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import no.prinelor.bella.ui.compose.theme.LocalShapes
import no.prinelor.bella.ui.compose.theme.RemaTheme

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RemaEditText(
    value: String = "",
    contentDescr: String = "",
    enabled: Boolean = true,
    error: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onValueChange: (String) -> Unit
) {
    val shape: Shape = LocalShapes.current.material.small

    // Shared with the decoration box and BorderBox so that focus events from BasicTextField reach
    // them; without it the border would not switch to its focused color.
    val interactionSource = remember { MutableInteractionSource() }

    // Starts false, so the first frame uses the inactive background until onFocusChanged reports
    // focus.
    var isFocused by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }

    // Keyed on Unit, so it runs once each time the field enters composition and not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // this will request focus on init of composable
        focusRequester.requestFocus()
    }

    // Only the border colors are overridden; when isError is true the error border color is used.
    val colors = TextFieldDefaults.outlinedTextFieldColors(
        focusedBorderColor = RemaTheme.colors.onBackground,
        unfocusedBorderColor = RemaTheme.colors.onBackground.copy(alpha = 0.5f),
        errorBorderColor = RemaTheme.colors.danger
    )

    val activeTextColor = RemaTheme.colors.input.activeText
    val disabledTextColor = RemaTheme.colors.input.inactiveText
    val errorTextColor = RemaTheme.colors.input.errorText
    // Error is checked first, so a disabled field with error set still shows the error text color.
    val textColor = when {
        error -> errorTextColor
        enabled -> activeTextColor
        else -> disabledTextColor
    }

    val activeBackgroundColor = RemaTheme.colors.input.activeBackground
    val inactiveBackgroundColor = RemaTheme.colors.input.inactiveBackground
    val errorBackgroundColor = RemaTheme.colors.input.errorBackground
    // Same order as the text color: error wins, then an enabled field is active only while
    // focused, and a disabled field stays inactive even if focused.
    val targetValue = when {
        error -> errorBackgroundColor
        enabled-> when (isFocused) {
            true -> activeBackgroundColor
            else -> inactiveBackgroundColor
        }
        else -> inactiveBackgroundColor
    }

    // Not keyed, so the first targetValue becomes the fixed starting color and its color space
    // sets the converter; later changes go only through animateTo.
    val animatedBackgroundColor = remember {
        targetValue.let {
            Animatable(
                initialValue = it,
                typeConverter = Color.VectorConverter(it.colorSpace)
            )
        }
    }

    // When targetValue changes, the running animation is cancelled and a new one starts from the
    // current color, so quick focus changes blend smoothly instead of jumping.
    LaunchedEffect(targetValue) {
        animatedBackgroundColor.animateTo(targetValue)
    }

    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxSize()
            .background(animatedBackgroundColor.value, shape)
            .semantics {
                contentDescription = contentDescr
            }
            .onFocusChanged { focusState ->
                isFocused = focusState.hasFocus
            }
            .focusRequester(focusRequester),
        enabled = enabled,
        readOnly = false,
        textStyle = RemaTheme.typography.bodyShortText.copy(color = textColor),
        keyboardOptions = keyboardOptions,
        singleLine = true,
        visualTransformation = VisualTransformation.None,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(textColor),
        decorationBox = @Composable { innerTextField ->
            TextFieldDefaults.OutlinedTextFieldDecorationBox(
                value = value,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                isError = error,
                label = null,
                placeholder = null,
                leadingIcon = null,
                trailingIcon = null,
                colors = colors,
                contentPadding = PaddingValues(horizontal = 16.dp),
                border = {
                    TextFieldDefaults.BorderBox(
                        enabled = enabled,
                        isError = error,
                        interactionSource = interactionSource,
                        colors = colors,
                        shape = shape,
                    )
                }
            )
        }
    )
}
