package no.prinelor.bella.feature.shoppingtrips.wrapper

import no.prinelor.bella.data.model.ReceiptSummary

/**
 * One row of the receipts overview: a month name for MONTH rows, a receipt for RECEIPT rows, the
 * type alone for the others.
 */
class ReceiptOverviewWrapper(
    monthName: String? = null,
    receiptSummary: ReceiptSummary? = null,
    viewType: ReceiptViewType,
) {
    val month: String? = monthName
    val receipt: ReceiptSummary? = receiptSummary
    val type: ReceiptViewType = viewType

    /**
     * ReceiptSummaryAdapter maps rows to view holders by this declaration order.
     */
    enum class ReceiptViewType {
        EMPTY_STATE,
        BUBBLES,
        HEADER,
        MONTH,
        RECEIPT,
        REVIEW,
    }
}
