/*
 * Shows one cart item's details in a bottom sheet backed by SPProductDetailsViewModel, which is
 * built from the fragment argument initialCartItem. The fragment turns one-shot view effects from
 * the model into an error dialog, a removal-confirmation dialog, a red-alert child sheet or
 * dismissal, and sends a confirmed removal back to the model. The composable content collects the
 * model's state flows for busy state, current cart item, discounts, article, supplier and article
 * group. It lays out the image, description, discount tags, price, quantity controls and an
 * article-group section. User actions go from the quantity controls to model.onViewEvent, and
 * while the model is busy the back press and the close icon are blocked.
 */
@file:Suppress("DEPRECATION_ERROR")

package no.prinelor.bella.feature.scanandpay.bottomSheets.productdetails

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import no.prinelor.bella.feature.scanandpay.bottomSheets.redalert.SPAddProductRedAlertBottomSheet
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.dialogs.SPShoppingEnsureRemoveCartItemDialog
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.rema.bella.R
import no.prinelor.bella.data.model.Article
import no.prinelor.bella.data.model.Supplier
import no.prinelor.bella.feature.scanandpay.data.SPDiscount
import no.prinelor.bella.feature.scanandpay.shopping.compose.ItemQuantityButton
import no.prinelor.bella.feature.scanandpay.shopping.compose.SPCartItemDiscountTag
import no.prinelor.bella.feature.scanandpay.shopping.compose.getFormattedPricePerUnitText
import no.prinelor.bella.ui.compose.bridging.rememberViewInteropNestedScrollConnection
import no.prinelor.bella.ui.compose.component.HorizontalSpacer
import no.prinelor.bella.ui.compose.component.RemaPinchToZoomImage
import no.prinelor.bella.ui.compose.component.RemaSegmentControl
import no.prinelor.bella.ui.compose.component.RemaSmallButton
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.component.style.RippleDestructiveTheme
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.theme.getComposeColor
import no.prinelor.bella.ui.compose.tools.parsePrice

class SPProductDetailsBottomSheet : ComposeBottomSheetDialogFragment() {

    /**
     * Kept in the fragment arguments, so it must be set before the sheet is shown; the viewModel
     * delegate below reads it when the model is first accessed.
     */
    var initialCartItem by fragmentArgs<Cart.Item>()
    /**
     * Koin creates the model with the initial cart item as its construction parameter, so the
     * model always starts from the item the sheet was opened for.
     */
    private val viewModel: SPProductDetailsViewModel by viewModel { parametersOf(initialCartItem) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each view effect triggers one UI reaction; dialogs and sheets go into
        // childFragmentManager, so they belong to this sheet rather than to the host activity.
        observeEvent(viewModel.viewEffect) { viewEffect ->
            when (viewEffect) {
                is SPProductViewEffect.Error ->
                    MsgDialog.newErrorInstance(viewEffect.msg, viewEffect.title).replace(childFragmentManager)
                is SPProductViewEffect.Finish ->
                    dismiss()
                is SPProductViewEffect.EnsureRemove ->
                    SPShoppingEnsureRemoveCartItemDialog().apply {
                        // The confirmation dialog is given the item so it can describe what is
                        // about to be removed; its answer comes back through the fragment result
                        // listener below.
                        item = viewEffect.item
                    }.show(childFragmentManager)
                is SPProductViewEffect.AddProductRedAlert ->
                    SPAddProductRedAlertBottomSheet.newInstance(viewEffect.article).show(childFragmentManager)
            }
        }
        // The removal dialog reports through a fragment result under this request key; only a true
        // REMOVAL_CONFIRMATION_KEY leads to an event, since getBoolean returns false when the key
        // is absent and a false answer is ignored.
        childFragmentManager.setFragmentResultListener(
            "SPShoppingEnsureRemoveCartItemDialog",
            this,
        ) { _, bundle ->
            if (bundle.getBoolean("REMOVAL_CONFIRMATION_KEY")) {
                // Remove(true) marks the removal as already confirmed, unlike the Remove(ensured =
                // false) sent by the fixed-quantity remove button.
                viewModel.onViewEvent(SPProductViewEvent.Remove(true))
            }
        }
    }

    @Composable
    override fun setContent() {
        // The sheet's own dismiss is passed in so the close icon can close it; the model is shared
        // with the view-effect observer above.
        SPProductDetailsContent(::dismiss, viewModel)
    }

    companion object
}

/**
 * Shows the item's price, taking the cart line total when the item is in the cart and the
 * product's unit price otherwise. Example: unit price 20, quantity 3 and a discounted total of 50
 * show 50 in the danger colour followed by 60 struck through. If discounts exist but the total
 * still formats as 60, the second text is shown without the strike-through.
 */
@Composable
fun ItemPrice(
    currentCartItem: Cart.Item?,
    initialCartItem: Cart.Item,
    discounts: List<SPDiscount>
) {
    // A null currentCartItem means the product is not in the cart, so the unit price of the
    // initial item is shown.
    val priceText =
        (currentCartItem?.total ?: initialCartItem.product.price)
            .parsePrice(true)
    // Undiscounted line price, unit price times quantity; when the item is not in the cart it
    // equals priceText, so nothing differs.
    val previousPriceText = currentCartItem?.let { (it.product.price * it.quantity).parsePrice(true) } ?: priceText
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = priceText,
            color =
                if (discounts.isEmpty()) {
                    LocalColors.current.primaryDark
                } else {
                    LocalColors.current.danger
                },
            fontSize = 22.sp,
            style = LocalTypography.current.titlePrimary
        )
        // The comparison price appears only for an item in the cart that has discounts.
        if (currentCartItem != null && discounts.isNotEmpty()) {
            Spacer(Modifier.width(6.dp))
            Text(
                text = previousPriceText,
                style = LocalTypography.current.bodyLongText.copy(
                    textDecoration = if (priceText != previousPriceText) {
                        TextDecoration.LineThrough
                    } else {
                        null
                    }
                )
            )
        }
    }
}

/**
 * Shows the product description in bold and, below it, the per-unit price text only when
 * getFormattedPricePerUnitText returns a non-null string for this article and item.
 */
@Composable
fun ProductDescriptionLine(
    cartItem: Cart.Item,
    article: Article?
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        HorizontalSpacer(24.dp)
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = cartItem.product.description, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            getFormattedPricePerUnitText(
                article,
                cartItem
            )?.let {
                Text(text = it)
            }
        }
        HorizontalSpacer(24.dp)
    }
}

/**
 * Shows one discount tag per discount in a single padded row; discounts whose discountTagString is
 * null are left out, and an empty list gives an empty row.
 */
@Composable
fun ProductDiscountsLine(
    discounts: List<SPDiscount>
) {
    Row(
        modifier = Modifier.padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        discounts
            .mapNotNull { it.discountTagString }
            .forEach { tagString ->
                SPCartItemDiscountTag(
                    tagString,
                    height = 25.dp,
                    textSize = 14.sp
                )
            }
    }
}

/**
 * Chooses the controls from the cart state. A null item shows a single plus button sending Add, an
 * item with variable quantity shows minus, count and plus, and a fixed-quantity item shows only a
 * remove button.
 */
@Composable
fun QuantityControls(
    cartItem: Cart.Item?,
    onViewEvent: (SPProductViewEvent) -> Unit
) {
    if (cartItem == null) {
        ItemQuantityButton(
            text = "+",
            onClick = { onViewEvent(SPProductViewEvent.Add) },
            backgroundColor = LocalColors.current.primary,
            textColor = LocalColors.current.material.onPrimary,
            contentDescr = stringResource(R.string.sp_quantity_control_plus_contentdescr)
        )
    } else if (!cartItem.product.fixedQuantity) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            ItemQuantityButton(
                text = "-",
                onClick = { onViewEvent(SPProductViewEvent.DecreaseQuantity) },
                contentDescr = stringResource(R.string.sp_quantity_control_minus_contentdescr)
            )
            // toInt drops any fractional part of the quantity before it is displayed.
            Text(
                text = cartItem.quantity.toInt().toString(),
                modifier = Modifier.width(24.dp),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = LocalTypography.current.titlePrimary
            )
            ItemQuantityButton(
                text = "+",
                onClick = { onViewEvent(SPProductViewEvent.IncreaseQuantity) },
                contentDescr = stringResource(R.string.sp_quantity_control_plus_contentdescr)
            )
        }
    } else {
        // Sends Remove with ensured = false, so the removal has not been confirmed yet.
        RemoveFixedQuantityProductButton(
            onClick = {
                onViewEvent(
                    SPProductViewEvent.Remove(
                        ensured = false
                    )
                )
            }
        )
    }
}

/**
 * Trash icon and label in the red colour resource inside a small button, with the destructive
 * ripple theme for press feedback.
 */
@Composable
fun RemoveFixedQuantityProductButton(onClick: () -> Unit) {
    val remaRed = getComposeColor(LocalContext.current, R.color.red_primary)
    Box(
        modifier =
            Modifier.graphicsLayer {
                // graphicsLayer translation moves only the drawn button 12 dp to the right; its
                // measured position in the row stays the same.
                translationX = 12.dp.toPx()
            },
        contentAlignment = Alignment.TopStart
    ) {
        CompositionLocalProvider(value = LocalRippleTheme provides RippleDestructiveTheme) {
            RemaSmallButton(onClick = onClick) {
                Icon(
                    painter = painterResource(R.drawable.ic_trash_half_open),
                    contentDescription = null,
                    tint = remaRed
                )
                HorizontalSpacer(4.dp)
                Text(
                    text =
                        stringResource(
                            R.string.sp_quantity_controls_remove_product
                        ),
                    color = remaRed,
                    fontWeight = FontWeight.Bold,
                    style = LocalTypography.current.material.button
                )
            }
        }
    }
}

/**
 * Food articles get a two-segment control switching between general info and nutritional values.
 */
@Composable
fun SPProductDetailsFood(
    article: Article,
    supplier: Supplier?
) {
    // The selected segment is remembered only while this composable stays in composition, so it
    // starts at 0 again whenever the food section reappears.
    val index = remember { mutableIntStateOf(0) }
    RemaSegmentControl(
        modifier =
            Modifier.padding(
                start = 16.dp,
                top = 24.dp,
                end = 24.dp
            ),
        segments =
            listOf(
                stringResource(R.string.sp_product_info_segment),
                stringResource(R.string.sp_product_nutritional_values_segment)
            ),
        selectedIndex = index.intValue,
        onSelectionChanged = { index.intValue = it }
    )
    // Index 0 shows the info section; any other index shows nutrition.
    when (index.intValue) {
        0 ->
            SPProductDetailsFoodInfo(
                article = article,
                supplier = supplier
            )

        else ->
            SPProductDetailsFoodNutrition(
                article = article,
                supplier = supplier
            )
    }
}

/**
 * Fruit and vegetable articles show a fixed header and text from string resources and use no
 * article data.
 */
@Composable
fun SPProductDetailsFruktOgGront() {
    Column(
        modifier =
            Modifier
                .padding(horizontal = 24.dp)
                .fillMaxSize(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SPProductSectionHeader(
            text =
                stringResource(
                    R.string.sp_product_section_header_frukt_og_gront_description
                )
        )
        SPProductSectionText(
            text =
                stringResource(
                    R.string.sp_product_section_frukt_og_gront_description_content
                )
        )
    }
}

/**
 * Builds the whole sheet from the model's state flows; the busy overlay is drawn in the same Box
 * above the scrolling column.
 */
@Composable
private fun SPProductDetailsContent(
    dismiss: () -> Unit,
    model: SPProductDetailsViewModel
) {
    val isBusy by model.isBusy.collectAsState()
    // While busy, back presses are intercepted by an empty handler so they cannot close the sheet;
    // when not busy the handler is disabled.
    BackHandler(enabled = isBusy) {
        // nop
    }
    // The sheet is at least two thirds of the screen height, e.g. 600 dp on a 900 dp screen. Size
    // changes, such as when the article section appears, are animated with a spring of stiffness
    // 200.
    Box(
        modifier =
            Modifier
                .requiredHeightIn(
                    min = LocalConfiguration.current.screenHeightDp.dp * 2 / 3
                )
                .animateContentSize(animationSpec = spring(stiffness = 200f))
                .nestedScroll(rememberViewInteropNestedScrollConnection()),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth(1f)
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The close icon does nothing while busy, matching the blocked back press.
            Image(
                painter = painterResource(id = R.drawable.ic_close_circle),
                stringResource(id = R.string.close),
                Modifier
                    .align(Alignment.End)
                    .padding(top = 24.dp, end = 24.dp)
                    .clickable(onClick = {
                        if (!isBusy) {
                            dismiss()
                        }
                    })
            )
            VerticalSpacer(12.dp)
            val initialCartItem = model.initialCartItem
            // The image comes from the initial item's barcode data and does not change with later
            // cart updates.
            RemaPinchToZoomImage(
                modifier =
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(196.dp),
                resouceId = initialCartItem.product.barcode.data
            )
            VerticalSpacer(24.dp)
            // Each collectAsState recomposes the sheet when the matching model flow emits.
            val currentCartItem = model.currentCartItem.collectAsState()
            val discounts = model.discounts.collectAsState()
            val article = model.article.collectAsState()
            // The description always uses the initial item; the price and controls below use the
            // current cart state.
            ProductDescriptionLine(
                cartItem = initialCartItem,
                article = article.value
            )
            // An empty discount list becomes null, so the discount row and its spacer are skipped
            // entirely.
            val discountsValue = discounts.value.ifEmpty { null }
            if (discountsValue != null) {
                VerticalSpacer(4.dp)
                ProductDiscountsLine(
                    discountsValue
                )
            }
            VerticalSpacer(24.dp)
            Row(
                modifier = Modifier.padding(horizontal = 24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ItemPrice(
                    currentCartItem = currentCartItem.value,
                    initialCartItem = initialCartItem,
                    discounts = discounts.value
                )
                // The weighted spacer takes the free width, pushing the quantity controls to the
                // row's end.
                Spacer(modifier = Modifier.weight(1f))
                HorizontalSpacer(8.dp)
                QuantityControls(
                    cartItem = model.currentCartItem.collectAsState().value,
                    onViewEvent = model::onViewEvent
                )
            }
            // The article-group section appears only once the article is available; until then
            // only the header part of the sheet is shown.
            val resolvedArticle = article.value
            if (resolvedArticle != null) {
                val supplier = model.supplier
                // Food and non-food sections receive the current supplier value, which may be
                // null.
                when (model.storeArticleGroup.collectAsState().value) {
                    StoreArticleGroup.FOOD -> {
                        SPProductDetailsFood(
                            article = resolvedArticle,
                            supplier = supplier.collectAsState().value
                        )
                    }
                    StoreArticleGroup.NON_FOOD -> {
                        SPProductDetailsNonFood(
                            article = resolvedArticle,
                            supplier = supplier.collectAsState().value
                        )
                    }
                    StoreArticleGroup.FRUKT_OG_GRONT -> {
                        SPProductDetailsFruktOgGront()
                    }
                }
            }
            VerticalSpacer(24.dp)
        }
        // Centered over the content and shown only while busy; it fades in while sliding down from
        // 300 px above its final place, and leaves by fading out while sliding back up.
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.Center),
            visible = isBusy,
            enter =
                fadeIn() +
                    slideIn(
                        animationSpec =
                            spring(
                                stiffness = Spring.StiffnessMediumLow,
                                visibilityThreshold = IntOffset.VisibilityThreshold
                            ),
                        initialOffset = { IntOffset(0, -300) }
                    ),
            exit =
                fadeOut() +
                    slideOut(
                        animationSpec =
                            spring(
                                stiffness = Spring.StiffnessMediumLow,
                                visibilityThreshold = IntOffset.VisibilityThreshold
                            ),
                        targetOffset = { IntOffset(0, -300) }
                    )
        ) {
        }
    }
}
