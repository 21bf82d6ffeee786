/*
 * Image slot content for campaign details, used inside a subcompose async image to pick between
 * the loaded picture and a product placeholder.
 */
package no.prinelor.bella.feature.home.details

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import no.rema.bella.R

internal object ComposableSingletonsCampaignDetailsActivityKt {
  // Shows the loaded image, or a placeholder while loading or on error
  public val lambda_1: @Composable SubcomposeAsyncImageScope.() -> Unit = {
    if (painter.state is AsyncImagePainter.State.Success) {
      SubcomposeAsyncImageContent()
    } else {
      // With no modifier, the placeholder takes the drawable's own size, and the null description
      // hides it from accessibility services.
      Image(painterResource(R.drawable.ic_placeholder_product_image), null)
    }
  }
}
