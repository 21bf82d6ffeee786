/*
 * Marks the receipt detail screen as unable to load data.
 */
package no.prinelor.bella.feature.shoppingtrips.receiptdetail

object Error : ReceiptDetailViewState()
