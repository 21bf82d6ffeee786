/*
 * Compose parts of the shopping cart screen, plus a helper that plays a raw sound. FilledCart
 * stacks the scrollable rows in a weighted box above the checkout content. It routes minus and
 * removal events to their own callbacks and every other row event on to onViewEvent.
 */
package no.prinelor.bella.feature.scanandpay.shopping.compose

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingViewEvent

@Composable
fun EmptyCart() = SPShoppingCartEmpty()

/**
 * The cart's rows above its total and the button that finishes shopping. A row's minus and its
 * removal go to decreaseCount and removeProduct; every other row event goes to onViewEvent.
 */
@Composable
fun FilledCart(
    cart: Cart?,
    onFinishShopping: () -> Unit,
    decreaseCount: (Cart.Item) -> Unit,
    removeProduct: (Cart.Item) -> Unit,
    onViewEvent: (SPShoppingViewEvent) -> Unit,
) {
    // A null cart gives no rows.
    val items = cart?.items.orEmpty()
    Column {
        // The weight gives the list whatever height the checkout content leaves, so that content
        // stays at the bottom.
        Box(modifier = Modifier.weight(1f)) {
            LazyColumn {
                // Keys by item id keep row state with its item across removals. Lazy lists need
                // unique keys, so two items with the same id would fail. Of three rows, only the
                // first two get a bottom divider.
                itemsIndexed(items, key = { _, item -> item.id }) { index, item ->
                    SPShoppingCartItem(
                        item = item,
                        article = null,
                        showBottomDivider = index < items.size - 1,
                        onViewEvent = { event ->
                            when (event) {
                                is SPShoppingViewEvent.DecreaseQuantity -> decreaseCount(event.item)
                                is SPShoppingViewEvent.Remove -> removeProduct(event.item)
                                else -> onViewEvent(event)
                            }
                        },
                    )
                }
            }
            // It is drawn after the list in the Box, so it lies over the list's bottom edge.
            FinishShoppingBottomSheetTop(modifier = Modifier.align(Alignment.BottomCenter))
        }
        // A null cart shows a total of 0.0.
        FinishShoppingBottomSheetContent(totalPrice = cart?.total ?: 0.0, checkout = onFinishShopping)
    }
}

@Composable
fun BusyProgressIndicator(size: Dp) = CircularProgressIndicator(modifier = Modifier.size(size))

@Composable
fun SPFAQBottomSheetIcon() = TopBarNavIcon()

/**
 * Plays a short sound from res/raw once; the player is released when it is done.
 */
fun Context.playSound(@RawRes resId: Int) {
    // create returns null when the player cannot be made, and then nothing plays.
    MediaPlayer.create(this, resId)?.apply {
        setOnCompletionListener { it.release() }
        start()
    }
}
