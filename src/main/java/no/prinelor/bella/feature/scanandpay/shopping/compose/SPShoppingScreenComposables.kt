/*
 * Composable slot lambdas that the shopping screen's top bar and loading states plug in. Colors
 * and text styles are read from LocalColors and LocalTypography at composition time, so every slot
 * follows whichever theme the caller provides. The cart busy indicator takes
 * AnimatedVisibilityScope as its receiver, so it can only be invoked as the content of an
 * AnimatedVisibility block.
 */
package no.prinelor.bella.feature.scanandpay.shopping.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

/**
 * A 15 dp corner radius exceeds half of the 24 dp side, so Compose clamps the corners and the
 * border draws as a circle.
 */
internal val TopBarNavIcon: @Composable () -> Unit = {
  Box(
    modifier = Modifier
      .size(24.dp)
      .border(
        width = 1.5.dp,
        color = LocalColors.current.navTopTextOnBackground,
        shape = RoundedCornerShape(15.dp),
      ),
    contentAlignment = Alignment.Center,
  ) {
    Text(
      text = "?",
      style = LocalTypography.current.titleNav,
    )
  }
}

internal val TopBarClearAction: @Composable RowScope.() -> Unit = {
  Text(
    text = stringResource(R.string.sp_shopping_bucket_clear_action),
    color = LocalColors.current.danger,
  )
}

/**
 * Rotating the vertical MoreVert glyph by 90 degrees lays its dots out horizontally.
 */
internal val TopBarMenuAction: @Composable () -> Unit = {
  Icon(
    imageVector = Icons.Default.MoreVert,
    modifier = Modifier.rotate(90F),
    contentDescription = null,
    tint = LocalColors.current.material.onPrimary,
  )
}

private val CartBusyIndicator: @Composable AnimatedVisibilityScope.() -> Unit = {
  SPCartBusyIndicator()
}

/**
 * The 8 dp padding keeps the spinner away from the prompt's edges.
 */
private val LibraSyncPromptProgress: @Composable () -> Unit = {
  CircularProgressIndicator(Modifier.padding(8.dp))
}
