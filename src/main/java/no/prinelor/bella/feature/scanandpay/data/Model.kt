/*
 * Counts cart units, treating each fixed-quantity product as one unit.
 */
package no.prinelor.bella.feature.scanandpay.data

fun List<Cart.Item>.fixedQuantityCount(): Int =
    sumOf {
        if (it.product.fixedQuantity) {
            1.0
        } else {
            // For example, a fixed item of quantity 3 plus 2.5 loose gives 3.5, truncated to 3.
            it.quantity
        }
    }.toInt()
