/*
 * One-off events for the payment screen: showing a control or its failure, sending the cart to a
 * register, finishing or cancelling the trip, showing the receipt after payment, and requesting
 * that a payment be signed.
 */
package no.prinelor.bella.feature.scanandpay.payment

import id.aera.sdk.SignRequest

import no.prinelor.bella.feature.scanandpay.data.PaymentInstrument
import no.prinelor.bella.feature.scanandpay.data.SPReceipt

sealed class SPPaymentViewEffect {
    object ShowControl : SPPaymentViewEffect()
    object ShowControlFailed : SPPaymentViewEffect()
    data class ShowControlInRegister(val cartId: String) : SPPaymentViewEffect()
    object ShoppingCompleted : SPPaymentViewEffect()
    object TripCancelled : SPPaymentViewEffect()
    data class ShowTransferToRegister(val cartId: String) : SPPaymentViewEffect()
    data class Paid(val receipt: SPReceipt) : SPPaymentViewEffect()

    data class SignPayment(val signRequest: SignRequest, val paymentInstrument: PaymentInstrument) : SPPaymentViewEffect()
}
