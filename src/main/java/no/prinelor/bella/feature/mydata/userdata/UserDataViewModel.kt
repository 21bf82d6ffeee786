/*
 * Maps receipt data models to the shopping-trips UI models. createReceiptSummaryUi copies a
 * receipt's fields and converts its payments. The toUiModel extension applies that mapping to the
 * overview's receipts and to each month's receipts.
 */
package no.prinelor.bella.feature.mydata.userdata

import no.prinelor.bella.data.model.ReceiptOverviewData
import no.prinelor.bella.data.model.ReceiptSummary
import no.prinelor.bella.feature.shoppingtrips.model.ReceiptMonthUi
import no.prinelor.bella.feature.shoppingtrips.model.ReceiptOverviewUi
import no.prinelor.bella.feature.shoppingtrips.model.ReceiptSummaryUi
import no.prinelor.bella.feature.shoppingtrips.model.TransactionPaymentUi

/**
 * Arguments are positional, so their order must match the ReceiptSummaryUi constructor; swapping
 * two parameters of the same type would still compile but would mix up the values.
 */
fun createReceiptSummaryUi(receipt: ReceiptSummary): ReceiptSummaryUi {
    return ReceiptSummaryUi(
        receipt.id,
        receipt.receiptNbr,
        receipt.purchaseDate,
        receipt.storeId,
        receipt.storeName,
        receipt.amount,
        receipt.bonusPoints,
        receipt.discount,
        receipt.verified,
        receipt.scanAndPay,
        receipt.transactionPayments.map {
            // Each payment keeps only its description and amount; the resulting list is mutable.
            TransactionPaymentUi(
                it.meansOfPaymentDesc,
                it.amount
            )
        }.toMutableList()
    )
}

/**
 * Top-level receipts and each month's receipts use the same mapping. The outer lists are mutable,
 * and so is each month's receipt list.
 */
fun ReceiptOverviewData.toUiModel(): ReceiptOverviewUi {
    return ReceiptOverviewUi(
        id,
        timestamp,
        totalSpent,
        totalSaved,
        receiptSummaries.map { receipt ->
            createReceiptSummaryUi(receipt)
        }.toMutableList(),
        months.map { month ->
            ReceiptMonthUi(
                month.stripeLabel,
                month.totalSpent,
                month.totalSaved,
                month.receiptSummaries.map { receipt ->
                    createReceiptSummaryUi(receipt)
                }.toMutableList())
        }.toMutableList()
    )
}
