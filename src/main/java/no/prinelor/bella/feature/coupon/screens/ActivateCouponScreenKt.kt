/*
 * Shows a two-stage coupon offer screen. It first shows the coupon's own image, heading, body and
 * button label. After one button press it switches to the response image and texts and springs in
 * a success icon. One remembered boolean drives both stages, and every branch in the layout reads
 * it, so flipping it recomposes the image, texts, icon scale and button label together. The
 * scrollable ConstraintLayout takes the remaining height through weight, which keeps the footer
 * button pinned below it.
 */
package no.prinelor.bella.feature.coupon.screens

import androidx.compose.animation.core.FloatSpringSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import no.rema.bella.R
import no.prinelor.bella.data.model.Coupon
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.tools.CoilImageRequest

/**
 * The flag is remembered without a key, so it is not tied to coupon: passing a different coupon
 * keeps whichever stage is current, and the flag resets to false only if this composable leaves
 * composition.
 */
@Composable
fun ActivateCouponOfferScreen(
    coupon: Coupon,
    showActivatedOffer: () -> Unit,
) {
    // State to track whether the coupon has been activated (button clicked)
    val isActivateClicked = remember { mutableStateOf(false) }

    // Main container for the screen content
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.background(
            color = LocalColors.current.backgroundSurface,
            shape = RectangleShape
        )
    ) {
        // Layout for main content, including image, description, and scale effect
        ConstraintLayout(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            // References for constraint layout elements
            val (image, description, scaleBox) = createRefs()
            // Reading the state here subscribes this content scope, so the image, icon and texts
            // below all branch on the same snapshot and switch together.
            val isClicked = isActivateClicked.value

            // Image section that shows the coupon image or response image based on activation state
            SubcomposeAsyncImage(
                model = CoilImageRequest(
                    if (isClicked) coupon.responseImageUrl else coupon.imageUrl
                ),
                contentDescription = null,
                contentScale = ContentScale.Fit,
                alignment = Alignment.TopCenter,
                modifier = Modifier
                    .constrainAs(image) {
                        // Pinned to the top and centred between the parent's edges; heightIn caps
                        // the image at 300 dp, while wrapContentHeight lets a shorter image take
                        // only its own height.
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .heightIn(
                        max = 300.dp
                    )
                    .wrapContentHeight(),
            ) {
                SubcomposeAsyncImageContent()
            }

            // Success icon that animates in size when coupon is activated
            Box(
                modifier = Modifier.constrainAs(scaleBox) {
                    // The description's top is also image.bottom, so this span has zero height and
                    // the 32 dp box is centred on the seam, sitting 16 dp over the image and 16 dp
                    // over the description's top padding.
                    bottom.linkTo(description.top)
                    top.linkTo(image.bottom)
                    // The 24 dp start margin matches the description's 24 dp padding, so the icon
                    // lines up with the text's left edge.
                    start.linkTo(parent.start, margin = 24.dp)
                },
                contentAlignment = Alignment.TopStart
            ) {
                // Animation for scaling the success icon when the coupon is activated
                val scaleValue = animateFloatAsState(
                    targetValue = if (isClicked) 1f else 0f,
                    animationSpec = FloatSpringSpec(
                        dampingRatio = 0.2f,
                        stiffness = 200f,
                        visibilityThreshold = 0.3f
                    ),
                    label = "scaleAnimation"
                )

                // Scale is applied after size, so layout always reserves 32 dp even at scale 0;
                // damping 0.2 lets the icon overshoot past 1 and bounce before it settles.
                Image(
                    painter = painterResource(id = R.drawable.ic_banner_success),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .scale(
                            scaleX = scaleValue.value,
                            scaleY = scaleValue.value
                        )
                )
            }

            // Description text and response section based on activation state
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .constrainAs(description) {
                        // Spans the full width under the image; the success icon is drawn on top
                        // of this column's upper padding.
                        top.linkTo(image.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .padding(24.dp)
            ) {
                // Header text (Description or Response header)
                Text(
                    text = if (isClicked) coupon.responseDescription.orEmpty() else coupon.desc.orEmpty(),
                    style = LocalTypography.current.material.h4
                )
                // Null fields become empty strings through orEmpty, so both Text slots and this
                // spacer stay in place whatever the coupon provides.
                Spacer(modifier = Modifier.height(16.dp))

                // Description or response text based on activation state
                Text(
                    text = if (isClicked) coupon.responseText.orEmpty() else coupon.text.orEmpty(),
                    style = LocalTypography.current.bodyLongText
                )
            }
        }

        // Footer with the button for activation or viewing the coupon
        Box(
            modifier = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 48.dp),
            contentAlignment = Alignment.TopStart
        ) {
            RemaButton(
                text = if (isActivateClicked.value) {
                    // The coupon's label wins; the string resource is used only when the field is
                    // null, not when it is an empty string.
                    coupon.responseButtonText ?: stringResource(R.string.offer_see_package)
                } else {
                    coupon.buttonText ?: stringResource(R.string.ok)
                },
                onClick = remember(showActivatedOffer) {
                    {
                        // Keyed on showActivatedOffer only: the lambda reads the state when
                        // clicked rather than capturing it, so it need not be rebuilt when the
                        // flag flips.
                        if (isActivateClicked.value) {
                            // Second and later presses hand control to the caller; the flag is
                            // never set back to false here.
                            showActivatedOffer()
                        } else {
                            // The first press only switches the screen locally and starts the icon
                            // animation; the caller is not told about this press.
                            isActivateClicked.value = true
                        }
                    }
                },
            )
        }
    }
}
