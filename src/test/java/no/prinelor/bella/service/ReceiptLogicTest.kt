/*
 * Tests ReceiptLogic's two builders. createReceiptOverviewData groups a TransactionHeads' receipts
 * into month stripes, a subtotal stripe for each year and a final total stripe.
 * createReceiptFromTransactionRows turns receipt rows into products. The transaction() helper
 * dates each receipt at noon local time on the given day, with one card payment of the full
 * amount, so only the date and the two sums differ between receipts.
 */
package no.prinelor.bella.service

import androidx.test.core.app.ApplicationProvider
import com.jakewharton.threetenabp.AndroidThreeTen
import no.prinelor.bella.data.model.Product
import no.prinelor.bella.data.model.Transaction
import no.prinelor.bella.data.model.TransactionHeads
import no.prinelor.bella.data.remote.api.relevate.model.TransactionRow
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class ReceiptLogicTest {

    @Before
    fun setUp() {
        // transaction() uses the ThreeTen backport's LocalDateTime and ZoneId.systemDefault, which
        // need its zone data loaded first.
        AndroidThreeTen.init(ApplicationProvider.getApplicationContext<android.app.Application>())
    }

    /**
     * Positional fields: id, receipt number "R" plus the id, epoch millis of noon on that day in
     * the device zone, "1234", "Sentrum", amount, 0.0, discount, true, false, then the payment
     * list.
     */
    private fun transaction(id: Long, year: Int, month: Int, day: Int, amount: Double, discount: Double) =
        Transaction(
            id, "R$id",
            LocalDateTime.of(year, month, day, 12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
            "1234", "Sentrum", amount, 0.0, discount, true, false,
            mutableListOf(Transaction.Payment("creditdebit", amount))
        )

    @Test
    fun receiptsAreGroupedInMonthsThenTheirYearThenTheTotal() {
        // The heads' totals match the receipts: 100 + 50 + 80 = 230 spent, 10 + 5 + 8 = 23 saved.
        val heads = TransactionHeads(
            0.0, 230.0, 23.0,
            mutableListOf(
                transaction(1, 2022, 12, 5, 100.0, 10.0),
                transaction(2, 2022, 12, 20, 50.0, 5.0),
                transaction(3, 2023, 1, 10, 80.0, 8.0),
            ),
            activateMazeButton = true
        )

        val overview = ReceiptLogic.createReceiptOverviewData(heads)

        // A year's stripe comes right after that year's last month. December holds receipts 1 and
        // 2 (100 + 50 = 150 spent, 10 + 5 = 15 saved); "Totalt" comes last with all three
        // receipts.
        assertEquals(
            listOf(
                listOf("Desember", 150.0, 15.0, listOf(1L, 2L)),
                listOf("2022", 150.0, 15.0, listOf(1L, 2L)),
                listOf("Januar", 80.0, 8.0, listOf(3L)),
                listOf("2023", 80.0, 8.0, listOf(3L)),
                listOf("Totalt", 230.0, 23.0, listOf(1L, 2L, 3L)),
            ),
            overview.months.map { listOf(it.stripeLabel, it.totalSpent, it.totalSaved, it.receiptSummaries.map { r -> r.id }) }
        )
        // The overview's own totals repeat the heads' 230 and 23 and list all 3 receipts; the
        // count is compared as 3.0 to fit the Double list.
        assertEquals(listOf(230.0, 23.0, 3.0), listOf(overview.totalSpent, overview.totalSaved, overview.receiptSummaries.size.toDouble()))
        // activateMazeButton passes through from the heads unchanged.
        assertEquals(true, overview.activateMazeButton)
    }

    @Test
    fun withoutDatedReceiptsOnlyTheTotalIsBuilt() {
        // With no receipts, no month or year stripes are built, yet the "Totalt" stripe is still
        // there.
        val overview = ReceiptLogic.createReceiptOverviewData(
            TransactionHeads(0.0, 0.0, 0.0, mutableListOf(), activateMazeButton = false)
        )

        assertEquals(listOf("Totalt"), overview.months.map { it.stripeLabel })
        assertEquals(0, overview.receiptSummaries.size)
    }

    @Test
    fun rowsBecomeProductsWithUnitAndOffersAndRowsWithoutCodeAreDropped() {
        // Melk has no unit and becomes EA. Epler's "KG" becomes KG. The Pose row has a null
        // productCode and is dropped, leaving two products.
        val receipt = ReceiptLogic.createReceiptFromTransactionRows(
            7,
            listOf(
                TransactionRow(productCode = "7038010000010", prodtxt1 = "Melk", pieces = 2, amountWithoutDeposit = 40.0),
                TransactionRow(
                    productCode = "2000045600008", prodtxt1 = "Epler", unit = "KG", volume = 0.5,
                    discount = 5.0, usedOffers = arrayListOf(TransactionRow.UsedOffer("PK1", "Epletilbud", 5.0, 20.0))
                ),
                TransactionRow(productCode = null, prodtxt1 = "Pose"),
            )
        )

        assertEquals(listOf("Melk", "Epler"), receipt.products.map { it.name })
        assertEquals(listOf(Product.Unit.EA, Product.Unit.KG), receipt.products.map { it.productUnit })
        // The UsedOffer's text and first amount swap places in Product.Offer: ("PK1",
        // "Epletilbud", 5.0, 20.0) becomes ("PK1", 5.0, "Epletilbud", 20.0).
        assertEquals(listOf(Product.Offer("PK1", 5.0, "Epletilbud", 20.0)), receipt.products[1].offers)
    }
}
