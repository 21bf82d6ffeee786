/*
 * Turns a possibly null cart into its item list, empty when there is no cart.
 */
package no.prinelor.bella.feature.scanandpay.payment

import no.prinelor.bella.feature.scanandpay.data.Cart

object CartItemsSelector : (Cart?) -> List<Cart.Item> {
    override fun invoke(cart: Cart?): List<Cart.Item> = cart?.items ?: emptyList()
}
