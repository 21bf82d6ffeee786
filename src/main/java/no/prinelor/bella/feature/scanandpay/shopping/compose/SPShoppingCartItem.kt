/*
 * Renders one row of the scan-and-pay shopping cart as Compose UI, plus the text helper for its
 * per-unit price line. SPShoppingCartDismissableItem wraps SPShoppingCartItem in a SwipeToDismiss.
 * A swipe past the threshold vibrates and sends a Remove event to the view model. If the view
 * model's viewEffect later holds an ItemNotRemoved effect for the same item id, the row animates
 * back into place. SPShoppingCartItem reads two feature flags and builds the image, price,
 * discount tags and quantity controls or red-alert warning, and it opens a bottom sheet on click.
 * getFormattedPricePerUnitText supplies the optional line under the product name.
 */
package no.prinelor.bella.feature.scanandpay.shopping.compose

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FloatSpringSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.Text
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import kotlinx.coroutines.delay
import no.rema.bella.R
import no.prinelor.bella.data.model.Article
import no.prinelor.bella.feature.scanandpay.bottomSheets.productdetails.SPProductDetailsBottomSheet
import no.prinelor.bella.feature.scanandpay.bottomSheets.redalert.SPAddProductRedAlertBottomSheet
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.data.SPDiscount
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingViewEffect
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingViewEvent
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingViewModel
import no.prinelor.bella.service.Feature
import no.prinelor.bella.service.FeatureService
import no.prinelor.bella.service.device.VibratorService
import no.prinelor.bella.tools.extensions.requireActivity
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.component.HorizontalDivider
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.tools.ImageQuality
import no.prinelor.bella.ui.compose.tools.PapirflyImageRequest
import no.prinelor.bella.ui.compose.tools.map
import org.koin.compose.koinInject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import no.prinelor.bella.ui.compose.tools.parsePrice

/**
 * Fill colour shown behind the row while it is swiped; in this file it is used only by the dismiss
 * background.
 */
val dismissableBackgroundColor = Color(0xFFFF3B30)

@Composable
fun ItemPrice(item: Cart.Item, discounts: List<SPDiscount>) {
    // The first amount comes from item.total and the second from list price times quantity, so a
    // price of 20 with quantity 3 gives 60 to compare against the total.
    val priceExclVat =
        parsePrice(item.total, true)
    val unitPriceExclVat =
        parsePrice(item.product.price * item.quantity, true)
    // Any applicable discount counts here. The total is then drawn in the danger colour, with the
    // undiscounted amount beside it.
    val hasActiveCustomerMembership = discounts.isNotEmpty()
    val typography = LocalTypography.current
    val colors = LocalColors.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = priceExclVat,
            color = if (!hasActiveCustomerMembership) colors.primaryDark else colors.danger,
            fontSize = 18.sp,
            style = typography.titlePrimary
        )
        if (hasActiveCustomerMembership) {
            Spacer(Modifier.width(6.dp))
            // The two formatted strings are compared, not the numbers, so amounts that format
            // identically are not struck through.
            val textDecoration =
                if (priceExclVat != unitPriceExclVat) TextDecoration.LineThrough else null
            Text(
                text = unitPriceExclVat,
                fontSize = 16.sp,
                style = typography.bodyLongText.copy(textDecoration = textDecoration)
            )
        }
    }
}

@Composable
fun ItemQuantityButton(
    text: String,
    onClick: () -> Unit,
    backgroundColor: Color = LocalColors.current.ill.backgroundPrimary,
    textColor: Color = LocalColors.current.primaryDark,
    contentDescr: String
) {
    // clearAndSetSemantics replaces the child "-" or "+" text with contentDescr, so accessibility
    // services announce the description instead of the symbol.
    Box(
        modifier = Modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(backgroundColor)
            .clickable(onClick = onClick)
            .clearAndSetSemantics {
                this.contentDescription = contentDescr
            },
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 20.sp,
            modifier = Modifier.align(Alignment.Center)
        )
    }
}

@Composable
fun ItemQuantityControls(item: Cart.Item, onViewEvent: (SPShoppingViewEvent) -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        ItemQuantityButton(
            text = "-",
            onClick = { onViewEvent(SPShoppingViewEvent.DecreaseQuantity(item)) },
            contentDescr = stringResource(R.string.sp_quantity_control_minus_contentdescr)
        )
        // toInt drops any fractional part of the quantity, so this counter always shows a whole
        // number.
        Text(
            text = item.quantity.toInt().toString(),
            modifier = Modifier.width(24.dp),
            textAlign = TextAlign.Center,
            style = LocalTypography.current.titlePrimary,
            fontWeight = FontWeight.Bold
        )
        ItemQuantityButton(
            text = "+",
            onClick = { onViewEvent(SPShoppingViewEvent.IncreaseQuantity(item)) },
            contentDescr = stringResource(R.string.sp_quantity_control_plus_contentdescr)
        )
    }
}

@Composable
fun ItemRedAlertWarning() {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            painter = painterResource(id = R.drawable.ic_error),
            contentDescription = null,
            modifier = Modifier.size(36.dp)
        )
        VerticalSpacer(8.dp)
        Text(
            text = stringResource(R.string.sp_red_alert_item_label),
            color = LocalColors.current.danger,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
fun SPCartItemDiscountTag(discountText: String, height: Dp, textSize: TextUnit) {
    // Pill shape: the corner radius is half the height and the horizontal padding is 30% of it, so
    // the 20.dp tags used below get a 10.dp radius and 6.dp padding.
    Box(
        modifier = Modifier
            .height(height)
            .wrapContentWidth()
            .background(LocalColors.current.danger, RoundedCornerShape(height / 2))
            .padding(horizontal = height * 0.3f),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = discountText,
            color = LocalColors.current.backgroundSurface,
            fontWeight = FontWeight.SemiBold,
            fontSize = textSize
        )
    }
}

@Composable
fun SPProductImage(gtin: String, size: Dp) {
    // The image is requested by the barcode string at medium quality and loaded asynchronously;
    // SubcomposeAsyncImageContent draws whatever state the request reaches.
    SubcomposeAsyncImage(
        model = PapirflyImageRequest(gtin, quality = ImageQuality.MEDIUM),
        contentDescription = null,
        modifier = Modifier.size(size),
        alignment = Alignment.Center
    ) {
        SubcomposeAsyncImageContent()
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SPShoppingCartDismissableItem(
    modifier: Modifier = Modifier,
    item: Cart.Item,
    article: Article?,
    showBottomDivider: Boolean = false,
    viewModel: SPShoppingViewModel,
    dismissFractionalThreshold: Float = 0.5f
) {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val screenWidth = configuration.screenWidthDp
    // The peek distance is half of the threshold distance, converted to pixels, so the hint never
    // reaches the dismiss threshold. For example, a 400dp-wide screen with threshold 0.5 peeks
    // 100dp.
    val dragDistancePeek = with(density) { (screenWidth * dismissFractionalThreshold / 2).dp.toPx() }
    // Holds the latest swipe progress, written by the background lambda on each composition, so
    // the confirm callback can check how far the user actually dragged.
    val currentDismissFraction = remember { mutableFloatStateOf(0f) }
    // A dismiss is accepted only when it goes end-to-start, the view model is not busy and the
    // recorded fraction has reached the threshold. Returning false leaves the row in its current
    // state.
    val dismissState = rememberDismissState(
        confirmStateChange = { dismissValue ->
            if (!viewModel.isBusy() && dismissValue == DismissValue.DismissedToStart && currentDismissFraction.floatValue >= dismissFractionalThreshold) {
                // An anonymous KoinComponent resolves VibratorService from Koin inside this
                // non-composable callback, where koinInject cannot be used.
                object : KoinComponent {
                    val vibratorService: VibratorService by inject()
                }.vibratorService.vibrate()
                viewModel.onViewEvent(SPShoppingViewEvent.Remove(item))
                true
            } else {
                false
            }
        }
    )
    // Programmatic offset for the swipe hint; the effect keyed on its value below copies it into
    // dismissState.
    val dismissSwipePreviewAnimation = remember { Animatable(0f) }

    // Briefly peeks the item to the left to hint that it can be swiped away
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once while the row stays in composition. It waits 500 ms,
        // slides left, holds for 1500 ms and springs back without bounce.
        if (viewModel.shouldIndicateSwipeToDismiss(item)) {
            delay(500)
            dismissSwipePreviewAnimation.animateTo(
                -dragDistancePeek,
                FloatSpringSpec(
                    dampingRatio = Spring.DampingRatioNoBouncy,
                    stiffness = Spring.StiffnessMedium
                )
            )
            delay(1500)
            dismissSwipePreviewAnimation.animateTo(
                0f,
                FloatSpringSpec(
                    dampingRatio = Spring.DampingRatioNoBouncy,
                    stiffness = Spring.StiffnessMedium
                )
            )
        }
    }
    // Each new animation value restarts this effect, which drags by the gap between the target and
    // the current offset, so dismissState tracks the Animatable frame by frame.
    LaunchedEffect(dismissSwipePreviewAnimation.value) {
        val delta = dismissSwipePreviewAnimation.value - dismissState.offset.value
        dismissState.performDrag(delta)
    }
    // Narrows the shared view effect to ItemNotRemoved effects only; any other effect maps to
    // null.
    val removedItemEvents = viewModel.viewEffect.collectAsState().map { event ->
        event?.takeIf { it.content is SPShoppingViewEffect.ItemNotRemoved }
    }

    // Only the row whose id matches the effect marks it handled and springs back to Default, which
    // undoes a swipe the view model refused. Other rows leave the effect untouched.
    LaunchedEffect(removedItemEvents.value) {
        removedItemEvents.value?.let { event ->
            if (item.id == (event.content as? SPShoppingViewEffect.ItemNotRemoved)?.item?.id) {
                event.isHandled = true
                dismissState.animateTo(DismissValue.Default)
            }
        }
    }
    // Only end-to-start swipes are allowed, and the visual threshold uses the same fraction that
    // the confirm callback checks.
    SwipeToDismiss(
        state = dismissState,
        modifier = modifier,
        directions = setOf(DismissDirection.EndToStart),
        dismissThresholds = { FractionalThreshold(dismissFractionalThreshold) },
        background = {
            currentDismissFraction.floatValue = dismissState.progress.fraction
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(dismissableBackgroundColor)
                    .padding(end = 24.dp)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_trash),
                    contentDescription = null,
                    modifier = Modifier
                        .size(36.dp)
                        .align(Alignment.CenterEnd)
                )
            }
        },
        dismissContent = {
            SPShoppingCartItem(
                item = item,
                article = article,
                showBottomDivider = showBottomDivider,
                onViewEvent = viewModel::onViewEvent
            )
        }
    )
}

@Composable
fun SPShoppingCartItem(
    item: Cart.Item,
    article: Article?,
    showBottomDivider: Boolean = false,
    onViewEvent: (SPShoppingViewEvent) -> Unit
) {
    val context = LocalContext.current
    // Both flags start as false until their flows emit, so at first the row is not clickable and
    // no red alert is shown.
    val featureService: FeatureService = koinInject()
    val redAlertEnabled = featureService.isFeatureEnabledFlow(Feature.RED_ALERT)
        .collectAsState(initial = false).value
    val productDetailsEnabled = featureService.isFeatureEnabledFlow(Feature.SP_PRODUCT_DETAILS)
        .collectAsState(initial = false).value

    // A red alert needs both the feature flag and the RED_ALERT error code in the product's
    // extension data; missing extension data means no alert.
    val productRedAlert = redAlertEnabled &&
        item.product.extensionData?.errorCodeEnum == Cart.Item.Product.Extension.ErrorCode.RED_ALERT

    // The discounts feed both the price styling in ItemPrice and the tag row. Discounts without
    // tag text are dropped from the tags but still mark the price as discounted.
    val activeDiscounts = SPDiscount.forItem(item)
    val discountTags = activeDiscounts.mapNotNull { it.discountTagString }
    val hasDiscountTags = discountTags.isNotEmpty()

    // Highlight a newly shown item and fade it to the surface color
    val newItem = remember { mutableStateOf(true) }
    // The transition animates between the two colours whenever newItem changes.
    val transition = updateTransition(newItem.value, label = "")
    val backgroundSurfaceColor by transition.animateColor(
        transitionSpec = { tween() },
        label = "color"
    ) {
        if (it) LocalColors.current.input.activeBackground else LocalColors.current.backgroundSurface
    }
    // Runs once after the first composition and flips newItem, so the background fades from the
    // active-input colour to the surface colour with a default tween.
    LaunchedEffect(Unit) {
        newItem.value = false
    }

    // The red-alert background overrides the fade colour.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (productRedAlert) LocalColors.current.errorLight else backgroundSurfaceColor)
            .clickable(
                enabled = productDetailsEnabled || productRedAlert
            ) {
                // The red-alert sheet takes precedence over product details. With a red alert but
                // a null article, the click does nothing.
                if (productRedAlert) {
                    article?.let {
                        SPAddProductRedAlertBottomSheet
                            .newInstance(it)
                            .show(context.requireActivity().supportFragmentManager)
                    }
                } else {
                    // The details sheet receives the cart item through a property set before show.
                    SPProductDetailsBottomSheet()
                        .apply { initialCartItem = item }
                        .show(context.requireActivity().supportFragmentManager)
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The top padding grows to 28.dp when tags exist, leaving room for the tag row overlaid at
        // the top. That row uses 6.dp of offset plus 20.dp of tag height, 26.dp in all.
        Row(
            modifier = Modifier
                .padding(
                    start = 10.dp,
                    top = if (hasDiscountTags) 28.dp else 10.dp,
                    end = 16.dp,
                    bottom = 10.dp
                )
                .semantics(mergeDescendants = true) {},
            verticalAlignment = Alignment.CenterVertically
        ) {
            SPProductImage(item.product.barcode.data, 60.dp)
            Spacer(Modifier.width(4.dp))
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.product.description,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )

                // Yields null, and so no line, when getFormattedPricePerUnitText cannot build the
                // text.
                val formattedPricePerUnitText = getFormattedPricePerUnitText(article, item)
                formattedPricePerUnitText?.let {
                    Text(text = it, fontSize = 14.sp)
                }

                Spacer(Modifier.height(6.dp))
                ItemPrice(item, activeDiscounts)

                // Only the first child item's total is shown in the pant label; any further child
                // items are not displayed.
                item.childItems.firstOrNull()?.let {
                    Text(
                        text = stringResource(
                            R.string.sp_shopping_bucket_item_pant_label,
                            parsePrice(it.total, true)
                        )
                    )
                }
            }
            // The red-alert warning replaces the quantity controls. The controls appear only when
            // fixedQuantity is exactly false, so a null value hides them too.
            if (productRedAlert) {
                ItemRedAlertWarning()
            } else if (item.product.fixedQuantity == false) {
                ItemQuantityControls(
                    item = item,
                    onViewEvent = onViewEvent
                )
            }
        }
        // Tags are drawn inside the same Box as the Row, on top of its top-left corner, rather
        // than in the Row's flow.
        if (hasDiscountTags) {
            Row(
                modifier = Modifier
                    .padding(start = 6.dp, top = 6.dp, bottom = 0.dp, end = 0.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp)

            ) {
                discountTags.forEach { tagText ->
                    SPCartItemDiscountTag(
                        discountText = tagText,
                        height = 20.dp,
                        textSize = 11.sp
                    )
                }
            }
        }
        // Aligned to the bottom of the Box, so it spans the row's full width under the content.
        if (showBottomDivider) {
            HorizontalDivider(modifier = Modifier.align(Alignment.BottomEnd))
        }
    }

}

/**
 * Fixed-quantity products use the cart's own quantity and unit price. Every other product needs an
 * article with a comparison unit and a non-zero conversion factor, otherwise the result is null.
 */
fun getFormattedPricePerUnitText(article: Article?, item: Cart.Item): String? =
    if (item.product.fixedQuantity == true) {
        // Maps the numeric unitOfMeasure to the enum constant with that ordinal and lowercases its
        // name. An unknown ordinal returns null for the whole function.
        val quantity = item.product.unitOfMeasure.let {
            Cart.Item.Product.UnitOfMeasure.values().find { type ->
                type.ordinal == it
            }
        }?.name?.lowercase() ?: return null
        // A negative quantity or price also returns null, while zero is still formatted.
        val itemQuantity = item.quantity.let { if (it >= 0) it else null }
            ?.let { parsePrice(it, false) } ?: return null
        val itemPrice = item.product.price.let { if (it >= 0) it else null }
            ?.let { parsePrice(it, true) } ?: return null
        "$itemQuantity $quantity, $itemPrice/$quantity"
    } else {
        // A null article gives null, so non-fixed products without article data show no per-unit
        // line.
        article?.let {
            val refUnit = it.comparisonUnit.takeUnless { value -> value.isNullOrBlank() }
                ?: return null
            val refAmount = it.compareConversionFactor.toDouble()
            // A zero factor returns null before the division, which would otherwise yield an
            // infinite price.
            if (refAmount == 0.0) return null
            // Divides the product price by the conversion factor. For example, a price of 30 with
            // a factor of 0.5 gives 60 per reference unit.
            val pricePerRefUnit = parsePrice(item.product.price / refAmount, true)
            val packingText = it.packingSize.lowercase()
            StringBuilder().apply {
                append(packingText)
                // The comma is appended only when the packing text is non-empty. Packing "500 G"
                // with unit "KG" gives "500 g, <formatted 60>/kg", while an empty packing gives
                // just the price and unit.
                if (isNotEmpty()) {
                    append(", ")
                }
                append(pricePerRefUnit)
                append("/")
                append(refUnit.lowercase())
            }.toString()
        }
    }
