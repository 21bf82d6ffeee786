/*
 * Publishes a timed sequence of fall animation events on a state flow and finds which holiday's
 * mood animation applies by taking the first value of the holiday data flow filtered through
 * HolidayTypeMoodFilter.
 */
package no.prinelor.bella.feature.holiday

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import no.prinelor.bella.tools.Event
import no.prinelor.bella.tools.extensions.setEvent

class HolidayAnimationUseCase(
    private val holidayUseCase: HolidayUseCase,
) {
    val isPlayingFallAnimation = MutableStateFlow<Boolean>(false)

    private val _fallEvent = MutableStateFlow<Event<HolidayFallAnimationEvent>>(Event.empty())
    val fallEvent = _fallEvent

    /**
     * Events go out at 0 s (Start), 4 s (Stop) and 7 s (Reset); cancelling the calling coroutine
     * during a delay skips the remaining events.
     */
    suspend fun handleSnowfall(holidayType: HolidayType) {
        _fallEvent.setEvent(HolidayFallAnimationEvent.Start(holidayType))
        delay(TimeUnit.SECONDS.toMillis(4))
        _fallEvent.setEvent(HolidayFallAnimationEvent.Stop)
        delay(TimeUnit.SECONDS.toMillis(3))
        _fallEvent.setEvent(HolidayFallAnimationEvent.Reset(holidayType))
    }

    /**
     * The holiday whose mood animation shows at the current level, or null.
     */
    suspend fun getMoodAnimationHolidayType(): HolidayType? =
        holidayUseCase.getHolidayDataFlow(HolidayTypeMoodFilter).first()
}
