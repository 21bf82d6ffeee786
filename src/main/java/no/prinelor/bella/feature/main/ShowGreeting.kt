package no.prinelor.bella.feature.main

import no.prinelor.bella.feature.holiday.HolidayType

/**
 * Home effect asking for the holiday greeting of [type].
 */
data class ShowGreeting(val type: HolidayType) : HomeEffect()
