/*
 * Every field has a default, so ShoppingTrip() builds a trip with a default Shopper and a null
 * cart.
 */
package no.prinelor.bella.feature.scanandpay.data

data class ShoppingTrip(
    val id: String = "",
    val shopper: Shopper = Shopper(),
    val cart: Cart? = null,
    val endShoppingTripBarcode: String = "",
) {

    data class Shopper(
        val identifier: String = "",
        val firstName: String = "",
        val lastName: String? = null,
    )
}
