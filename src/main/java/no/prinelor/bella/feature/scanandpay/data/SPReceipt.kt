/*
 * Models a scan-and-pay receipt as one store and one transaction, built from nested data classes
 * that Gson can fill from JSON. Each nested class is also Serializable, which the whole object
 * graph needs so that a receipt can be serialized with java.io. Items and discounts sit inside
 * wrapper classes holding a list.
 */
package no.prinelor.bella.feature.scanandpay.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SPReceipt(
        val store: Store,
        val transaction: Transaction
) : Serializable {
    /**
     * number is filled from the storeId key but is private, so code outside Store cannot read it;
     * name and address come from storeName and addressLine1.
     */
    data class Store(
            @SerializedName("storeId")
            private val number: String,
            @SerializedName("storeName")
            val name: String,
            val GLN: String,
            val ownerName: String,
            @SerializedName("addressLine1")
            val address: String,
            val city: String,
            val postalCode: String,
            val ownerOrgNumber: String
    ) : Serializable

    data class Transaction(
            val naveoOrderId: Int,
            val posTransactionId: String,
            val exitCode: String,
            val transactionDate: String,
            val receiptNumber: Int,
            val totalGross: Double,
            val totalNet: Double,
            val totalVat: Double,
            val items: Items,
            val noOfItems: Double,
            val paymentId: String,
            val paymentMethod: String,
            val maskedVpan: String,
            val registerId: String,
            val totalDiscount: Double
    ) : Serializable {
        /**
         * The wrapper matches JSON where items arrive as an object holding an "item" array rather
         * than a bare array.
         */
        data class Items(
                val item: MutableList<Item>
        ) : Serializable

        /**
         * pricePerKg, itemDescription and discounts are the only nullable fields, so readers of an
         * item must handle them being absent.
         */
        data class Item(
                val gtin: String,
                val originalPrice: Double,
                val totalOriginalGross: Double,
                val totalGross: Double,
                val totalNet: Double,
                val unitGross: Double,
                val pricePerKg: Double?,
                val unitVat: Double,
                val totalVat: Double,
                val vatPercentage: Double,
                val quantity: Double,
                val itemDescription: String?,
                val hasDeposit: Boolean,
                val depositTotalGross: Double,
                val depositUnitPrice: Double,
                val discounts: Discounts?
        ) : Serializable {
            data class Discounts(
                    val discount: MutableList<Discount>
            ) : Serializable

            data class Discount(
                    val discountId: String,
                    val discountName: String,
                    val discountValue: Double,
                    val discountPerc: Double
            ) : Serializable
        }
    }
}
