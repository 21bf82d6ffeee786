/*
 * Checks ReceiptDetailWrapper.wrapProductItems. It turns a receipt summary, its products and an
 * optional Scan & Pay receipt into the typed rows of a receipt's detail list. Discounted products
 * are listed first. The summary's discount decides whether a saved row appears, each payment gets
 * its own row, and the Scan & Pay receipt decides whether a download row ends the list.
 */
package no.prinelor.bella.feature.shoppingtrips.wrapper

import no.prinelor.bella.data.model.Product
import no.prinelor.bella.data.model.ReceiptSummary
import no.prinelor.bella.data.model.Transaction
import no.prinelor.bella.feature.scanandpay.data.SPReceipt
import no.prinelor.bella.feature.shoppingtrips.wrapper.ReceiptDetailWrapper.ReceiptDetailViewType.DOWNLOAD
import no.prinelor.bella.feature.shoppingtrips.wrapper.ReceiptDetailWrapper.ReceiptDetailViewType.PAYMENT_TYPE
import no.prinelor.bella.feature.shoppingtrips.wrapper.ReceiptDetailWrapper.ReceiptDetailViewType.PRODUCT
import no.prinelor.bella.feature.shoppingtrips.wrapper.ReceiptDetailWrapper.ReceiptDetailViewType.SAVED
import no.prinelor.bella.feature.shoppingtrips.wrapper.ReceiptDetailWrapper.ReceiptDetailViewType.SUBTOTAL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ReceiptDetailWrapperTest {

    /**
     * Only the name and discount vary; the name fills two fields, and every other field stays
     * fixed.
     */
    private fun product(name: String, discount: Double) =
        Product(name, name, null, null, 1, 0.0, 20.0, discount, 0.0, null, 20.0, null, Product.Unit.EA)

    /**
     * The summary holds 95.5 and the given discount, and lists the payments in the order given.
     */
    private fun summary(discount: Double, vararg payments: Transaction.Payment) =
        ReceiptSummary(1, "1", 0, "1234", "Sentrum", 95.5, 0.0, discount, false, true, true, payments.toList())

    /**
     * One shared receipt, held by the download row.
     */
    private val spReceipt = SPReceipt(
        SPReceipt.Store("1234", "Sentrum", "7080000000001", "Drift AS", "Gata 1", "Oslo", "0150", "999999999"),
        SPReceipt.Transaction(
            1, "1", "EXIT1", "2024-03-01T12:00:00", 1, 95.5, 80.0, 15.5,
            SPReceipt.Transaction.Items(mutableListOf()), 1.0, "pay-1", "Visa", "****1234", "SP1", 0.0
        )
    )

    @Test
    fun discountedProductsComeFirstThenSubtotalSavedPaymentsAndDownload() {
        val melk = product("Melk", 0.0)
        val ost = product("Ost", 12.5)
        val card = Transaction.Payment("creditdebit", 90.0)
        val rounding = Transaction.Payment("rounding", 5.5)

        // Melk is passed first, yet Ost comes first in the rows because it carries a discount.
        val rows = ReceiptDetailWrapper.wrapProductItems(summary(12.5, card, rounding), listOf(melk, ost), spReceipt)

        assertEquals(listOf(PRODUCT, PRODUCT, SUBTOTAL, SAVED, PAYMENT_TYPE, PAYMENT_TYPE, DOWNLOAD), rows.map { it.type })
        assertEquals(listOf(ost, melk), rows.take(2).map { it.product })
        // The subtotal row carries 95.5, and the saved row carries the summary's 12.5 discount.
        assertEquals(listOf(95.5, 12.5), listOf(rows[2].amount, rows[3].amount))
        // Payments keep the order given, with rounding as a row of its own.
        assertEquals(listOf(card, rounding), rows.slice(4..5).map { it.transactionPayment })
        // The download row holds the same receipt instance that was passed in.
        assertSame(spReceipt, rows.last().spReceipt)
    }

    @Test
    fun noSavedRowWithoutDiscountAndNoDownloadWithoutScanAndPayReceipt() {
        // With a discount of 0 and no Scan & Pay receipt, neither the saved row nor the download
        // row appears.
        val rows = ReceiptDetailWrapper.wrapProductItems(
            summary(0.0, Transaction.Payment("cash", 95.5)), listOf(product("Melk", 0.0)), null
        )

        assertEquals(listOf(PRODUCT, SUBTOTAL, PAYMENT_TYPE), rows.map { it.type })
    }
}
