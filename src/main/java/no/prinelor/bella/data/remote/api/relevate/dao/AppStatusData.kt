/*
 * Summarizes service status for the app: checks against two version minimums, plus the maintenance
 * flag and its text.
 */
package no.prinelor.bella.data.remote.api.relevate.dao

data class AppStatusData(val isAppVersionAboveMinimum: Boolean,
                         val isAppVersionAboveMinimumPriceCuts: Boolean,
                         val isMaintenance: Boolean,
                         val maintenanceInfo: String)
