package no.prinelor.bella.feature.scanandpay.shopping.compose

import no.prinelor.bella.feature.scanandpay.data.Cart

// A missing cart or a cart without items counts as empty
object IsCartEmpty : (Cart?) -> Boolean {
    /**
     * A null cart or null items list gives null, and null != false is true.
     */
    override fun invoke(cart: Cart?) = cart?.items?.isEmpty() != false
}
