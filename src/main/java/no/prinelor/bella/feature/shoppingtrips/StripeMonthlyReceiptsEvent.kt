/*
 * Root of the closed set of monthly-receipts events.
 */
package no.prinelor.bella.feature.shoppingtrips

sealed class StripeMonthlyReceiptsEvent
