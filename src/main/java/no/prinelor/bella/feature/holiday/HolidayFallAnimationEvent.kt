/*
 * Defines a closed set of animation events, where Start and Reset carry a HolidayType and Stop
 * carries none.
 */
package no.prinelor.bella.feature.holiday

sealed class HolidayFallAnimationEvent {

    data class Start(val holidayType: HolidayType): HolidayFallAnimationEvent()
    data object Stop: HolidayFallAnimationEvent()
    data class Reset(val holidayType: HolidayType): HolidayFallAnimationEvent()

}
