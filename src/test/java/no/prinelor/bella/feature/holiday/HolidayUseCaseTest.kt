/*
 * Checks HolidayUseCase and HolidayAnimationUseCase against a real CommonPreference: each test
 * writes raw preference values under the keys the use case reads, then asks it for the level, the
 * type or the animation's type. Values stay stored between steps within a test, so each write
 * overrides the one before it.
 */
package no.prinelor.bella.feature.holiday

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.data.local.CommonPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class HolidayUseCaseTest {
    private val preference = CommonPreference(ApplicationProvider.getApplicationContext())
    private val holidayUseCase = HolidayUseCase(preference)

    @Test
    fun theSliderSetsTheLevel() = runBlocking {
        // Progress values sit on each side of the band edges: 0 is OFF, 1 to 24 LOW, 25 to 74
        // MEDIUM, 75 to 100 HIGH.
        val levels = listOf(0, 1, 24, 25, 74, 75, 100).map { progress ->
            preference.setPreference("prefs_holiday_level", progress)
            holidayUseCase.getHolidayLvl()
        }
        assertEquals(
            listOf(HolidayLevel.OFF, HolidayLevel.LOW, HolidayLevel.LOW, HolidayLevel.MEDIUM, HolidayLevel.MEDIUM, HolidayLevel.HIGH, HolidayLevel.HIGH),
            levels
        )
        // Levels compare by declaration order; Kotlin's assert checks only when JVM assertions are
        // enabled.
        assert(HolidayLevel.HIGH >= HolidayLevel.MEDIUM && HolidayLevel.LOW < HolidayLevel.MEDIUM)
    }

    @Test
    fun anUnknownStoredHolidayIsNone() = runBlocking {
        preference.setPreference("HolidayType", "EASTER")
        assertEquals(HolidayType.EASTER, holidayUseCase.getHolidayType())
        preference.setPreference("HolidayType", "MIDSUMMER")
        assertEquals(HolidayType.NONE, holidayUseCase.getHolidayType())
    }

    @Test
    fun theMoodAnimationShowsOnlyAtItsLevels() = runBlocking {
        val animationUseCase = HolidayAnimationUseCase(holidayUseCase)
        preference.setPreference("HolidayType", "XMAS")
        preference.setPreference("prefs_holiday_level", 50)
        assertNull(animationUseCase.getMoodAnimationHolidayType())
        preference.setPreference("prefs_holiday_level", 100)
        assertEquals(HolidayType.XMAS, animationUseCase.getMoodAnimationHolidayType())
        // At 100 the level is HIGH, and the flow's first value is true only if XMAS has a profile
        // icon for that level.
        assertEquals(true, holidayUseCase.getHolidayDataFlow { type, lvl -> type.profileIcons[lvl] != null }.first())
    }
}
