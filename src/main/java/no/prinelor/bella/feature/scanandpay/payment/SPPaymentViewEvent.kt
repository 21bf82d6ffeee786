/*
 * Sealed set of payment screen events; object cases carry no data, while the data classes carry an
 * item, a signature string or the area-enabled flag.
 */
package no.prinelor.bella.feature.scanandpay.payment

sealed class SPPaymentViewEvent {
    object CancelTrip : SPPaymentViewEvent()
    data class OnItemClick(val item: SPPaymentItem) : SPPaymentViewEvent()
    data class RequestPayment(val item: SPPaymentItem) : SPPaymentViewEvent()
    data class SignedPayment(val signature: String) : SPPaymentViewEvent()
    object EnsureTripActive : SPPaymentViewEvent()
    data class Update(val isAreaEnabled: Boolean) : SPPaymentViewEvent()
}
