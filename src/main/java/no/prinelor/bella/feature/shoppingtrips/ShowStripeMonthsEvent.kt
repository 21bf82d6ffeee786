/*
 * Payload-free event; every emission is this same object.
 */
package no.prinelor.bella.feature.shoppingtrips

object ShowStripeMonthsEvent : StripeMonthlyReceiptsEvent()
