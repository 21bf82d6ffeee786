/*
 * Draws the Scan & Pay payment step in Compose from SPPaymentViewModel's state flows: payment
 * items, cart items, cart total, error and the instrument-update flag. The chosen payment item is
 * not kept in the view model. SPPaymentScreen holds it in one remembered MutableState and passes
 * that same object to the sheet rows and to the details section, so a pick in the sheet changes
 * the card and the pay button on the next recomposition. Showing and hiding the sheet are suspend
 * calls, so they run as coroutines on the screen's scope. Paying goes back to the view model as a
 * RequestPayment view event.
 */
package no.prinelor.bella.feature.scanandpay.payment

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.ui.compose.component.HorizontalDivider
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaTopAppBar
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.tools.parsePrice

/**
 * The payment screen: the total and the chosen payment method with the pay button, the cart on
 * request, and a sheet to choose another method (an instrument, transfer to the register or adding
 * a card).
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SPPaymentScreen(viewModel: SPPaymentViewModel) {
    val context = LocalContext.current
    // This scope belongs to the composition, so sheet animations launched on it are cancelled when
    // the screen leaves.
    val coroutineScope = rememberCoroutineScope()
    // The sheet starts hidden and opens only through the toggle lambda below.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val scrollState = rememberLazyListState()
    // collectAsState turns each StateFlow into Compose state, so a new emission recomposes the
    // readers.
    val itemsState = viewModel.paymentItems.collectAsState()
    val cartItems = viewModel.cartItems.collectAsState()
    // The selection is held by plain remember, so it survives recomposition but not recreation of
    // the activity. It starts as null until the effect below fills it.
    val selectedItem = remember { mutableStateOf<SPPaymentItem?>(null) }
    val showCart = remember { mutableStateOf(false) }
    // Keying on sheetState keeps one lambda across recompositions. It returns the launched Job,
    // and the sheet rows get it wrapped in ToggleBottomSheet.
    val toggleModalBottomSheetState: () -> Job = remember(sheetState) {
        { coroutineScope.launch { sheetState.toggleState() } }
    }
    val setItemSelected = remember(selectedItem) { SelectPaymentItem(selectedItem) }

    // The default instrument stands chosen until the user picks another method that is offered.
    LaunchedEffect(itemsState.value) {
        // Membership uses equals, and null is never in the list. The first emission therefore
        // always replaces the initial null, and a chosen item that is missing from a new list is
        // replaced as well.
        if (selectedItem.value !in itemsState.value) selectedItem.value = DefaultItemSelector(itemsState.value)
    }
    // Back closes an open sheet first.
    BackHandler(enabled = sheetState.isVisible) {
        // Hiding animates, so it is launched as a coroutine. While the sheet is hidden, the
        // handler is disabled and back falls through to the other handlers.
        coroutineScope.launch(block = SPPaymentScreenSheetHide(sheetState))
    }

    // The sheet content is drawn over the Scaffold below it, and sheetState decides whether it
    // shows.
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            val items = itemsState.value
            // The item class is called directly: a class can't stand where the list expects a
            // composable lambda.
            val itemContent = SPPaymentBottomSheetItem(
                items,
                selectedItem,
                ToggleBottomSheet(toggleModalBottomSheetState),
                setItemSelected,
                itemsState,
            )
            LazyColumn(modifier = Modifier.padding(vertical = 16.dp)) {
                // The key ties each row to its item, so row state follows the item when the list
                // changes. The content type lets rows of the same type reuse each other's
                // compositions.
                items(
                    count = items.size,
                    key = ItemsIndexedKey({ index, item -> SPPaymentItemKey()(index, item as SPPaymentItem) }, items),
                    contentType = ItemsIndexedContentType(items),
                    itemContent = { index -> itemContent(this, index) },
                )
            }
        },
    ) {
        // The top bar's back action is built from the context read above.
        Scaffold(
            topBar = {
                RemaTopAppBar(
                    title = stringResource(R.string.sp_shopping_payment_title),
                    onClickBack = AppBarBackAction(context),
                )
            },
            backgroundColor = LocalColors.current.backgroundSurface,
        ) { padding ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                state = scrollState,
                content = PaymentListContent(
                    showCart,
                    cartItems,
                    viewModel,
                    selectedItem,
                    toggleModalBottomSheetState,
                    coroutineScope,
                    scrollState,
                ),
            )
        }
    }
}

/**
 * The total, the chosen method (a tap opens the sheet to change it), the last error and the pay
 * button; the button pays with an instrument or transfers the cart to the register.
 */
@Composable
fun SPPaymentDetails(
    viewModel: SPPaymentViewModel,
    selectedItem: MutableState<SPPaymentItem?>,
    toggleModalBottomSheetState: () -> Unit,
) {
    val total by viewModel.cartTotal.collectAsState()
    val items by viewModel.paymentItems.collectAsState()
    val isUpdatingInstruments by viewModel.isUpdatingInstruments.collectAsState()
    val error by viewModel.error.collectAsState()
    // This value is read once per recomposition, so the card, the label and the button all see the
    // same selection.
    val item = selectedItem.value

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The banner shows while the error has content. orEmpty hands it a non-null text when
        // there is none.
        AnimatedPaymentErrorBanner(error.content.orEmpty(), error.content != null)
        VerticalSpacer(24.dp)
        Text(
            text = stringResource(R.string.sp_shopping_payment_total),
            style = LocalTypography.current.bodyShortText,
        )
        Text(
            text = total.parsePrice(true),
            style = LocalTypography.current.material.h4,
        )
        VerticalSpacer(16.dp)
        // Nothing chosen (no instruments yet): the first offer, adding a card, stands in its place.
        (item ?: items.firstOrNull())?.let { SPPaymentItemCard(it, toggleModalBottomSheetState) }
        VerticalSpacer(16.dp)
        Column(modifier = Modifier.padding(horizontal = 24.dp)) {
            // The label switches on TransferToRegister. The click sends nothing while item is
            // null. The button is disabled when nothing is chosen or when
            // PaymentMethodSelectedCheck rejects the item. It shows busy while instruments are
            // updating.
            RemaButton(
                text = if (item == SPPaymentItem.TransferToRegister) {
                    stringResource(R.string.sp_shopping_payment_transfer_to_register_title)
                } else {
                    stringResource(R.string.sp_shopping_payment_pay_button, total.parsePrice(true))
                },
                onClick = { item?.let { viewModel.onViewEvent(SPPaymentViewEvent.RequestPayment(it)) } },
                isBusy = isUpdatingInstruments,
                enabled = item != null && PaymentMethodSelectedCheck()(item),
            )
        }
        VerticalSpacer(16.dp)
    }
}

/**
 * The caller owns showCart and toggles it in onClick. The label and the arrow flip with it, and
 * the arrow has no content description because the text already says the same.
 */
@Composable
fun SPPaymentShowProductsButton(showCart: Boolean, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(
                if (showCart) R.string.sp_shopping_payment_hide_products else R.string.sp_shopping_payment_show_products
            ),
            color = LocalColors.current.text.actionDefault,
        )
        Icon(
            imageVector = if (showCart) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
            contentDescription = null,
            tint = LocalColors.current.text.actionDefault,
        )
    }
}

/**
 * One cart line: its name, the quantity and unit price, and its total; a divider below all but
 * the last.
 */
@Composable
fun SPPaymentCartItemSummary(item: Cart.Item, isLast: Boolean) {
    // The horizontal padding matches the pay button's column in SPPaymentDetails.
    Column(modifier = Modifier.padding(horizontal = 24.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The weight gives the name column the width left over, so the line total stays at the
            // right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = item.product.description, style = LocalTypography.current.titleOnSurface)
                // A formatted quantity ending in .00 loses that suffix, so a formatted 2.00 reads
                // as 2 while 0.35 stays as it is.
                Text(
                    text = stringResource(
                        R.string.sp_shopping_payment_item_quantity,
                        item.quantity.parsePrice(false).removeSuffix(".00"),
                        item.product.price.parsePrice(true),
                    ),
                    style = LocalTypography.current.bodyShortText,
                )
            }
            Text(text = item.total.parsePrice(true), style = LocalTypography.current.titleOnSurface)
        }
        // Only the last line goes without a divider, so a cart of three lines shows two.
        if (!isLast) HorizontalDivider()
    }
}

@Composable
fun AnimatedPaymentErrorBanner(msg: String, visible: Boolean) {
    // this is the AnimatedVisibilityScope, handed to the content that
    // AnimatedPaymentErrorBannerContent builds for msg.
    AnimatedVisibility(visible = visible) { AnimatedPaymentErrorBannerContent(msg)(this) }
}
