/*
 * One payment line: a nullable description and an amount that defaults to zero.
 */
package no.prinelor.bella.feature.shoppingtrips.model

data class TransactionPaymentUi(
    val meansOfPaymentDesc: String?,
    val amount: Double = 0.0,
)
