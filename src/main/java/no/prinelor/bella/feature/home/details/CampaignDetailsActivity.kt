/*
 * Shows the full details of one campaign offer. newIntent stores the CampaignOffer as a
 * Serializable extra. onCreate reads it back, closes the activity if the extras or the offer are
 * missing, and otherwise renders CampaignOfferScreen. That screen stacks a top sheet with the
 * image, price tag, title, subtitle and validity text. Bundle offers also get a product list,
 * capped at 15 entries until a button reveals the rest, with the expanded flag held in remembered
 * Compose state.
 */
package no.prinelor.bella.feature.home.details

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import no.prinelor.bella.data.model.CampaignOffer
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.transition.CrossfadeTransition
import no.rema.bella.R
import no.prinelor.bella.ui.compose.component.HorizontalSpacer
import no.prinelor.bella.ui.compose.component.RemaRoundButton
import no.prinelor.bella.ui.compose.component.RemaTopAppBarActivity
import no.prinelor.bella.ui.compose.theme.LocalShapes
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.tools.CoilImageRequest
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.view.component.PriceTagView

class CampaignDetailsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extras bundle and a bundle without a readable offer both end in finish(). The
        // return after finish keeps setThemedContent from running, so the screen is never composed
        // without an offer.
        val args = intent.extras
        if (args != null) {
            val offer =
                (if (Build.VERSION.SDK_INT >= 33) {
                    args.getSerializable(ARG_KEY, CampaignOffer::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    args.getSerializable(ARG_KEY) as? CampaignOffer
                }) ?: return finish()

            setThemedContent {
                CampaignOfferScreen(offer)
            }
        } else {
            finish()
        }
    }

    companion object {
        private const val ARG_KEY = "CAMPAIGN_OFFER"

        /**
         * ARG_KEY is private, so this is the only shown way to build an intent this activity
         * accepts. The offer travels as a Serializable, the form onCreate reads back.
         */
        fun newIntent(context: Context, campaignOffer: CampaignOffer): Intent {
            return Intent(context, CampaignDetailsActivity::class.java).apply {
                putExtras(bundleOf(ARG_KEY to campaignOffer))
            }
        }
    }

}

@Composable
fun CampaignOfferScreen(offer: CampaignOffer) {
    // The top bar shows the offer title. The body scrolls and always ends with a 24 dp spacer,
    // even when no bundle section is drawn.
    Scaffold(
        topBar = { RemaTopAppBarActivity(offer.title) },
        content = { padding ->
            Column(
                modifier = Modifier
                    .padding(padding)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                CampaignOfferDetailsTopSheet(offer = offer)

                // Only the first products are listed until the user asks for the rest
                val loadMoreState = remember { mutableStateOf(false) }
                // maxLines counts products, not text lines. With 40 products and the flag false,
                // take(15) shows the first 15.
                val maxLines = 15
                // The flag is held with remember, not rememberSaveable, so the list collapses back
                // to 15 when the activity is recreated.
                val productsToDisplay = if (loadMoreState.value) {
                    offer.bundledProducts
                } else {
                    offer.bundledProducts.take(maxLines)
                }
                // The product sheet appears only for bundle offers with at least one product. A
                // non-bundle offer shows just the top sheet.
                if (offer.isBundle && offer.bundledProducts.isNotEmpty()) {
                   VerticalSpacer(24.dp)
                   CampaignBundledProductsSheet(products = productsToDisplay)
                    if (!loadMoreState.value) {
                        // With 40 products, productsLeft is 40 - 15 = 25, and that number goes
                        // into the button label. With 10 products it is -5, and no button is
                        // drawn.
                        val productsLeft = offer.bundledProducts.size - maxLines
                        if (productsLeft > 0) {
                            Box(
                                modifier = Modifier
                                    .padding(16.dp)
                                    .fillMaxWidth(fraction = 1f),
                                contentAlignment = Alignment.Center
                            ) {
                                val showAllText =
                                    stringResource(
                                        id = R.string.campaign_offer_details_subproducts_load_more,
                                        productsLeft
                                    )
                                // The click toggles the flag, but the button is composed only
                                // while the list is collapsed. In practice it only expands the
                                // list and then disappears.
                                RemaRoundButton(text = showAllText) {
                                    loadMoreState.value = !loadMoreState.value
                                }
                            }
                        }
                    }
                }
                VerticalSpacer(24.dp)
            }
        }
    )
}

/**
 * One product row shows a 52 dp image followed by the bold name, which takes the remaining width
 * through weight(1f). The outer 24 dp start padding also indents the divider.
 */
@Composable
private fun CampaignBundledProduct(
    product: CampaignOffer.BundledProduct,
    showDivider: Boolean
) {
    Column(
        modifier = Modifier
            .padding(start = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(top = 8.dp, end = 24.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Unlike the top sheet, there is no placeholder branch here:
            // SubcomposeAsyncImageContent is drawn in every painter state.
            SubcomposeAsyncImage(
                model = CoilImageRequest(data = product.getImageUrl()),
                contentDescription = null,
                modifier = Modifier.size(52.dp),
                alignment = Alignment.Center,
            ) {
                SubcomposeAsyncImageContent()
            }
            HorizontalSpacer(8.dp)
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = product.getProductName(),
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.sp
                )
            }
        }
        // The caller decides this and passes false only for the last row.
        if (showDivider) {
            Divider()
        }
    }
}

@Composable
private fun CampaignBundledProductsSheet(products: List<CampaignOffer.BundledProduct>) {
    Surface(
        shape = LocalShapes.current.dialog,
        content = {
            Column(
                modifier = Modifier
                    .padding(vertical = 24.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.campaign_offer_details_subproducts_header),
                    style = LocalTypography.current.titlePrimaryDark,
                    modifier = Modifier.padding(horizontal = 24.dp)
                )
                Text(
                    text = stringResource(R.string.campaign_offer_details_subproducts_subheader),
                    modifier = Modifier.padding(horizontal = 24.dp)
                )
                VerticalSpacer(16.dp)
                // The condition is false only for the last index. With 3 products, rows 0 and 1
                // get a divider and row 2 does not; a single product gets none.
                products.forEachIndexed { index, product ->
                    CampaignBundledProduct(
                        product = product,
                        showDivider = index < products.size - 1
                    )
                }
            }
        }
    )
}

@Composable
private fun CampaignOfferDetailsTopSheet(offer: CampaignOffer) {
    Surface(
        shape = LocalShapes.current.topSheet,
        content = {
            Column {
                // The image request uses a 100 ms crossfade and bypasses Coil's disk cache. The
                // box is fixed at 256 dp high and full width in every load state.
                SubcomposeAsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(offer.imageUrl)
                        .transitionFactory(CrossfadeTransition.Factory(100, false))
                        .diskCachePolicy(CachePolicy.DISABLED)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .height(256.dp)
                        .fillMaxWidth(),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Fit,
                ) {
                    val isImageLoaded = painter.state is AsyncImagePainter.State.Success
                    // The image and price tag are drawn only after a successful load. The image's
                    // 56 dp bottom padding leaves room for the tag, which is anchored to the
                    // bottom-start corner.
                    if (isImageLoaded) {
                        SubcomposeAsyncImageContent(
                            modifier = Modifier.padding(
                                start = 16.dp,
                                top = 16.dp,
                                end = 16.dp,
                                bottom = 56.dp
                            )
                        )
                        // PriceTagView is a classic view hosted in Compose: factory creates it
                        // once, and update binds it to the offer on each recomposition.
                        // graphicsLayer scales it by 1.5 around its bottom-left corner, so it
                        // grows up and to the right without changing its measured layout size.
                        AndroidView(
                            factory = { PriceTagView(it) },
                            modifier = Modifier
                                .padding(start = 24.dp, end = 24.dp, bottom = 4.dp)
                                .wrapContentSize(Alignment.BottomStart)
                                .graphicsLayer(
                                    scaleX = 1.5f,
                                    scaleY = 1.5f,
                                    transformOrigin = TransformOrigin(0f, 1f)
                                ),
                            update = {
                                it.bind(offer)
                            }
                        )
                    } else {
                        // While loading or after an error, the placeholder drawable is shown with
                        // FillBounds scaling and no price tag.
                        Image(
                            painterResource(id = R.drawable.ic_placeholder_promotions),
                            contentDescription = null,
                            contentScale = ContentScale.FillBounds
                        )
                    }
                }
                Column(
                    modifier = Modifier
                        .padding(horizontal = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = offer.title,
                        style = LocalTypography.current.titlePrimaryDark
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = offer.subtitle,
                        style = LocalTypography.current.bodyShortText
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    // The validity text is built from the offer using the current Context. It is
                    // limited to one line and ends with an ellipsis if it is too long.
                    Text(
                        text = offer.getUserVisibleValidToText(LocalContext.current),
                        style = LocalTypography.current.bodyShortText,
                        color = Color(0xFF807975),
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    )
}
