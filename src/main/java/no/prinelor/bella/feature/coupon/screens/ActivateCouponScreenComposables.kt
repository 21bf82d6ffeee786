package no.prinelor.bella.feature.coupon.screens

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import no.rema.bella.R
import no.prinelor.bella.data.model.Coupon

// Shows the loaded image, or the promotions placeholder while loading or on failure.
internal val activateCouponScreenLambda1:
  @Composable() (SubcomposeAsyncImageScope.() -> Unit) =
    @Composable {
      // Every state other than Success, including loading and failure, falls back to the same
      // placeholder image; its description is null, so accessibility services skip it.
      when (painter.state) {
        is AsyncImagePainter.State.Success -> SubcomposeAsyncImageContent()
        else -> Image(painter = painterResource(R.drawable.ic_placeholder_promotions),contentDescription = null)
      }
    }

internal val activateCouponScreenLambda2:
  @Composable() (() -> Unit) =
    @Composable {
      // Sample coupon with a fixed id, lorem ipsum text and no image URL; showActivatedOffer does nothing.
      ActivateCouponOfferScreen(coupon = Coupon(id = 111L,
        text = LoremIpsum(4).values.joinToString(),
        buttonText = "Legg til",
        imageUrl = null,
        desc = LoremIpsum(50).values.joinToString()
      ),showActivatedOffer = {})
    }
