/*
 * Initial receipt detail state shown before the receipt data arrives.
 */
package no.prinelor.bella.feature.shoppingtrips.receiptdetail

object Loading : ReceiptDetailViewState()
