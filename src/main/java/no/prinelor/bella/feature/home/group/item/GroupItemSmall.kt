/*
 * Builds the small, fixed-height offer cards used in the home group lists with Jetpack Compose.
 * Every card takes its height from the group_item_small_height dimension, so they share one
 * height. Campaign offers lay out an image with a PriceTagView from the Android view system over
 * it, then three text lines. Discount offers are mapped onto the slot-based OfferCardSmall, which
 * fills its top area through the image lambda. OfferCardSmallImage loads a URL through Coil and
 * shows a placeholder until the load succeeds.
 */
package no.prinelor.bella.feature.home.group.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import no.rema.bella.R
import no.prinelor.bella.data.model.CampaignOffer
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.tools.CoilImageRequest
import no.prinelor.bella.ui.view.component.PriceTagView

/**
 * Shows the given text with the default Text styling and no added layout or modifiers.
 */
@Composable
internal fun CampaignDisclaimer(text: String) {
    Text(text = text)
}

/**
 * The whole column is clickable, so a tap anywhere in the card, image or text, calls onClick.
 */
@Composable
fun CampaignOfferCardSmall(
    offer: CampaignOffer,
    onClick: () -> Unit,
) {
    Card(
        modifier = Modifier
            .height(dimensionResource(R.dimen.group_item_small_height))
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier.clickable(onClick = onClick),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives this box whatever height is left after the text column below is
            // measured, so the image area shrinks and the text keeps its natural height.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    // The 36dp bottom inset keeps a band free at the bottom of the box, where the
                    // price tag is aligned.
                    OfferCardSmallImage(
                        modifier = Modifier.padding(4.dp, 16.dp, 4.dp, 36.dp),
                        url = offer.imageUrl
                    )

                    // The factory builds a PriceTagView from the composition's Context. The update
                    // lambda calls bind(offer) on that view after it is created and again when
                    // this composable recomposes.
                    AndroidView(
                        factory = ::PriceTagView,
                        modifier = Modifier
                            .padding(start = 8.dp, end = 8.dp, bottom = 2.dp)
                            .align(Alignment.BottomStart),
                        update = { it.bind(offer) }
                    )
                }
            }


            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, end = 12.dp, bottom = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each of the three lines is cut to one line with an ellipsis, so a long title
                // cannot push the image area smaller.
                Text(
                    text = offer.title,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalTypography.current.titlePrimaryDark
                )
                Text(
                    text = offer.subtitle,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalTypography.current.bodyShortText
                )
                Spacer(modifier = Modifier.height(4.dp))
                // The validity text is built from the offer with the current Context.
                Text(
                    text = offer.getUserVisibleValidToText(LocalContext.current),
                    color = Color(0xFF807975),
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalTypography.current.bodyShortText
                )
            }
        }
    }
}

/**
 * The two spacers have equal weight and split the free height between them, which centres the icon
 * and text vertically in the card.
 */
@Composable
fun LocalCampaignLinkCardSmall(onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .height(dimensionResource(R.dimen.group_item_small_height))
            .fillMaxWidth(),
        backgroundColor = LocalColors.current.primary
    ) {
        Column(
            modifier = Modifier.clickable(onClick = onClick),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.weight(1f))

            Image(
                painter = painterResource(id = R.drawable.ic_nav_action_back),
                contentDescription = null,
                modifier = Modifier
                    .scale(-1f, -1f)
                    .width(48.dp)
                    .height(36.dp)
            )

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = stringResource(R.string.campaign_show_campaign_on_web),
                color = LocalColors.current.material.onPrimary,
                fontWeight = FontWeight.Bold,
                lineHeight = 27.sp,
                textAlign = TextAlign.Center,
                style = LocalTypography.current.material.h6
            )

            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * A fixed 170dp image slot sits on top, and the text area fills the rest of the card height. When
 * onClick is null the card does not react to taps.
 */
@Composable
fun OfferCardSmall(
    title: String,
    subtitle: String?,
    isNew: Boolean,
    onClick: (() -> Unit)? = null,
    image: @Composable () -> Unit,
) {
    Card(
        modifier = Modifier
            .height(dimensionResource(R.dimen.group_item_small_height))
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier
                .clickable(enabled = onClick != null) {
                    onClick?.invoke()
                }
                .background(color = LocalColors.current.backgroundSurface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .height(170.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                image()
            }
            // weight(1f) gives this box the height left below the 170dp image slot.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = title,
                        textAlign = TextAlign.Left,
                        style = LocalTypography.current.titlePrimaryDark.copy(fontSize = 14.sp)
                    )
                    // The spacer and subtitle are added only when a subtitle exists, so a title
                    // alone sits at the top without the 4dp gap.
                    if (subtitle != null) {
                        Spacer(modifier = Modifier.height(4.dp))

                        Text(
                            text = subtitle,
                            style = LocalTypography.current.bodyShortText.copy(fontSize = 14.sp)
                        )
                    }
                }

                // This box shares the parent box with the text column and is pinned to its
                // bottom-end corner, so it is drawn over the text area rather than beside it.
                Box(
                    modifier = Modifier
                        .padding(12.dp)
                        .align(Alignment.BottomEnd)
                ) {
                    AnimatedIsNewIndicator(
                        isNew = isNew,
                        size = 24.dp
                    )
                }
            }
        }
    }
}

/**
 * The modifier parameter goes only to the loaded image content. The outer container always fills
 * the space it is given, and the placeholder ignores the modifier, so padding passed in insets
 * only a successfully loaded image.
 */
@Composable
fun OfferCardSmallImage(
    modifier: Modifier = Modifier,
    url: String?
) {
    SubcomposeAsyncImage(
        model = CoilImageRequest(url),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        alignment = Alignment.Center
    ) {
        // Every state other than Success, such as empty, loading or failed, shows the placeholder
        // drawable on the secondary background colour.
        if (painter.state is AsyncImagePainter.State.Success) {
            SubcomposeAsyncImageContent(modifier = modifier)
        } else {
            Image(
                painter = painterResource(id = R.drawable.ic_placeholder_tenpc_offer),
                contentDescription = null,
                modifier = Modifier.background(LocalColors.current.ill.backgroundSecondary)
            )
        }
    }
}

/**
 * Maps a DiscountOffer onto the generic card. Offers with the "2704" header code get a custom
 * subtitle and a percentage badge.
 */
@Composable
fun OfferCardSmall(
    offer: DiscountOffer,
    onClick: () -> Unit,
) {
    val header = offer.discountHeaderText
    // "2704" is the header code of ten percent price cut offers
    val subheader = if (offer.offerHeader.code == "2704") {
        // For that code, an offer with at most one GTIN uses productUnit for group offers and
        // packingSize otherwise. packingSize is null when there is no article. With two or more
        // GTINs the unit is null, so the fallback string from the next line is used. For example,
        // an offer with three GTINs always shows the ten_pc_pricecut_subheader text.
        val unit = if (offer.gtins.size <= 1) {
            if (offer.isGroupOffer()) offer.productUnit
            else offer.article?.packingSize
        } else null
        unit ?: LocalContext.current.getString(R.string.ten_pc_pricecut_subheader)
    } else offer.discountSubheaderText
    OfferCardSmall(
        title = header,
        subtitle = subheader,
        isNew = !offer.hasViewed,
        onClick = onClick
    ) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            OfferCardSmallImage(
                modifier = Modifier.padding(4.dp, 40.dp, 4.dp),
                url = offer.imageUrl
            )

            // The badge is drawn in the top-end corner of the image slot, over the image, for the
            // same header code as above.
            if (offer.offerHeader.code == "2704") {
                Card(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(12.dp),
                    shape = RoundedCornerShape(24.dp),
                    backgroundColor = LocalColors.current.primary
                ) {
                    Row(
                        modifier = Modifier
                            .height(48.dp)
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "-${offer.value.toInt()}",
                            style = LocalTypography.current.material.h2.copy(color = LocalColors.current.material.onPrimary)
                        )
                        Text(
                            text = "%",
                            style = LocalTypography.current.material.h6.copy(color = LocalColors.current.material.onPrimary)
                        )
                    }
                }
            }
        }
    }
}
