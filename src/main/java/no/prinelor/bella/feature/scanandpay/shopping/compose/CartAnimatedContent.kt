/*
 * Draws the cart area of the shopping screen. When the cart is empty it shows the empty-cart view.
 * Otherwise it shows the cart list with the top of the finish-shopping sheet pinned over it, the
 * sheet content with the total and checkout action below, and a busy indicator. The class holds
 * the view model, cart state and checkout callback, and its invoke is called as a composable with
 * the emptiness flag.
 */
package no.prinelor.bella.feature.scanandpay.shopping.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingViewModel

class CartAnimatedContent(
    private val viewModel: SPShoppingViewModel,
    private val cartState: State<Cart?>,
    private val onCheckout: () -> Unit
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        isCartEmpty: Boolean
    ) {
        if (isCartEmpty) {
            SPShoppingCartEmpty()
        } else {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A weight of 1 makes the list area take all the height left over by the sheet
                // content below it.
                Box(
                    modifier = Modifier.weight(weight = 1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    SPShoppingCartContent(viewModel = viewModel)
                    FinishShoppingBottomSheetTop(modifier = Modifier.align(Alignment.BottomCenter))
                }

                FinishShoppingBottomSheetContent(
                    totalPrice = cartState.value?.total ?: 0.0,
                    checkout = onCheckout
                )
            }
            // This is emitted after the column, so it is drawn after it. It recomposes whenever
            // the view model's busy flag changes.
            SPCartBusyIndicator(viewModel._isCartBusy.collectAsState())
        }
    }
}
