/*
 * Models a payment as either pending or successful with a receipt.
 */
package no.prinelor.bella.feature.scanandpay.data

sealed class PaymentStatus {
    object Pending : PaymentStatus()
    data class Success(val receipt: SPReceipt) : PaymentStatus()
}
