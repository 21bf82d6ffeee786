/*
 * Records the chosen payment item in shared state, replacing any earlier selection.
 */
package no.prinelor.bella.feature.scanandpay.payment

import androidx.compose.runtime.MutableState

class SelectPaymentItem(
    private val selectedItem: MutableState<SPPaymentItem?>,
) : (SPPaymentItem) -> Unit {
    override fun invoke(item: SPPaymentItem) {
        selectedItem.value = item
    }
}
