/*
 * Keys a list item by its hash code and ignores the index.
 */
package no.prinelor.bella.feature.scanandpay.payment

class SPPaymentItemKey: (Int, SPPaymentItem) -> Int {
    override fun invoke(index: Int, item: SPPaymentItem): Int {
        return item.hashCode()
    }
}
