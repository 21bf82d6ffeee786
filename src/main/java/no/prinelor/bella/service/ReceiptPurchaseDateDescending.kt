/*
 * Orders receipts with the newest purchase date first and null dates last.
 */
package no.prinelor.bella.service

import no.prinelor.bella.data.model.ReceiptSummary

class ReceiptPurchaseDateDescending : Comparator<ReceiptSummary> {
    override fun compare(o1: ReceiptSummary, o2: ReceiptSummary) = compareValues(o2.purchaseDate, o1.purchaseDate)
}
