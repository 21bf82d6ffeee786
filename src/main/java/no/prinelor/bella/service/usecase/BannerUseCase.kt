/*
 * Builds a live list of banners for the main pages by combining one flow per applicable banner
 * kind with the service messages for a location. getBannersFlow picks its source flows from its
 * arguments, and each source maps preferences, user data, downtime or holiday state to a Banner or
 * null. The nulls are dropped when the sources are combined, and service messages are appended
 * last. removeBanner writes the same preference keys those sources read, so a dismissal reaches
 * the list only through them.
 */
package no.prinelor.bella.service.usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.data.model.ServiceMessage
import no.prinelor.bella.feature.holiday.HolidayType
import no.prinelor.bella.feature.holiday.HolidayUseCase
import no.prinelor.bella.feature.main.MainPage
import no.prinelor.bella.feature.scanandpay.usecase.SPAvailabilityUseCase
import no.prinelor.bella.service.ServerDowntimeService
import no.prinelor.bella.service.ServiceMessagesService
import no.prinelor.bella.service.UserService

class BannerUseCase(
    private val commonPreference: CommonPreference,
    private val userService: UserService,
    private val holidayUseCase: HolidayUseCase,
    private val serviceMessagesService: ServiceMessagesService,
    private val serverDowntimeService: ServerDowntimeService,
    private val spAvailabilityUseCase: SPAvailabilityUseCase,
) {
    /**
     * Which sources are included is fixed when this is called, so different arguments need a new
     * call. The result keeps this order: offline, downtime, terms, Aera authentication, Easter,
     * Christmas, then service messages.
     */
    fun getBannersFlow(
        isOffline: Boolean,
        isInServerMaintenance: Boolean,
        mainPageType: MainPage.Type?,
        locationOverride: ServiceMessage.Location?,
    ): Flow<List<Banner>> {
        val bannerUpdateFlows =
            mutableListOf<Flow<Banner?>>().apply {
                if (isOffline) {
                    add(flowOf(Banner.Offline))
                }
                if (isInServerMaintenance) {
                    // Even with maintenance flagged, this banner appears only while the downtime
                    // flow reports true.
                    add(
                        serverDowntimeService.getServerDowntimeFlow().map { downtime ->
                            if (downtime) Banner.ServerMaintenanceDowntime else null
                        },
                    )
                }
                if (mainPageType != null) {
                    add(
                        commonPreference.isTermsBannerShownF().map { isShown ->
                            val user = userService.getUser()
                            val actions = user?.actions
                            // The terms banner needs a user whose actions contain "1" and an unset
                            // shown flag. The user is read again only when the preference flow
                            // emits.
                            if (user == null || actions == null || !actions.contains("1") || isShown) {
                                null
                            } else {
                                Banner.NewTerms
                            }
                        },
                    )
                    if (mainPageType == MainPage.Type.HOME) {
                        // A null activation value counts as not activated. The banner needs
                        // activation and the prompt preference, which defaults to true.
                        val spActivated = spAvailabilityUseCase.commonPreference.isScanAndPayActivated()
                        val spAeraAuthenticationFlow =
                            commonPreference.getBooleanPreference("KEY_SP_SHOULD_PROMPT_AERA_IDENTIFICATI0N", true)

                        add(
                            combine(
                                spActivated.map { it ?: false },
                                spAeraAuthenticationFlow,
                            ) { spActivated, aeraAuthenticationEnabled ->
                                if (spActivated && aeraAuthenticationEnabled) {
                                    Banner.AeraAuthentication
                                } else {
                                    null
                                }
                            },
                        )

                        // Add order sets banner order, so Easter is listed before Christmas.
                        add(getHolidayBannerFlow(HolidayType.EASTER))
                        add(getHolidayBannerFlow(HolidayType.XMAS))
                    }
                }
            }.map { bannerFlow -> bannerFlow.distinctUntilChanged() }
                // combine emits nothing for no flows, which would hold back the service messages.
                .ifEmpty { listOf(flowOf<Banner?>(null)) }

        // combine produces a list only after every source has emitted once, so a silent source
        // holds back all banners. For example, offline with downtime reporting false gives
        // [Offline].
        val allBannersFlow =
            combine(bannerUpdateFlows) { currentBannersMut ->
                val currentBanners = currentBannersMut.filterNotNull().toMutableList()
                currentBanners
            }

        // An override wins over the page mapping. A null page or an unmapped type leaves no
        // location, and no service messages are fetched.
        val location =
            locationOverride ?: when (mainPageType) {
                MainPage.Type.HOME -> ServiceMessage.Location.FORDEG
                MainPage.Type.SHOPPING -> ServiceMessage.Location.HANDLETURER
                MainPage.Type.PROFILE -> ServiceMessage.Location.PROFIL
                else -> null
            }
        return if (location != null) {
            val serviceMessagesFlow =
                serviceMessagesService.getServiceMessagesFlow(
                    location,
                ).map { MutableList(it.size) { idx -> Banner.ServiceMessage(it[idx]) } }
            // This re-emits whenever either side changes. Messages always follow the other
            // banners.
            combine(allBannersFlow, serviceMessagesFlow) { allBanners, serviceMessages ->
                val currentBanners = allBanners.toMutableList()
                currentBanners += serviceMessages
                currentBanners
            }
        } else {
            allBannersFlow
        }
    }

    /**
     * Emits a banner only while the current holiday equals the requested one and its per-holiday
     * flag is true. For example, asking for EASTER while the holiday flow reports XMAS gives null.
     */
    fun getHolidayBannerFlow(holidayType: HolidayType): Flow<Banner?> {
        val flowHolidayType = holidayUseCase.getHolidayTypeFlow()
        val holidayShouldBeShownFlow =
            commonPreference.getBooleanPreference(
                "PREFS_KEY_HOLIDAY_BANNER_SHOULD_BE_SHOWN" + CommonPreference.getHolidayTimeTag(holidayType),
                true,
            )

        return combine(flowHolidayType, holidayShouldBeShownFlow) { flowResult, holidayShouldBeShownValue ->
            if (flowResult == holidayType && holidayShouldBeShownValue) {
                // Only XMAS and EASTER have banners, so any other requested type always yields
                // null.
                when (holidayType) {
                    HolidayType.XMAS -> Banner.Xmas
                    HolidayType.EASTER -> Banner.Easter
                    else -> null
                }
            } else {
                null
            }
        }
    }

    fun removeBanner(bannerType: Banner) {
        // This launches and returns before the write finishes. The banner disappears once the
        // matching preference flow emits the new value. Offline, downtime and service message
        // banners match no branch, so they are ignored.
        CoroutineScope(Dispatchers.IO).launch {
            if (bannerType == Banner.Xmas) {
                commonPreference.setPreference(
                    "PREFS_KEY_HOLIDAY_BANNER_SHOULD_BE_SHOWN" +
                        CommonPreference.getHolidayTimeTag(
                            HolidayType.XMAS,
                        ),
                    false,
                )
            } else if (bannerType == Banner.NewTerms) {
                commonPreference.saveTermsBannerIsShownF()
            } else if (bannerType == Banner.Easter) {
                commonPreference.setPreference(
                    "PREFS_KEY_HOLIDAY_BANNER_SHOULD_BE_SHOWN" +
                        CommonPreference.getHolidayTimeTag(
                            HolidayType.EASTER,
                        ),
                    false,
                )
            } else if (bannerType == Banner.AeraAuthentication) {
                commonPreference.setPreference("KEY_SP_SHOULD_PROMPT_AERA_IDENTIFICATI0N", false)
            }
        }
    }
}
