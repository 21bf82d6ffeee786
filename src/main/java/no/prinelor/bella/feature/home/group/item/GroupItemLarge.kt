/*
 * Composable building blocks for large home-screen cards: a title/subtitle header, a generic large
 * offer card, two variants of it and a remove section. The generic OfferCardLarge lays out a
 * fixed-height card with an image slot on top and a text row with a "new" indicator below. The
 * DiscountOffer overload maps offer fields into it and fills the image slot with a remotely loaded
 * picture. The baby package card fills the same slot with a bundled drawable.
 */
package no.prinelor.bella.feature.home.group.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import no.rema.bella.R
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.ui.compose.component.RemaOutlinedButtonDestructive
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.tools.CoilImageRequest

/**
 * Either line may be null, and when both are null only the padded empty column is left.
 */
@Composable
fun Header(title: String? = null, subtitle: String? = null) {
  Column(
    modifier = Modifier.padding(vertical = 6.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    title?.let { Text(title, style = LocalTypography.current.titlePrimary) }
    // The 4dp gap is added only when both lines are shown, so a single line sits flush in the
    // padding.
    if (title != null && subtitle != null) {
      Spacer(modifier = Modifier.height(4.dp))
    }
    subtitle?.let { Text(subtitle, style = LocalTypography.current.bodyShortText) }
  }
}

/**
 * The header's underlined text is shown as the subtitle line.
 */
@Composable
fun Header(header: DiscountOffer.Header) {
  Header(header.title, header.underlined)
}

/**
 * The card height comes from a dimension resource, and the image box takes a fixed 170dp of it.
 */
@Composable
fun OfferCardLarge(
  title: String,
  subtitle: String?,
  isNew: Boolean,
  onClick: (() -> Unit)? = null,
  image: @Composable () -> Unit
) {
  Card(
    modifier = Modifier
      .height(dimensionResource(id = R.dimen.home_group_discount_card_height))
      .fillMaxWidth()
  ) {
    // With a null onClick the clickable modifier is disabled, so the card gets no click handling
    // or ripple.
    Column(
      modifier = Modifier.clickable(enabled = onClick != null) { onClick?.invoke() },
      verticalArrangement = Arrangement.Top
    ) {
      Box(modifier = Modifier
        .height(170.dp)
        .fillMaxWidth()) {
        image()
      }
      // weight(1f) gives the text row whatever height is left after the 170dp image inside the
      // card's height.
      Row(
        modifier = Modifier
          .weight(1f)
          .fillMaxWidth()
          .padding(start = 16.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically
      ) {
        // The weighted text column takes the free width, which keeps the indicator pinned at the
        // row's end.
        Column(
          modifier = Modifier.weight(1f),
          verticalArrangement = Arrangement.Center
        ) {
          Text(
            text = title,
            style = LocalTypography.current.bodyShortText.copy(fontWeight = FontWeight.Bold)
          )
          if (subtitle != null) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
              text = subtitle,
              style = LocalTypography.current.bodyShortText.copy(fontSize = 14.sp)
            )
          }
        }
        val unreadIndicatorSize = 30.dp
        AnimatedIsNewIndicator(isNew, unreadIndicatorSize)
      }
    }
  }
}

/**
 * isNew is the inverse of hasViewed, so an offer that has not been viewed shows the indicator.
 */
@Composable
fun OfferCardLarge(offer: DiscountOffer, onClick: () -> Unit) {
  OfferCardLarge(
    title = offer.discountHeaderText,
    subtitle = offer.discountSubheaderText,
    isNew = !offer.hasViewed,
    onClick = onClick,
    image = {
      SubcomposeAsyncImage(
        model = CoilImageRequest(offer.imageUrl),
        contentDescription = null,
        alignment = Alignment.Center,
        contentScale = ContentScale.FillBounds
      ) {
        // Any state other than Success (loading, error or empty) shows the generic image icon as a
        // placeholder, stretched with FillBounds like the loaded image.
        if (painter.state is AsyncImagePainter.State.Success) {
          SubcomposeAsyncImageContent()
        } else {
          Image(
            painter = rememberVectorPainter(image = Icons.Filled.Image),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
          )
        }
      }
    }
  )
}

@Composable
fun BabyPackageExplanationCardLarge(
  isNew: Boolean = false,
  onClick: (() -> Unit)? = null
) {
  // isNew defaults to false and onClick to null, so by default this card shows no indicator and
  // cannot be clicked.
  OfferCardLarge(
    title = stringResource(R.string.baby_package_dashboard_explanation_title),
    subtitle = stringResource(R.string.baby_package_dashboard_explanation_subtitle),
    isNew = isNew,
    onClick = onClick
  ) {
    // The bundled illustration is stretched with FillBounds to fill the 170dp image box.
    Image(
      painter = painterResource(id = R.drawable.ill_baby_package),
      contentDescription = null,
      modifier = Modifier.fillMaxSize(),
      contentScale = ContentScale.FillBounds
    )
  }
}

/**
 * onRemove defaults to a no-op, so the button does nothing unless a handler is passed.
 */
@Composable
fun BabyPackageRemoveLarge(onRemove: () -> Unit = {}) {
  Column(
    modifier = Modifier
      .padding(top = 32.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    RemaOutlinedButtonDestructive(
      text = stringResource(R.string.baby_package_dashboard_remove_button),
      onClick = onRemove
    )
    // The 16dp spacer separates the destructive button from the explanatory text beneath it.
    Spacer(modifier = Modifier.height(16.dp))
    Text(
      text = stringResource(R.string.baby_package_dashboard_remove_subtitle),
      style = LocalTypography.current.bodyShortText.copy(
        lineHeight = 21.sp
      )
    )
  }
}
