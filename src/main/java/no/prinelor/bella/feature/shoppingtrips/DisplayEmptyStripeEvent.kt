/*
 * Payload-free singleton monthly-receipts event; every use refers to one instance.
 */
package no.prinelor.bella.feature.shoppingtrips

object DisplayEmptyStripeEvent : StripeMonthlyReceiptsEvent()
