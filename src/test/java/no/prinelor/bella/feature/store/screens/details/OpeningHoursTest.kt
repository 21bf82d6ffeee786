/*
 * Checks how StoreDetailsViewModel turns a Store's opening-hours strings into today's status text
 * and a Monday-to-Sunday list. details() puts the store into the StoreService favourite cache
 * taken from the app's Koin graph, builds the view model for that store's id, then idles the main
 * looper so the state is filled before the test reads state.value. One store has regular hours
 * plus dated deviations; the other has missing weekend hours and an unreadable today string.
 */
package no.prinelor.bella.feature.store.screens.details

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.time.DayOfWeek
import java.time.LocalDate
import no.prinelor.bella.AppTestRunner
import no.prinelor.bella.data.model.Store
import no.prinelor.bella.feature.store.screens.details.StoreDetailsState.OpeningHours
import no.prinelor.bella.service.StoreService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** The store details' opening hours, as the app's graph builds the details (the store is the cached favourite). */
@RunWith(AppTestRunner::class)
class OpeningHoursTest {

    /**
     * Needs the app's Koin graph already started (AppTestRunner does that), since it reads
     * GlobalContext.
     */
    private fun details(store: Store): StoreDetailsViewModel {
        val storeService = GlobalContext.get().get<StoreService>()
        // The cache holds the store paired with today's date as the ThreeTen backport type, not
        // java.time.
        storeService.favStoreCache.value = store to org.threeten.bp.LocalDate.now()
        // Idling the main looper after construction runs whatever the view model posted there, so
        // state.value is no longer the initial state.
        return StoreDetailsViewModel(store.id, ApplicationProvider.getApplicationContext<Application>(), storeService)
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** Today's message and the week's hours: regular hours, the week's deviations, and days without hours. */
    @Test
    fun openingHoursOfTodayAndTheWeek() {
        // with(MONDAY) stays in the current ISO week, so on a Sunday it goes back six days; the
        // deviations then fall on this week's Wednesday, Thursday and Friday.
        val monday = LocalDate.now().with(DayOfWeek.MONDAY)
        val open = details(
            Store(
                "7", "7", "Example Market Test", openingHoursToday = "00:00:00-23:59:00",
                openingHoursWeekdays = "07:00:00-23:00:00", openingHoursSaturdays = "08:00:00-22:00:00", openingHoursSundays = "12:00:00-20:00:00",
                openingHourDeviations = listOf(
                    Store.OpeningHourDeviation(monday.plusDays(2).toString(), null, null, "Closed"),
                    Store.OpeningHourDeviation(monday.plusDays(3).toString(), "10:00:00", "16:00:00", "Open"),
                    Store.OpeningHourDeviation(monday.plusDays(4).toString(), null, null, "Open"),
                )
            )
        ).state.value
        // The status uses the closing time of openingHoursToday with the seconds dropped: 23:59:00
        // becomes 23:59.
        assertEquals("Åpen til 23:59", open.openingHoursStatusText)
        // Wednesday's "Closed" deviation gives "Stengt" with the flag set. Thursday's "Open"
        // deviation with times replaces the weekday hours with 10:00 - 16:00. Friday's "Open"
        // deviation without times falls back to the weekday hours.
        assertEquals(
            listOf(
                OpeningHours("Mandag: 07:00 - 23:00"), OpeningHours("Tirsdag: 07:00 - 23:00"), OpeningHours("Onsdag: Stengt", true),
                OpeningHours("Torsdag: 10:00 - 16:00"), OpeningHours("Fredag: 07:00 - 23:00"), OpeningHours("Lørdag: 08:00 - 22:00"),
                OpeningHours("Søndag: 12:00 - 20:00")
            ),
            open.openingHoursItems
        )

        // No hours for a day of the week: no week at all; hours of today that can't be read: closed.
        val closed = details(Store("8", "8", "Example Market Test", openingHoursToday = "07-23", openingHoursWeekdays = "07:00:00-23:00:00", openingHoursSaturdays = "", openingHoursSundays = "")).state.value
        // "07-23" lacks the hh:mm:ss-hh:mm:ss form, so the status is "Stengt".
        assertEquals("Stengt", closed.openingHoursStatusText)
        // Empty Saturday and Sunday strings drop the whole list rather than showing five weekdays.
        assertEquals(emptyList<OpeningHours>(), closed.openingHoursItems)
    }
}
