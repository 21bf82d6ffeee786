/*
 * Closed set of receipt detail screen states: Loading, Error, DataReady.
 */
package no.prinelor.bella.feature.shoppingtrips.receiptdetail

sealed class ReceiptDetailViewState
