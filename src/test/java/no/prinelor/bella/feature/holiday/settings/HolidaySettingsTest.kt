/*
 * Drives the holiday flow from the app's start: XMAS is written to preferences before launch so
 * the greeting appears, its button opens HolidaySettingsActivity, and moving the Compose slider to
 * 100 is checked in three places: the stored level, a visible fall animation and the vibrator.
 */
package no.prinelor.bella.feature.holiday.settings

import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.AppJobTest
import no.prinelor.bella.ComposeNodes
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.feature.holiday.HolidayLevel
import no.prinelor.bella.feature.holiday.HolidayUseCase
import no.prinelor.bella.ui.view.component.holiday.FallAnimationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/**
 * The holiday greeting leads to the holiday settings, whose slider sets the intensity.
 */
class HolidaySettingsTest : AppJobTest() {

    /**
     * Depth-first search of the view tree; a FallAnimationView counts only by its own visibility
     * flag, so a hidden parent would not make it false.
     */
    private fun fallAnimationShows(view: View): Boolean = when (view) {
        is FallAnimationView -> view.visibility == View.VISIBLE
        is ViewGroup -> (0 until view.childCount).any { fallAnimationShows(view.getChildAt(it)) }
        else -> false
    }

    @Test
    fun theChristmasGreetingLeadsToTheSettingsWhereTheSliderSetsTheIntensity() = runBlocking {
        // As Remote Config stores it when Christmas is switched on.
        GlobalContext.get().get<CommonPreference>().setPreference("HolidayType", "XMAS")
        launchSignedIn()
        assertTrue(host.texts().toString(), host.texts().contains("God jul!"))
        assertTrue(host.tap("Ja, gjerne!"))
        assertEquals(HolidaySettingsActivity::class.java, host.screen?.javaClass)
        assertTrue(host.texts().contains("Hvor mye jul vil du ha?"))

        ComposeNodes.slide(host.screen!!, 100f)
        host.settle()
        assertEquals(HolidayLevel.HIGH, GlobalContext.get().get<HolidayUseCase>().getHolidayLvl())
        assertTrue(fallAnimationShows(host.screen!!.window.decorView))
        // Either a vibration still running or one of positive length on record passes, so the
        // check does not depend on whether it has ended by then.
        val vibrator = host.screen!!.getSystemService(Vibrator::class.java)
        assertTrue(shadowOf(vibrator).isVibrating || shadowOf(vibrator).milliseconds > 0)
    }
}
