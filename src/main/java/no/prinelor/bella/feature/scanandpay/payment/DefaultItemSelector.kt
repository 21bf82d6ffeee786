/*
 * Returns the first payment item as the default only if it is an Instrument, otherwise null.
 */
package no.prinelor.bella.feature.scanandpay.payment

object DefaultItemSelector : (List<SPPaymentItem>) -> SPPaymentItem.Instrument? {
    override fun invoke(items: List<SPPaymentItem>): SPPaymentItem.Instrument? {
        return items.firstOrNull() as? SPPaymentItem.Instrument
    }
}
