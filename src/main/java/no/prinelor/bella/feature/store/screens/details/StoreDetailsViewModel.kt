/*
 * Loads one store by id when the view model is created and turns it into screen state: a status
 * line for today, seven opening-hour rows from Monday to Sunday, and an open-now flag. Loading
 * runs once, in the init coroutine. When StoreService returns null, viewEffect raises
 * StoreFetchFailed and state is left unchanged. Both helper extensions read localized strings
 * through the Application. The weekly rows match dates from the shared yyyy-MM-dd formatter
 * against the store's per-date deviations.
 */
package no.prinelor.bella.feature.store.screens.details

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.text.DateFormatSymbols
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.rema.bella.R
import no.prinelor.bella.data.Default
import no.prinelor.bella.data.model.Store
import no.prinelor.bella.service.StoreService
import no.prinelor.bella.tools.extensions.capitalized

class StoreDetailsViewModel(
    storeId: String,
    application: Application,
    private val storeService: StoreService
) : AndroidViewModel(application) {

    val state = MutableStateFlow(StoreDetailsState())
    /**
     * Stays null until a fetch fails; as a StateFlow it keeps the latest effect rather than
     * queueing events.
     */
    private val _viewEffect = MutableStateFlow<StoreDetailsEffect?>(null)
    val viewEffect: StateFlow<StoreDetailsEffect?> = _viewEffect

    init {
        viewModelScope.launch {
            // A null result means the store could not be fetched, so only the effect is set and
            // the default state stays.
            when (val store = storeService.getStore(storeId)) {
                null -> {
                    _viewEffect.value = StoreDetailsEffect.StoreFetchFailed
                }
                else -> {
                    state.value = StoreDetailsState(
                        store = store,
                        openingHoursStatusText = store.getOpeningHoursTodayMessage(),
                        openingHoursItems = store.getOpeningHours(),
                        isOpenNow = store.isOpenNow()
                    )
                }
            }
        }
    }

    private fun Store.getOpeningHoursTodayMessage(): String {
        // For "07:00:00-23:00:00" this keeps the part after the dash and splits it into
        // ["23","00","00"]. So openingClock is "23", closingClock is "00", and the template is
        // filled with "23:00".
        val openingHoursToday =
            this
                .openingHoursToday
                ?.split("-")
                ?.getOrNull(1)
                ?.split(":")
        val openingClock = openingHoursToday?.getOrNull(0)
        val closingClock = openingHoursToday?.getOrNull(1)
        // Any missing piece, or isOpenNow returning false, yields the closed text instead of a
        // time.
        if (openingHoursToday == null ||
            closingClock == null ||
            !isOpenNow()
        ) {
            return getApplication<Application>().getString(R.string.store_closed)
        }
        return getApplication<Application>().getString(R.string.store_open_to_template, "$openingClock:$closingClock")
    }

    private fun Store.getOpeningHours(): List<StoreDetailsState.OpeningHours> {
        // Without weekly hours no rows are built at all.
        if (!this.hasWeeklyOpeningHours) return emptyList()
        // Start from Monday of the current week
        val calendar = Calendar.getInstance(Default.APP_LOCALE).apply {
            set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        }

        // Each step formats the current day and then moves the calendar one day on, giving seven
        // consecutive dates that start on Monday.
        val openingHoursDateStrings = (0..6).map {
            weekdayDateFormatter.format(calendar.time).also {
                calendar.add(Calendar.DAY_OF_WEEK, 1)
            }
        }.toMutableList()

        // DateFormatSymbols lists Sunday first; move it to the end so the list starts on Monday
        val localizedWeekDays = DateFormatSymbols(Default.APP_LOCALE)
            .weekdays
            .filter { it.isNotBlank() }
            .toMutableList()
            .apply { add(removeFirst()) }

        val hoursNotListed = getApplication<Application>().getString(R.string.store_closed)

        return openingHoursDateStrings.mapIndexed { index, openingHoursDateString ->
            val weekdayAsString = localizedWeekDays.getOrNull(index)?.lowercase()?.capitalized() ?: ""
            // A deviation with the same date string takes priority; its status is matched
            // case-insensitively as a substring. An open status with both times trims seconds, so
            // "08:00:00" and "20:00:00" give "08:00 - 20:00". A closed status gives the closed
            // text. An open status missing a time, or any other status, yields null so the regular
            // hours apply.
            val deviation = this.openingHourDeviations
                .find { it.openingHoursDate == openingHoursDateString }
                ?.let {
                    when {
                        it.status.contains("open", true) -> {
                            if (!it.openingTime.isNullOrEmpty() && !it.closingTime.isNullOrEmpty()) {
                                "${it.openingTime.split(":").take(2).joinToString(":")} - ${it.closingTime.split(":").take(2).joinToString(":")}"
                            } else {
                                null
                            }
                        }
                        it.status.contains("closed", true) -> {
                            getApplication<Application>().getString(R.string.store_closed)
                        }
                        else -> {
                            null
                        }
                    }
                }
            // Indexes 0–4 (Monday–Friday) use the weekday hours, 5 uses Saturday and 6 uses
            // Sunday. A null value there falls back to the closed text.
            val timeStamp = deviation ?: if (index in 0..4) {
                this.formattedOpeningHoursForWeekdays
            } else if (index == 5) {
                this.formattedOpeningHoursForSaturdays
            } else if (index == 6) {
                this.formattedOpeningHoursForSundays
            } else {
                null
            } ?: hoursNotListed
            // Closed is decided only by text equality, so both a closed deviation and missing
            // regular hours set isClosed.
            val todayState = timeStamp == hoursNotListed
            StoreDetailsState.OpeningHours(
                text = "$weekdayAsString: $timeStamp",
                isClosed = todayState
            )
        }
    }
}
