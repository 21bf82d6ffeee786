package no.prinelor.bella.feature.scanandpay.data

import java.io.Serializable

/**
 * The cart of a shopping trip as the trip server sends it. Serializable, so a cart item can travel
 * in fragment arguments and results.
 */
data class Cart(
    val id: String,
    val items: List<Item> = emptyList(),
    val total: Double = 0.0,
    val totalDiscount: Double = 0.0,
    val paymentReference: String? = null,
) : Serializable {

    /**
     * One cart line. A deposit (pant) on the product comes as a child item of the line.
     */
    data class Item(
        val id: String,
        val product: Product,
        val quantity: Double,
        val total: Double,
        val discounts: List<Discount> = emptyList(),
        val childItems: List<ChildItem> = emptyList(),
    ) : Serializable {

        data class ChildItem(
            val id: String,
            val quantity: Double,
            val total: Double,
        ) : Serializable

        data class Discount(
            val extensionData: ExtensionData?,
        ) : Serializable {

            data class ExtensionData(
                val discountSource: String?,
                val discountType: String?,
                val discountQualifier: Int?,
                val discountValue: Double?,
                val discountPerc: Double?,
                val discountQty: Int?,
            ) : Serializable
        }

        /**
         * fixedQuantity marks a weighed line, whose quantity is set by the scale and not by the
         * user. unitOfMeasure is an ordinal of UnitOfMeasure.
         */
        data class Product(
            val barcode: Barcode,
            val description: String,
            val price: Double,
            val fixedQuantity: Boolean = false,
            val unitOfMeasure: Int = 0,
            val ageRequirement: Int = 0,
            val vat: Double = 0.0,
            val extensionData: Extension? = null,
        ) : Serializable {

            data class Barcode(
                val data: String,
                val symbology: Int = 0,
            ) : Serializable

            data class Extension(
                val errorCodeEnum: ErrorCode?,
            ) : Serializable {

                enum class ErrorCode { RED_ALERT }
            }

            /**
             * Shown lowercased after a weighed quantity, so the names are the units' Norwegian
             * abbreviations.
             */
            enum class UnitOfMeasure { STK, KG }
        }
    }
}
