package no.prinelor.bella.feature.shoppingtrips.wrapper

import no.prinelor.bella.data.model.Product
import no.prinelor.bella.data.model.ReceiptSummary
import no.prinelor.bella.data.model.Transaction
import no.prinelor.bella.feature.scanandpay.data.SPReceipt

/**
 * One row of a receipt's details: a product, the subtotal or saved amount, a payment, or the
 * download of a Scan & Pay receipt.
 */
class ReceiptDetailWrapper(
    val type: ReceiptDetailViewType,
    val product: Product? = null,
    val amount: Double? = null,
    val transactionPayment: Transaction.Payment? = null,
) {
    /**
     * Set on the DOWNLOAD row only, which only a Scan & Pay receipt gets.
     */
    lateinit var spReceipt: SPReceipt

    enum class ReceiptDetailViewType { PRODUCT, SUBTOTAL, SAVED, PAYMENT_TYPE, DOWNLOAD }

    companion object {
        /**
         * Discounted products first, then the subtotal, the amount saved when there is one, one
         * row per payment and, for a Scan & Pay receipt, the download row.
         */
        fun wrapProductItems(
            summary: ReceiptSummary,
            products: List<Product>,
            spReceipt: SPReceipt?
        ): List<ReceiptDetailWrapper> =
            products.sortedWith(ProductDiscountComparator<Product>())
                .map { ReceiptDetailWrapper(ReceiptDetailViewType.PRODUCT, product = it) } +
                ReceiptDetailWrapper(ReceiptDetailViewType.SUBTOTAL, amount = summary.amount) +
                listOfNotNull(
                    ReceiptDetailWrapper(ReceiptDetailViewType.SAVED, amount = summary.discount)
                        .takeIf { summary.discount > 0 }
                ) +
                summary.transactionPayments
                    .map { ReceiptDetailWrapper(ReceiptDetailViewType.PAYMENT_TYPE, transactionPayment = it) } +
                listOfNotNull(
                    spReceipt?.let { ReceiptDetailWrapper(ReceiptDetailViewType.DOWNLOAD).apply { this.spReceipt = it } }
                )
    }
}
