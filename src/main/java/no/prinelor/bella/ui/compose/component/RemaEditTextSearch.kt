/*
 * Draws a single-line search field with a leading search icon, takes focus as soon as it is
 * composed, keeps its own copy of the text and passes each edit to the caller. Focus state picks
 * two colour targets, one for the background and one for the text, cursor and icon, and both
 * animate when focus changes. The hint is a separate overlay drawn over the field, outside the
 * text field's decoration, and only while the text is empty.
 */
package no.prinelor.bella.ui.compose.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RemaEditTextSearch(
  currentDraft: String = "",
  hint: String? = null,
  onValueChange: (String) -> Unit,
) {

  // Seeded only once: with no key on remember, a later currentDraft is ignored and the field keeps
  // its own text.
  val innerValue = remember { mutableStateOf(currentDraft) }
  // Set only by the field's onFocusChanged and read to choose colour targets; it starts false, so
  // the first frame uses the inactive colours until the focus request lands.
  val hasFocus = remember { mutableStateOf(false) }
  val focusRequester = remember { FocusRequester() }
  // Focus the search field as soon as it enters the composition
  LaunchedEffect(Unit) {
    focusRequester.requestFocus()
  }

  val colors = LocalColors.current

  val targetBackgroundColor = if (hasFocus.value) {
    colors.input.activeBackground
  } else {
    colors.input.inactiveBackground
  }
  // When hasFocus flips, the colour animates from its current value to the new target instead of
  // jumping.
  val backgroundColor = animateColorAsState(
    targetValue = targetBackgroundColor,
    label = "backgroundColorAnimation",
  )
  val targetTextColor = if (hasFocus.value) {
    colors.input.activeText
  } else {
    // The unfocused text is the active text colour at 40% alpha, the same faded tint the hint
    // uses.
    colors.input.activeText.copy(alpha = 0.4f)
  }
  val textColor = animateColorAsState(
    targetValue = targetTextColor,
    label = "textColorAnimation"
  )

  // Remembered so the decoration box gets the same instance on every recomposition.
  val interactionSource = remember { MutableInteractionSource() }
  Box(Modifier.height(48.dp)) {

    BasicTextField(
      value = innerValue.value,
      onValueChange = {
        innerValue.value = it
        onValueChange(it)
      },
      textStyle = LocalTypography.current.bodyShortText.copy(color = textColor.value),
      singleLine = true,
      modifier = Modifier
        .fillMaxSize()
        .background(backgroundColor.value, shape = RoundedCornerShape(24.dp))
        .onFocusChanged { hasFocus.value = it.hasFocus }
        .focusRequester(focusRequester),
      visualTransformation = VisualTransformation.None,
      cursorBrush = SolidColor(textColor.value),
      decorationBox = @Composable { innerTextField ->
        TextFieldDefaults.OutlinedTextFieldDecorationBox(
          value = innerValue.value,
          visualTransformation = VisualTransformation.None,
          innerTextField = innerTextField,
          singleLine = true,
          enabled = true,
          isError = false,
          interactionSource = interactionSource,
          colors = TextFieldDefaults.outlinedTextFieldColors(
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent,
            errorBorderColor = Color.Transparent,
            disabledBorderColor = Color.Transparent,
          ),
          contentPadding = PaddingValues(end = 16.dp),
          leadingIcon = {
            Icon(
              painterResource(R.drawable.ic_search_18), null,
              tint = textColor.value,
            )
          },
        )
      }
    )
    // Both conditions must hold: after typing "a" the hint goes away, and after deleting back to
    // "" it comes back.
    if (hint != null && innerValue.value.isEmpty()) {
      Box(
        Modifier
          .fillMaxSize()
          .padding(start = 50.dp),
        contentAlignment = Alignment.CenterStart,
      ) {
        // The hint uses a fixed faded colour, not the animated textColor, so it looks the same
        // whether or not the field has focus.
        Text(
          hint,
          maxLines = 1,
          overflow = TextOverflow.Ellipsis,
          color = colors.input.activeText.copy(alpha = 0.4f)
        )
      }
    }
  }
}
