/*
 * A closed set of six cases, five singletons and one carrying a cart id, lets a when over them be
 * exhaustive.
 */
package no.prinelor.bella.feature.scanandpay.welcome

sealed class SPWelcomeButton {
    object PickShop : SPWelcomeButton()
    object ShowControl : SPWelcomeButton()
    data class ShowControlAtRegister(val cartId: String) : SPWelcomeButton()
    object ShowTrip : SPWelcomeButton()
    object ShowPayment : SPWelcomeButton()
    object ShowControlFailed : SPWelcomeButton()
}
