/*
 * Renders the scan-and-pay cart screen as three composables: a summary bar with the item count and
 * the total saved, a lazy list of dismissable cart rows, and an empty state. SPShoppingCartContent
 * collects the view model's cart and view-effect flows as state and moves one shared LazyListState
 * from two launched effects. It also asks the shopping use case for each row's article flow. The
 * empty state opens an FAQ bottom sheet through the fragment manager of the activity reached from
 * the context.
 */
package no.prinelor.bella.feature.scanandpay.shopping.compose

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import no.prinelor.bella.ui.compose.tools.parsePrice
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.bottomSheets.SPFAQBottomSheet
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.data.fixedQuantityCount
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingViewEffect
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingViewModel
import no.prinelor.bella.tools.extensions.getActivity
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.component.RemaRoundButton
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.tools.map

@Composable
fun CartSummaryBar(cart: Cart?) {
    // The count comes from fixedQuantityCount on the items, not from the list size; a null cart or
    // a null item list gives 0.
    val quantity: Int = cart?.items?.fixedQuantityCount() ?: 0
    val discount: Double = cart?.totalDiscount ?: 0.0

    val barDescription: String = stringResource(id = R.string.sp_shopping_cart_number_of_items_content_descr)

    Row(
        modifier = Modifier.fillMaxWidth()
            .background(color = LocalColors.current.ill.backgroundPrimary, shape = RectangleShape)
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_shopping_cart),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(8.dp))
        // clearAndSetSemantics replaces the text's own semantics, so a screen reader announces the
        // label followed by the number, such as the label then "3", rather than the bare digit.
        Text(
            text = quantity.toString(),
            modifier = Modifier.clearAndSetSemantics { contentDescription = "$barDescription $quantity" },
            fontWeight = FontWeight.Bold
        )
        // The weighted spacer takes all the free width, which pushes the savings summary to the
        // row's end.
        Spacer(modifier = Modifier.weight(1f))
        val summary = buildString {
            append(stringResource(id = R.string.sp_shopping_bucket_summary_total_saved_prefix))
            append(" ")
            // The minus sign is added only for a positive discount, so a zero discount is shown
            // without a sign.
            if (discount > 0.0) append("-")
            append(discount.parsePrice(true))
        }
        Text(text = summary)
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SPShoppingCartContent(viewModel: SPShoppingViewModel) {
    // A null cart is read as an empty list, so the list and the counts below never need a null
    // check.
    val cartItems by viewModel.cart.collectAsState().map { it?.items ?: emptyList() }
    // Holds the last count the scroll effect handled, kept across recompositions and seeded with
    // the first count, so the first run of the effect sees no growth and does not scroll.
    val itemsCount = remember { mutableStateOf(cartItems.fixedQuantityCount()) }
    val state = rememberLazyListState()

    // Keyed on the count, so the effect restarts only when the quantity total changes. If the
    // count goes from 3 to 4 while the quantity pool is unlocked and empty, the list scrolls to
    // the top. Going from 4 to 3 only records the new count.
    LaunchedEffect(cartItems.fixedQuantityCount()) {
        val currentSize = itemsCount.value
        val newSize = cartItems.fixedQuantityCount()

        // Scroll to the top only when items were added and no quantity changes are pending
        if (currentSize < newSize &&
            viewModel.itemQuantityChangesPool.run { !mutex.isLocked && itemIdToQuantity.value.isEmpty() }
        ) {
            // If the count changes again during this wait, the effect is cancelled before the
            // count update below. The next run then compares against the older stored value.
            delay(100)
            state.animateScrollToItem(0)
        }
        itemsCount.value = newSize
    }

    // Only EndTripRedAlert content is kept; any other view effect maps to null, and the effect
    // below does nothing.
    val endTripRedAlertEffect by viewModel.viewEffect.collectAsState().map { it.content as? SPShoppingViewEffect.EndTripRedAlert }
    LaunchedEffect(endTripRedAlertEffect) {
        endTripRedAlertEffect?.item?.let { item ->
            val index: Int = cartItems.indexOf(item).takeUnless { it == -1 } ?: return@LaunchedEffect
            delay(200)
            // One is added because the top spacer is list entry 0, so cart index 2 is list index
            // 3. The negative pixel offset leaves the row a little below the top edge.
            state.animateScrollToItem(index + 1, scrollOffset = -100)
        }
    }

    LazyColumn(
        modifier = Modifier,
        state = state,
        contentPadding = PaddingValues(0.dp),
    ) {
        // A fixed key keeps this spacer as entry 0, which the scroll-to-top and the alert scroll
        // both rely on.
        item(key = "0") { Spacer(modifier = Modifier.height(16.dp)) }
        // Rows are keyed by item id so animateItemPlacement can follow them across reorders;
        // LazyColumn requires these ids to be unique within the cart.
        itemsIndexed(
            items = cartItems,
            key = { _, item -> item.id }
        ) { index, cartItem ->
            val itemModifier = Modifier.animateItemPlacement(animationSpec = tween(durationMillis = 500, easing = LinearOutSlowInEasing))
            // Each row's article starts as null until the flow emits, and repeated equal emissions
            // are skipped.
            val article = viewModel.shoppingUseCase.getArticleFlow(cartItem.product.barcode.data)
                .distinctUntilChanged()
                .collectAsState(initial = null)
                .value
            // The fourth argument is true for every row but the last, so three items give true,
            // true and false.
            SPShoppingCartDismissableItem(
                itemModifier,
                cartItem,
                article,
                index < cartItems.size - 1,
                viewModel,
            )
        }
        item { Spacer(modifier = Modifier.height(90.dp)) }
    }
}

@Composable
fun SPShoppingCartEmpty(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .background(color = LocalColors.current.backgroundSurface, shape = RectangleShape)
            .padding(start = 24.dp, top = 48.dp, end = 24.dp, bottom = 24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(R.drawable.sp_onboarding_page_first),
            contentDescription = stringResource(R.string.ill_sp_scanner_content_desc),
            modifier = Modifier.height(196.dp)
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.sp_shopping_bucket_empty_header),
            style = LocalTypography.current.material.h3,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(24.dp))
        val context = LocalContext.current
        // If no activity or fragment manager is found, the click shows nothing.
        RemaRoundButton(
            stringResource(R.string.sp_shopping_bucket_empty_button),
            { context.getActivity()?.supportFragmentManager?.let { SPFAQBottomSheet().show(it) } }
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}
