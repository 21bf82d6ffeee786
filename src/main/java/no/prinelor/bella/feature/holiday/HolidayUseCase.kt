/*
 * Turns stored preferences into a holiday type and level, offered as deduplicated flows or as
 * one-shot suspend reads that take the first emitted value. The combined flow hands both to a
 * caller-supplied transform.
 */
package no.prinelor.bella.feature.holiday

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import no.prinelor.bella.data.local.CommonPreference

class HolidayUseCase(
    val commonPreference: CommonPreference
) {
    /**
     * Falls back to OFF only if the flow completes without emitting.
     */
    suspend fun getHolidayLvl(): HolidayLevel =
        getHolidayLevelFlow().firstOrNull() ?: HolidayLevel.OFF

    suspend fun getHolidayType(): HolidayType =
        getHolidayTypeFlow().firstOrNull() ?: HolidayType.NONE

    fun <T> getHolidayDataFlow(
        transform: (holidayType: HolidayType, lvl: HolidayLevel) -> T
    ) = combine(
        getHolidayTypeFlow(),
        getHolidayLevelFlow(),
        transform
    )

    fun getHolidayTypeFlow(): Flow<HolidayType> = commonPreference
        .getStringPreference("HolidayType", HolidayType.NONE.name)
        .map { holidayType -> HolidayType.values().find { it.name == holidayType ?: "" } ?: HolidayType.NONE }
        .distinctUntilChanged()

    fun getHolidayLevelFlow(): Flow<HolidayLevel> =
        commonPreference
            .holidayModeProgressFlow
            .map {
                // Example: 0 gives OFF, 10 or -5 gives LOW, 50 gives MEDIUM and 80 gives HIGH.
                when (it) {
                    0 -> HolidayLevel.OFF
                    in 25..74 -> HolidayLevel.MEDIUM
                    in 75..100 -> HolidayLevel.HIGH
                    else -> HolidayLevel.LOW
                }
            }.distinctUntilChanged()
}
