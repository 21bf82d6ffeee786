/*
 * Gives MyDataActivity a composable lambda that shows the service-message banners for the SARDAR
 * location.
 */
package no.prinelor.bella.feature.mydata

import androidx.compose.runtime.Composable
import no.prinelor.bella.data.model.ServiceMessage
import no.prinelor.bella.feature.banner.Banners

val MyDataActivity.myDataActivityBanners: @Composable () -> Unit
	get() = {
		Banners(serviceMessageLocation = ServiceMessage.Location.SARDAR)
	}
