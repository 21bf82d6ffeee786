/*
 * Checks calculateMVA, which maps a receipt to one MVACountainer per VAT rate, with the net, VAT
 * and gross amounts in that order. receipt() wraps the items in fixed store and transaction data
 * that the sums don't use.
 */
package no.prinelor.bella.feature.scanandpay.receipt

import no.prinelor.bella.feature.scanandpay.data.SPReceipt
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The receipt's VAT summary: one row per rate, lowest first, summing the lines of that rate, with
 * every deposit under 0 %.
 */
class VatSummaryTest {

    /**
     * The VAT amount is gross minus net and vat is the rate; a positive deposit sets the deposit
     * flag and both deposit amounts.
     */
    private fun item(vat: Double, net: Double, gross: Double, deposit: Double = 0.0) = SPReceipt.Transaction.Item(
        "7040000000001", gross, gross, gross, net, gross, null, 0.0, gross - net, vat, 1.0, "Vare",
        deposit > 0, deposit, deposit, null
    )

    private fun receipt(vararg items: SPReceipt.Transaction.Item) = SPReceipt(
        SPReceipt.Store("1234", "Butikken", "7080000000012", "Eier AS", "Gata 1", "Oslo", "0150", "999999999"),
        SPReceipt.Transaction(4711, "954711", "EXIT4711", "2024-05-01T14:05:09", 4711, 0.0, 0.0, 0.0,
            SPReceipt.Transaction.Items(items.toMutableList()), 1.0, "pay-1", "Visa", "415626XXXXXX1234", "SP1", 0.0)
    )

    @Test
    fun linesAreSummedPerRateAndDepositsStandUnderZero() {
        // At 25 %: net 40 + 8 = 48, gross 50 + 10 = 60, VAT 12. At 15 %: net 30, gross 34.5, VAT
        // 4.5. The deposits 2 + 3 stay out of the 15 % row and form the 0 % row of 5.
        val rows = calculateMVA(receipt(
            item(25.0, 40.0, 50.0),
            item(15.0, 20.0, 23.0, deposit = 2.0),
            item(25.0, 8.0, 10.0),
            item(15.0, 10.0, 11.5, deposit = 3.0),
        ))

        // The keys come out ascending, even though a 25 % line comes first.
        assertEquals(listOf(0.0, 15.0, 25.0), rows.keys.toList())
        assertEquals(MVACountainer(5.0, 0.0, 5.0), rows[0.0])
        assertEquals(MVACountainer(30.0, 4.5, 34.5), rows[15.0])
        assertEquals(MVACountainer(48.0, 12.0, 60.0), rows[25.0])
    }

    @Test
    fun aZeroRateLineSharesItsRowWithTheDeposits() {
        // The 30 of the 0 % line and the deposit of 2 make one row of 32.
        val rows = calculateMVA(receipt(item(0.0, 30.0, 30.0), item(15.0, 10.0, 11.5, deposit = 2.0)))

        assertEquals(MVACountainer(32.0, 0.0, 32.0), rows[0.0])
        assertEquals(2, rows.size)
    }
}
