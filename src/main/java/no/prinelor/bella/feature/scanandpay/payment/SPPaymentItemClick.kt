/*
 * Each tap toggles the sheet. The tapped item is then selected unless it is the add-payment-method
 * entry, which only toggles the sheet.
 */
package no.prinelor.bella.feature.scanandpay.payment

class SPPaymentItemClick(val toggleModalBottomSheetState: () -> Unit, val item: SPPaymentItem, val setItemSelected: (SPPaymentItem) -> Unit): () -> Unit {
    override fun invoke() {
        toggleModalBottomSheetState()
        when (item) {
            SPPaymentItem.AddPaymentMethod -> Unit
            is SPPaymentItem.Instrument,
            SPPaymentItem.TransferToRegister, -> {
                setItemSelected(item)
            }
        }
    }
}
