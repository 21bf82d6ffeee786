/*
 * Turns the discount entries on a cart item into typed discount variants and renders a short tag
 * label for each. forItem reads each entry's extension data, picks a variant by its discount type
 * string, and skips any entry it cannot map. discountTagString then formats the chosen variant for
 * display.
 */
package no.prinelor.bella.feature.scanandpay.data

import no.prinelor.bella.ui.compose.tools.parsePrice

sealed class SPDiscount {
    data class XForY(val x: Int, val y: Int, val isMemberPrice: Boolean) : SPDiscount()
    data class PercentOffProduct(val percent: Double, val isMemberPrice: Boolean) : SPDiscount()
    data class ReducedToClear(val isMemberPrice: Boolean = false) : SPDiscount()
    data class FixedPrice(val amount: Int, val price: Double, val isMemberPrice: Boolean) : SPDiscount()

    /**
     * Null for ReducedToClear. A FixedPrice drops a trailing ".00", and a percent is rounded to a
     * whole number, so 25.0 shows as "-25%".
     */
    val discountTagString get() =
        when (this) {
            is FixedPrice -> "$amount for ${price.parsePrice(false).removeSuffix(".00")}"
            is PercentOffProduct -> "-${String.format("%.0f", percent)}%"
            is ReducedToClear -> null
            is XForY -> "${x} FOR $y"
        }

    companion object {

        /**
         * Returns a new mutable list that keeps the order of item.discounts.
         */
        fun forItem(item: Cart.Item): ArrayList<SPDiscount> {
            return item.discounts.mapNotNull {
                it.extensionData?.let { extensionData ->
                    // Discounts with source "ae" are treated as member prices
                    val sourceIsMemberPrice = extensionData.discountSource == "ae"
                    val discountType = extensionData.discountType

                    // Any null here, including a missing required qualifier or quantity, drops the
                    // entry through mapNotNull, while a missing value or percent falls back to 0.
                    return@let when {
                        discountType == "fixedPrice" -> FixedPrice(
                            extensionData.discountQualifier ?: return@let null,
                            extensionData.discountValue ?: 0.toDouble(),
                            sourceIsMemberPrice
                        )
                        discountType == "percentOffProduct" -> PercentOffProduct(
                            extensionData.discountPerc ?: 0.toDouble(),
                            sourceIsMemberPrice
                        )
                        // The source is ignored, so this is never a member price.
                        discountType == "reducedToClear" -> ReducedToClear()
                        discountType == "xfory" -> XForY(
                            extensionData.discountQualifier ?: return@let null,
                            extensionData.discountQty ?: return@let null,
                            sourceIsMemberPrice
                        )
                        else -> null
                    }
                }
            }
                .let(::ArrayList)
        }
    }
}
