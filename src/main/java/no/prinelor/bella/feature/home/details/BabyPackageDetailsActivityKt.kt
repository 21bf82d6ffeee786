/*
 * Draws the baby-package explanation screen in Compose as a scrollable column with an image above
 * a title and a description. When an offer is given, its remote image and its own texts are shown.
 * When the offer is null, a bundled illustration and string resources take their place, so the
 * screen never needs network data to show something.
 */
@file:JvmName("BabyPackageDetailsActivityKt")

package no.prinelor.bella.feature.home.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import no.rema.bella.R
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun BabyPackageExplanationActivity(
    offer: DiscountOffer?,
) {
    // The scaffold's content padding is applied before verticalScroll, so the scrolling area sits
    // inside the space the scaffold reserves.
    Scaffold(
        topBar = @Composable {
            // intentionally empty
        },
        content = @Composable { padding ->
            Column(
                modifier = Modifier
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
            ) {
                // With no offer, a packaged drawable is centered at 224 dp high and scaled to fill
                // that height, so nothing has to load.
                if (offer == null) {
                    Image(
                        painter = painterResource(id = R.drawable.ill_baby_package),
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(vertical = 8.dp)
                            .height(224.dp),
                        contentScale = ContentScale.FillHeight,
                        contentDescription = null,
                    )
                } else {
                    // The remote image keeps the same 224 dp height but scales to fill the width.
                    // The height sits on the outer modifier, so an image that has not loaded still
                    // leaves a 224 dp band instead of collapsing the layout.
                    SubcomposeAsyncImage(
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .height(224.dp),
                        contentScale = ContentScale.FillWidth,
                        alignment = Alignment.Center,
                        model = offer.imageUrl,
                        contentDescription = null,
                        content = {
                            // nothing is shown while loading or on error
                            if (painter.state is AsyncImagePainter.State.Success) {
                                SubcomposeAsyncImageContent()
                            }
                        }
                    )
                }
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                ) {
                    // The resource title is used whenever the left side is null: when there is no
                    // offer, or when the offer's own header text is null.
                    Text(
                        text = offer?.discountHeaderText
                            ?: stringResource(id = R.string.baby_package_toolbar_title),
                        style = LocalTypography.current.material.h4,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // The description falls back on the same rule, independently of the title, so
                    // an offer can mix its own title with the default description.
                    Text(
                        text = offer?.discountDescriptionText
                            ?: stringResource(id = R.string.baby_package_dashboard_explanation_description),
                        style = LocalTypography.current.bodyLongText,
                    )
                }
            }
        },
        backgroundColor = LocalColors.current.backgroundSurface,
    )

}
