/*
 * Turns the remote service status into AppStatusData, comparing the installed app version against
 * the general and price-cut minimums through UIUtil.
 */
package no.prinelor.bella.data.remote.api.relevate.dao

import no.prinelor.bella.data.remote.api.relevate.AppStatusApi
import no.prinelor.bella.feature.shoppingtrips.UIUtil

class AppStatusRemoteDao(private val api: AppStatusApi) {

    suspend fun getAppServiceStatus(): AppStatusData {
        // runCatching turns any failure of the call into null, so a failed request never escapes
        // here and each field below falls back to a default.
        val serviceStatus = runCatching { api.getAppServiceStatus() }.getOrNull()
        val minimumVersionAndroid = serviceStatus?.versions?.android?.minVersion ?: ""
        val minimumVersionPriceCut = serviceStatus?.versionsPriceCut?.android?.minVersion ?: ""
        val maintenanceInfo = serviceStatus?.service?.description ?: ""
        // With no status, maintenance is reported as off and its info is empty.
        val isMaintenance = serviceStatus?.service?.maintenance ?: false

        return AppStatusData(
            isAppVersionAboveMinimum = UIUtil.appVersionIsAboveMinimum(minimumVersionAndroid),
            isAppVersionAboveMinimumPriceCuts = UIUtil.appVersionIsAboveMinimum(minimumVersionPriceCut),
            isMaintenance = isMaintenance,
            maintenanceInfo = maintenanceInfo
        )
    }
}
