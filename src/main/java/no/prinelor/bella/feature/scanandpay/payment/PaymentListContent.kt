/*
 * Builds the rows of the payment screen's lazy list: a details row, a button that shows or hides
 * the cart, and one row per cart item while the cart is shown. The visibility flag, the cart items
 * and the selected item are state objects passed in from outside. Because invoke reads them,
 * changes to that state can make the list rebuild.
 */
package no.prinelor.bella.feature.scanandpay.payment

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import no.prinelor.bella.feature.scanandpay.data.Cart

class PaymentListContent(
    private val showCart: MutableState<Boolean>,
    private val cartItems: State<List<Cart.Item>>,
    private val viewModel: SPPaymentViewModel,
    private val selectedItem: MutableState<SPPaymentItem?>,
    private val toggleModalBottomSheetState: () -> Job,
    private val coroutineScope: CoroutineScope,
    private val scrollState: LazyListState,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            SPPaymentDetails(
                viewModel,
                selectedItem,
                remember(toggleModalBottomSheetState) { { toggleModalBottomSheetState() } },
            )
        }

        scope.item {
            SPPaymentShowProductsButton(
                showCart.value,
                {
                    // Flips visibility first, then scrolls to index 2 whether the cart was opened
                    // or closed.
                    showCart.value = !showCart.value
                    // Item 2 is the first cart entry, right after the details and the button
                    coroutineScope.launch { scrollState.animateScrollToItem(2, 0) }
                },
            )
        }

        if (showCart.value) {
            // Rows are keyed by item id so each keeps its identity as the cart changes. Only the
            // last row is flagged, for example index 2 in a three-item cart.
            scope.itemsIndexed(
                cartItems.value,
                key = { _, item -> item.id },
            ) { index, item ->
                SPPaymentCartItemSummary(
                    item,
                    index == cartItems.value.size - 1,
                )
            }
        }
    }
}
