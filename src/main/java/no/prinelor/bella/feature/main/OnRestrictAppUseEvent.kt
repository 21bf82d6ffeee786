/*
 * A HomeEffect carrying the AppStatusData behind an app-use restriction.
 */
package no.prinelor.bella.feature.main

import no.prinelor.bella.data.remote.api.relevate.dao.AppStatusData

data class OnRestrictAppUseEvent(val appStatusData: AppStatusData) : HomeEffect()
