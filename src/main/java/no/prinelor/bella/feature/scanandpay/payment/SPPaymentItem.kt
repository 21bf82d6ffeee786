/*
 * Closed set of payment choices: a stored instrument or one of two singleton actions.
 */
package no.prinelor.bella.feature.scanandpay.payment

import no.prinelor.bella.feature.scanandpay.data.PaymentInstrument

sealed class SPPaymentItem {
    /**
     * Data class, so equality compares the wrapped instrument.
     */
    data class Instrument(val paymentInstrument: PaymentInstrument) : SPPaymentItem()
    object AddPaymentMethod : SPPaymentItem()
    object TransferToRegister : SPPaymentItem()
}
