/*
 * An app status event carrying two version-minimum checks, a maintenance flag and maintenance text
 * that defaults to an empty string.
 */
package no.prinelor.bella.feature.main.welcome

data class ShowAppStatusIsDownForMaintenanceEvent(
    val isAppVersionAboveMinimum: Boolean,
    val isAppVersionAboveMinimumPriceCuts: Boolean,
    val isMaintenance: Boolean,
    val maintenanceInfo: String = ""
) : AppStatusEvent()
