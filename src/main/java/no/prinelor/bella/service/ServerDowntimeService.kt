package no.prinelor.bella.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class ServerDowntimeService {

    val zoneIdUTC = ZoneId.of("UTC")

    val zoneIdOslo = ZoneId.of("Europe/Oslo")

    val latestServerTimestamp = MutableStateFlow<ZonedDateTime?>(null)

    // Downtime window is from 01:00 up to (not including) 06:00. The hour is read in the
    // timestamp's own zone, and null counts as not in downtime.
    fun getServerDowntimeFlow(): Flow<Boolean> = latestServerTimestamp
        .map {
            it != null && it.hour in 1..5
        }

    suspend fun isServerAtDowntimeNow(): Boolean {
        // A StateFlow always holds a value, so this returns the current one without waiting.
        return getServerDowntimeFlow().firstOrNull() ?: false
    }

    companion object
}
