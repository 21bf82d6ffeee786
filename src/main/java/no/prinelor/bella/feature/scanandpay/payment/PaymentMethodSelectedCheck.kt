/*
 * Returns true for every payment item except the add-payment-method entry.
 */
package no.prinelor.bella.feature.scanandpay.payment

class PaymentMethodSelectedCheck: (SPPaymentItem) -> Boolean {
        override fun invoke(item: SPPaymentItem): Boolean {
            return  item != SPPaymentItem.AddPaymentMethod
        }
}
