/*
 * Groups nullable bonus, purchase and discount totals with their transactions; each instance gets
 * its own new empty list by default.
 */
package no.prinelor.bella.data.model

data class TransactionHeads(val bonusTotal: Double?,
                            val purchaseTotal: Double?,
                            val discountTotal: Double?,
                            val transactions: MutableList<Transaction> = ArrayList(),
                            val activateMazeButton: Boolean)
