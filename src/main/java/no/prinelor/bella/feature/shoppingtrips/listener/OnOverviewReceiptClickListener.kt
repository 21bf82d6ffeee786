/*
 * Callback, usable as a lambda, reporting which receipt summary was clicked.
 */
package no.prinelor.bella.feature.shoppingtrips.listener

import no.prinelor.bella.data.model.ReceiptSummary

fun interface OnOverviewReceiptClickListener {
    fun onReceiptClicked(receiptSummary: ReceiptSummary)
}
