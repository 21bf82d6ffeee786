/*
 * Replaces every cart item equal to old with new, keeping list order.
 */
package no.prinelor.bella.tools.extensions

import no.prinelor.bella.feature.scanandpay.data.Cart

fun Iterable<Cart.Item>.replace(
    old: Cart.Item,
    new: Cart.Item
): List<Cart.Item> {
    return this.map { if (it == old) new else it }
}
