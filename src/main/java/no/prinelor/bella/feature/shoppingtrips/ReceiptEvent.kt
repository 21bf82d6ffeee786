/*
 * Closed set of receipt events, so a when over ReceiptEvent can be exhaustive without an else
 * branch. Each case carries its own input: wrapped overview data, one month's model, or a nullable
 * overview model.
 */
package no.prinelor.bella.feature.shoppingtrips

import no.prinelor.bella.feature.shoppingtrips.model.ReceiptMonthUi
import no.prinelor.bella.feature.shoppingtrips.model.ReceiptOverviewUi
import no.prinelor.bella.feature.shoppingtrips.wrapper.ReceiptOverviewWrapper

sealed class ReceiptEvent {
    data class ProcessReceiptOverview(
        val receiptOverviewData: List<ReceiptOverviewWrapper>
    ) : ReceiptEvent()

    data class UpdateReceiptOverviewData(
        val receiptMonthUi: ReceiptMonthUi
    ) : ReceiptEvent()

    data class GetReceiptOverviewData(
        val receiptOverviewUi: ReceiptOverviewUi?
    ) : ReceiptEvent()

    /**
     * Defaults to true, so Loading() alone signals that loading has started.
     */
    data class Loading(val isLoading: Boolean = true) : ReceiptEvent()
}
