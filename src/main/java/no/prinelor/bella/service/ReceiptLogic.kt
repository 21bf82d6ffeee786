/*
 * Turns a list of purchase transactions into a receipt overview grouped by month and by year, and
 * maps product rows into a single receipt. createReceiptOverviewData walks the transactions in
 * order and emits a month entry each time the month changes. It emits a year entry after the last
 * month of each year. It then calls addTotalField to append a "Totalt" entry and fill the
 * overview. createReceiptSummariesFromTransactions converts an index range of transactions into
 * summaries for each entry, and createReceiptFromTransactionRows builds a Receipt from row data on
 * its own.
 */
package no.prinelor.bella.service

import java.util.Locale
import no.prinelor.bella.data.Default
import no.prinelor.bella.data.model.Product
import no.prinelor.bella.data.model.Receipt
import no.prinelor.bella.data.model.ReceiptMonth
import no.prinelor.bella.data.model.ReceiptOverviewData
import no.prinelor.bella.data.model.ReceiptSummary
import no.prinelor.bella.data.model.Transaction
import no.prinelor.bella.data.model.TransactionHeads
import no.prinelor.bella.data.remote.api.relevate.model.TransactionRow
import no.prinelor.bella.tools.FormatUtil
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.Month
import org.threeten.bp.ZoneId
import org.threeten.bp.format.TextStyle

object ReceiptLogic {
    /**
     * Locale for the month display names in createReceiptOverviewData.
     */
    val NO = Locale("no", "NO")

    /**
     * Appends the final "Totalt" entry and copies the list and totals into the overview. The
     * totals come from heads, not from the month sums, and the !! throws if either total is null.
     */
    fun addTotalField(
        months: ArrayList<ReceiptMonth>,
        heads: TransactionHeads,
        overview: ReceiptOverviewData
    ) {
        val totalReceiptSummaryList = arrayListOf<ReceiptSummary>()
        // Year entries ("20xx") are skipped so each summary is only counted once
        months.forEach { (name, _, _, receiptSummaryList) ->
            if (!name.startsWith("20"))
                totalReceiptSummaryList.addAll(receiptSummaryList)
        }
        months.add(
            ReceiptMonth(
                "Totalt",
                heads.purchaseTotal!!,
                heads.discountTotal!!,
                totalReceiptSummaryList
            )
        )
        overview.months = months
        overview.receiptSummaries= totalReceiptSummaryList
        overview.totalSpent = heads.purchaseTotal!!
        overview.totalSaved = heads.discountTotal!!
    }

    /**
     * The result's months list holds each month, then a year entry once that year ends, then
     * "Totalt". For example, with two January 2023, one February 2023 and one January 2024
     * transaction, the order is Januar(0..2), Februar(2..3), 2023(0..3), Januar(3..4), 2024(3..4),
     * Totalt.
     */
    fun createReceiptOverviewData(heads: TransactionHeads): ReceiptOverviewData {
        val overview = ReceiptOverviewData()
        val months = arrayListOf<ReceiptMonth>()
        overview.timestamp = LocalDateTime.now()
        overview.activateMazeButton = heads.activateMazeButton
        // With no dated transactions, only the "Totalt" entry is produced.
        if (heads.transactions.filter { it.purchaseDate != null }.isEmpty()) {
            addTotalField(months, heads, overview)
            return overview
        }
        val transactions = heads.transactions.filterTo(ArrayList()) { it.purchaseDate!=null }
        // The first dated transaction seeds the current month and year, so the loop emits no empty
        // entry at its start. Epoch milliseconds are read in the device's default zone.
        val firstDate = transactions[0].purchaseDate?.let {
            Instant.ofEpochMilli(it.toLong()).atZone(
                ZoneId.systemDefault()
            ).toLocalDate()
        }!!
        var year = firstDate.year
        var monthName = Month.of(firstDate.monthValue).getDisplayName(TextStyle.FULL, NO)
        var monthStr = "$monthName$year"
        var receiptSummaries: ArrayList<ReceiptSummary>
        var monthSpent = 0.0
        var monthSaved = 0.0
        var yearSpent = 0.0
        var yearSaved = 0.0
        var fromIndexYear = 0
        var fromIndex = 0

        // toIndex is the index of the current transaction, so ranges passed as (fromIndex,
        // toIndex) end just before it.
        for ((toIndex, transaction) in transactions.withIndex()) {
            // Positional destructuring takes components 3, 6 and 8 of Transaction, so reordering
            // its properties changes these values.
            val (_, _, purchaseDate, _, _, amount, _, discount) = transaction
            if (purchaseDate == null) {
                continue
            }
            val date = Instant.ofEpochMilli(purchaseDate.toLong()).atZone(
                ZoneId.systemDefault()
            ).toLocalDate()
            val newMonthName = Month.of(date.monthValue).getDisplayName(TextStyle.FULL, NO)
            val newMonthStr = "${newMonthName}${date.year}"
            val newYear = date.year
            // The month key holds both month and year, so January of two different years counts as
            // a change.
            if (monthStr == newMonthStr && (toIndex != transactions.size)) {
                if (amount != null)
                    monthSpent += amount
                monthSaved += discount
                yearSpent += amount ?: 0.0
                yearSaved += discount
                continue
            } else {
                // The change is detected on the first transaction of the new month, so the entry
                // flushed here covers the previous month. monthName still holds that month's name
                // here.
                receiptSummaries = createReceiptSummariesFromTransactions(
                    fromIndex,
                    toIndex,
                    transactions
                )
                months.add(
                    ReceiptMonth(
                        FormatUtil.firstLetterToUpperCase(monthName),
                        monthSpent,
                        monthSaved,
                        receiptSummaries
                    )
                )
                // The current transaction starts the next range, and its own amount is added below
                // after the counters reset.
                fromIndex = toIndex
                monthSpent = 0.0
                monthSaved = 0.0
                monthStr = newMonthStr
            }
            // The year check runs after the month flush, so the old year's last month always comes
            // before its year entry.
            if (year != newYear) {
                receiptSummaries = createReceiptSummariesFromTransactions(
                    fromIndexYear,
                    toIndex,
                    transactions
                )
                months.add(
                    ReceiptMonth(
                        year.toString(),
                        yearSpent,
                        yearSaved,
                        receiptSummaries
                    )
                )
                fromIndexYear = toIndex
                yearSpent = 0.0
                yearSaved = 0.0
                year = newYear
            }
            if (amount != null) {
                monthSpent += amount
                yearSpent += amount
            }
            monthSaved += discount
            yearSaved += discount
            // This name labels the month entry when it is flushed later.
            monthName = newMonthName
        }

        // The loop flushes only on a change, so the last month and last year are emitted here over
        // the remaining range up to the list end.
        receiptSummaries =
            createReceiptSummariesFromTransactions(fromIndex, transactions.size, transactions)
        var m = FormatUtil.firstLetterToUpperCase(monthName)
        months.add(ReceiptMonth(m, monthSpent, monthSaved, receiptSummaries))
        receiptSummaries = createReceiptSummariesFromTransactions(
            fromIndexYear,
            transactions.size,
            transactions
        )
        m = year.toString()
        months.add(
            ReceiptMonth(
                m,
                yearSpent,
                yearSaved,
                receiptSummaries
            )
        )

        addTotalField(months, heads, overview)

        return overview
    }

    //the transactions must be ordered by date
    fun createReceiptSummariesFromTransactions(
        from: Int,
        to: Int,
        transactions: ArrayList<Transaction>
    ): ArrayList<ReceiptSummary> {
        val receiptSummaries = arrayListOf<ReceiptSummary>()
        for (i in from until to) {
            val (id, brand, timestamp, store, imageUrl, totalPrice, discountPrice, pieces, flag, optionalFlag, payments) = transactions[i]
            val receiptSummary = ReceiptSummary(
                id,
                brand,
                timestamp,
                store,
                imageUrl,
                totalPrice,
                discountPrice,
                pieces,
                false,
                flag,
                optionalFlag ?: false,
                payments
            )
            receiptSummaries.add(receiptSummary)
        }
        return receiptSummaries
    }

    /**
     * A null row list gives a receipt with no products.
     */
    fun createReceiptFromTransactionRows(id: Long, transactionRows: List<TransactionRow>?): Receipt {
        val products = mutableListOf<Product?>()
        transactionRows?.forEach { row ->
            val product = Product(
                name = row.prodtxt1,
                productCode = row.productCode,
                imageUrl = row.prodtxt2,
                groupCode = row.productGroupCode,
                pieces = row.pieces,
                volume = row.volume,
                coopPrice = row.amountWithoutDeposit,
                discount = row.discount,
                deposit = row.deposit,
                null,
                unitPrice = row.unitPrice,
                unitPriceClarification = row.prodtxt3,
                null
            )
            // Later property assignments still show in the list, because the same object reference
            // was added.
            products.add(product)

            // The unit match ignores case, so "KG" and "Kg" map to KG; any other unit, including
            // null, maps to EA.
            product.productUnit = when (row.unit?.lowercase(Default.APP_LOCALE)) {
                "kg" -> Product.Unit.KG
                else -> Product.Unit.EA
            }

            val offers = row.usedOffers
            product.offers = offers.map {
                val percent = it.discountPercent
                Product.Offer(
                    code = it.offerCode,
                    amountInNok = it.discount,
                    description = it.offerDesc,
                    percent = percent
                )
            }.toMutableList()
        }
        // Only products with a productCode are kept.
        return Receipt(
                id = id,
                products = products.filterNotNull().filter { it.productCode != null}.toMutableList()
        )
    }
}
