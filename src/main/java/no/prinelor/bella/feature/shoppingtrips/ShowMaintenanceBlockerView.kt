/*
 * Event asking the screen to show a maintenance blocker dialog.
 */
package no.prinelor.bella.feature.shoppingtrips

/**
 * Carries the dialog's title and body text as given.
 */
data class ShowMaintenanceBlockerView(
    val shoppingTripsDialogTitle: String,
    val shoppingTripsDialogText: String,
) : StripeMonthlyReceiptsEvent()
