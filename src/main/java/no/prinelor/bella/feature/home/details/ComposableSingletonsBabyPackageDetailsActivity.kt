/*
 * Composable lambdas for the baby package details screen: a top bar titled from a string resource,
 * image slot content that shows the loaded picture only after a successful load, and a panel that
 * renders BabyPackageExplanationActivity with a null argument.
 */
package no.prinelor.bella.feature.home.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import no.rema.bella.R
import no.prinelor.bella.ui.compose.component.RemaTopAppBarActivity

internal object `ComposableSingletons$BabyPackageDetailsActivityKt` {
  /**
   * The title is resolved from resources during composition, so it follows the current locale.
   */
  public val lambda_1: @Composable () -> Unit = {
    RemaTopAppBarActivity(stringResource(R.string.baby_package_toolbar_title))
  }

  // Shows the loaded image, or a placeholder while loading or on error
  public val lambda_2: @Composable SubcomposeAsyncImageScope.() -> Unit = {
    if (painter.state is AsyncImagePainter.State.Success) {
      SubcomposeAsyncImageContent()
    } else {
      // The fixed 232.dp height with FillBounds stretches the placeholder to fill that height,
      // ignoring the drawable's aspect ratio.
      Image(
          painter = painterResource(R.drawable.ic_placeholder_promotions),
          contentDescription = null,
          modifier = Modifier.height(232.dp),
          contentScale = ContentScale.FillBounds,
      )
    }
  }

  /**
   * Passes null as the only argument to the explanation composable.
   */
  private val lambda_3: @Composable () -> Unit = {
    BabyPackageExplanationActivity(null)
  }
}
