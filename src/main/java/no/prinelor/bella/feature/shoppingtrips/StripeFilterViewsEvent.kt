/*
 * Event carrying a receipt overview together with a current index for the filter views.
 */
package no.prinelor.bella.feature.shoppingtrips

import no.prinelor.bella.feature.shoppingtrips.model.ReceiptOverviewUi

data class StripeFilterViewsEvent(
    val receiptOverviewUi: ReceiptOverviewUi,
    val currentIndex: Int
) : StripeMonthlyReceiptsEvent()
