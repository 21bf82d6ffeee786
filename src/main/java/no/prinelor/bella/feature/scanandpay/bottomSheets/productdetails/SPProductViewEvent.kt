/*
 * Lists the user actions the product details sheet sends to the view model; Remove carries whether
 * the removal is already confirmed.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets.productdetails

sealed class SPProductViewEvent {
    data object Add : SPProductViewEvent()
    data object IncreaseQuantity: SPProductViewEvent()
    data object DecreaseQuantity: SPProductViewEvent()
    data class Remove(val ensured: Boolean): SPProductViewEvent()
}
