/*
 * Models one receipt: id, receipt number, discount and the verified flag cannot be null, while the
 * other details may be absent.
 */
package no.prinelor.bella.data.model

data class Transaction(
        val id: Long,
        val receiptNbr: String,
        val purchaseDate: Long?,
        val storeId: String?,
        val storeName: String?,
        val amount: Double?,
        val bonusPoints: Double?,
        val discount: Double,
        val verified: Boolean,
        val scanAndPay: Boolean?,
        val transactionPayments: MutableList<Payment> = ArrayList()) {

    /**
     * The amount is mutable and starts at 0.0 when omitted.
     */
    data class Payment(val meansOfPaymentDesc: String?, var amount: Double = 0.0)

}
