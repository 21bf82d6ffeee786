/*
 * Renders one row of the payment bottom sheet list. It shows the card for the item at that index,
 * marks it chosen when it equals the current selection, and draws a divider under every row except
 * the last. Tapping the row runs SPPaymentItemClick.
 */
package no.prinelor.bella.feature.scanandpay.payment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import no.prinelor.bella.ui.compose.component.HorizontalDivider

class SPPaymentBottomSheetItem(val items: List<SPPaymentItem>, val selectedItem: State<SPPaymentItem?>, val toggleModalBottomSheetState: () -> Unit, val setItemSelected: (SPPaymentItem) -> Unit, val itemsState: State<List<SPPaymentItem>>): @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val isItemSelected = item == selectedItem.value
        // The handler is remembered, so it is rebuilt only when the callbacks or the item change.
        val onClick = remember(toggleModalBottomSheetState, item, setItemSelected) {
            SPPaymentItemClick(toggleModalBottomSheetState, item, setItemSelected)
        }
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            SPPaymentBottomSheetCardItem(item = item, chosen = isItemSelected, onClick = onClick)
            // With three items, indices 0 and 1 get a divider and index 2 does not. The bound
            // comes from itemsState, not from items.
            if (index < itemsState.value.size - 1) { // do not show divider after the last item
                HorizontalDivider(modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(horizontal = 24.dp))
            }
        }
    }
}
