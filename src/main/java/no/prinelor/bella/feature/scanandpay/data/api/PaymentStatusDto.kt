/*
 * Payment status string plus a receipt transaction id that may be null.
 */
package no.prinelor.bella.feature.scanandpay.data.api

class PaymentStatusDto(
    val status: String,
    val receiptTransactionId: String?
)
