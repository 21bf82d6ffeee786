/*
 * Renders a saved payment card in Compose without holding state of its own. DebitCard draws an
 * elevated surface showing an optional network logo, the card number passed through
 * Utils.maskNumber, and the expiry month and year, which turn the danger color once
 * card.isExpired() is true. DebitCardDetails stacks an expired-card notice (shown only for expired
 * cards), that card, and a destructive delete button at the bottom. The caller supplies the delete
 * callback and the isDeleting flag.
 */
package no.prinelor.bella.feature.payment.method.card.details

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card as MaterialCard
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.rema.bella.R
import no.prinelor.bella.data.model.Card
import no.prinelor.bella.tools.Utils
import no.prinelor.bella.ui.compose.component.HorizontalSpacer
import no.prinelor.bella.ui.compose.component.RemaOutlinedButtonDestructive
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun DebitCard(
  card: Card,
) {

  // The 8dp rounded shape on the outer card clips the inner Column, whose background is drawn with
  // a plain rectangle.
  val topShape = RoundedCornerShape(8.dp)

  MaterialCard(
    modifier = Modifier.fillMaxWidth().wrapContentHeight(),
    shape = topShape,
    elevation = 8.dp,
  ) {
    Column(
      modifier = Modifier.background(LocalColors.current.backgroundSurface, RectangleShape)
        .fillMaxWidth().wrapContentHeight().padding(24.dp),
      verticalArrangement = Arrangement.spacedBy(8.dp),
      horizontalAlignment = Alignment.Start,
    ) {
      Text(stringResource(R.string.card_details_card_number))
      Row(verticalAlignment = Alignment.CenterVertically) {

        // Both logo images share this 48dp width so the number text starts at the same offset for
        // either network.
        val modifier = Modifier.width(48.dp)
        // Card type id 3 is Visa, 4 is Mastercard; other types show no logo
        when (card.cardTypeId) {
          // Image returns Unit, so this when yields Unit for a drawn logo and null otherwise. The
          // ?.run below therefore adds the 12dp gap only after a logo.
          3 -> Image(
            painter = painterResource(R.drawable.ic_visa),
            contentDescription = null,
            modifier = modifier
          )
          4 -> Image(
            painter = painterResource(R.drawable.ic_mastercard),
            contentDescription = null,
            modifier = modifier,
          )
          else -> null
        }?.run {
          HorizontalSpacer(12.dp)
        }

        // When cardNumber is null, no number text is shown and the row holds at most the logo.
        card.cardNumber?.let {
          Text("${Utils.maskNumber(it, "XXXX XXXX XXXX ####")}")
        }
      }

      VerticalSpacer(12.dp)
      // The same color is used for both the expiry label and its value, so both turn red together
      // when the card has expired.
      val textColor =
        if (card.isExpired()) LocalColors.current.danger else LocalTypography.current.bodyLongText.color
      Text(stringResource(R.string.card_details_expiry_date), color = textColor)
      Text(
        stringResource(
          R.string.card_details_expiry,
          card.expiryMonth,
          card.expiryYear
        ), color = textColor
      )
    }
  }
}

@Composable
fun DebitCardDetails(
  card: Card,
  isDeleting: Boolean,
  deleteCard: () -> Unit,
) {

  Column(
    modifier = Modifier.fillMaxSize().padding(24.dp),
    verticalArrangement = Arrangement.spacedBy(24.dp),
    horizontalAlignment = Alignment.Start,
  ) {

    // The title, the description and the extra 8dp spacer appear only for expired cards. Otherwise
    // the card sits at the top of the column.
    if (card.isExpired()) {
      Text(
        stringResource(R.string.card_expired_title),
        fontSize = 24.sp,
        textAlign = TextAlign.Start,
        style = LocalTypography.current.title
      )
      Text(
        stringResource(R.string.card_expired_description),
        textAlign = TextAlign.Start,
      )
      VerticalSpacer(8.dp)
    }

    DebitCard(card)

    // With weight 1f inside the fillMaxSize column, this spacer takes up all leftover height and
    // pushes the delete button to the bottom edge.
    Spacer(Modifier.weight(1f))
    RemaOutlinedButtonDestructive(stringResource(R.string.button_delete_card), deleteCard, isDeleting)
  }
}
