/*
 * Builds the body of the delete-user screen as a composable lambda that takes padding from its
 * caller and lays out, top to bottom, a title, a description, a bold subtitle with two bullet
 * points, a closing notice and a destructive button at the bottom. The only input is the callback
 * that the button fires, and no state is kept.
 */
package no.prinelor.bella.feature.profile.deleteuser

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import no.rema.bella.R
import no.prinelor.bella.ui.compose.component.RemaOutlinedButtonDestructive
import no.prinelor.bella.ui.compose.component.RemaTextBullet
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalTypography

/**
 * Returns the lambda instead of composing directly, so it fits any slot typed as a composable
 * (PaddingValues) -> Unit; onRemoveClicked is captured and handed unchanged to the button's
 * onClick.
 */
fun ensureDeleteUserContentLambda(onRemoveClicked: () -> Unit): @Composable (PaddingValues) -> Unit =
  { paddingValues: PaddingValues ->
    Column(
      modifier = Modifier
        .fillMaxSize()
        .padding(paddingValues)
        .padding(24.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      Text(
        text = stringResource(id = R.string.tv_title_delete_user),
        style = LocalTypography.current.title,
        fontSize = 22.sp,
        textAlign = TextAlign.Start,
      )
      VerticalSpacer(height = 16.dp)
      Text(
        text = stringResource(id = R.string.delete_user_description),
        style = LocalTypography.current.bodyLongText,
      )
      VerticalSpacer(height = 32.dp)
      Text(
        text = stringResource(id = R.string.tv_subtitle_delete_user),
        fontWeight = FontWeight.Bold,
      )
      VerticalSpacer(height = 8.dp)

      RemaTextBullet(text = stringResource(R.string.delete_user_info_price_cut_gone))
      RemaTextBullet(text = stringResource(R.string.delete_user_info_overview_gone))

      VerticalSpacer(height = 32.dp)

      Text(text = stringResource(id = R.string.delete_user_info_gone_forever))

      // Weight 1f gives this spacer all leftover height in the Column, which pushes the button to
      // the bottom edge; this relies on the Column filling the full size, and when the content is
      // taller than the screen the spacer shrinks to zero height.
      Spacer(modifier = Modifier.weight(1f))
      RemaOutlinedButtonDestructive(
        stringResource(R.string.button_delete_user),
        onClick = onRemoveClicked
      )
    }
  }
