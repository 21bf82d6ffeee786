/*
 * Shows a vertical list of banners supplied by BannerUseCase, injected through Koin. Banners
 * collects the use case's flow, filtered by the caller's flags, page and service-message location,
 * as Compose state. It hands each entry to BannerItem, which picks the matching banner composable
 * by type. Dismiss actions call removeBanner on the same use case instance, and only the terms
 * banner also forwards the click to the caller's onBannerClicked.
 */
package no.prinelor.bella.feature.banner

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import no.prinelor.bella.data.model.ServiceMessage
import no.prinelor.bella.feature.banner.items.AeraAuthenticationBanner
import no.prinelor.bella.feature.banner.items.HolidayOpeningHoursBanner
import no.prinelor.bella.feature.banner.items.OfflineBanner
import no.prinelor.bella.feature.banner.items.ServerMaintenanceDowntimeBanner
import no.prinelor.bella.feature.banner.items.ServiceMessageBanner
import no.prinelor.bella.feature.banner.items.TermsBanner
import no.prinelor.bella.feature.holiday.HolidayType
import no.prinelor.bella.feature.main.MainPage
import no.prinelor.bella.service.usecase.Banner
import no.prinelor.bella.service.usecase.BannerUseCase
import no.prinelor.bella.tools.extensions.openLink
import org.koin.compose.koinInject

@Composable
fun Banners(
    showInternetBanner: Boolean = true,
    showServerDowntimeBanner: Boolean = true,
    mainPage: MainPage.Type? = null,
    serviceMessageLocation: ServiceMessage.Location? = null,
    onBannerClicked: (Banner) -> Unit = {},
) {
    val buc = koinInject<BannerUseCase>()

    // Until the flow emits, the state holds an empty list, so the column draws nothing.
    val banners by buc
        .getBannersFlow(
            showInternetBanner,
            showServerDowntimeBanner,
            mainPage,
            serviceMessageLocation,
        )
        .collectAsState(emptyList())

    LazyColumn {
        items(banners) { banner ->
            val onClick =
                remember(onBannerClicked, banner) {
                    {
                        onBannerClicked.invoke(banner)
                    }
                }

            BannerItem(buc, banner, onClick)
        }
    }
}

@Composable
private fun BannerItem(
    buc: BannerUseCase,
    banner: Banner,
    onBannerClicked: () -> Unit,
) {
    val context = LocalContext.current

    // Offline and ServerMaintenanceDowntime get no dismiss callback here, so the user cannot
    // remove them from this list.
    when (banner) {
        Banner.NewTerms ->
            TermsBanner({
                buc.removeBanner(banner)
                onBannerClicked.invoke()
            })
        Banner.Xmas ->
            HolidayOpeningHoursBanner(
                HolidayType.XMAS,
                { buc.removeBanner(banner) },
                { context.openLink("https://www.shop.example/butikker/") },
            )
        Banner.Easter ->
            HolidayOpeningHoursBanner(
                HolidayType.EASTER,
                { buc.removeBanner(Banner.Easter) },
                { context.openLink("https://www.shop.example/butikker/") },
            )
        Banner.Offline -> OfflineBanner()
        Banner.ServerMaintenanceDowntime -> ServerMaintenanceDowntimeBanner()
        is Banner.ServiceMessage -> ServiceMessageBanner(banner.serviceMessage)
        Banner.AeraAuthentication -> AeraAuthenticationBanner({ buc.removeBanner(banner) })
    }
}
