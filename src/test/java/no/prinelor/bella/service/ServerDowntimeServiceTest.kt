package no.prinelor.bella.service

import androidx.test.core.app.ApplicationProvider
import com.jakewharton.threetenabp.AndroidThreeTen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
// The app's own Application joins once the modules that it loads compile.
@Config(application = android.app.Application::class)
class ServerDowntimeServiceTest {

    @Before
    fun setUp() {
        AndroidThreeTen.init(ApplicationProvider.getApplicationContext<android.app.Application>())
    }

    @Test
    fun downtimeIsFromOneUpToSixInTheTimestampsZone() = runBlocking {
        val service = ServerDowntimeService()
        val oslo = ZoneId.of("Europe/Oslo")
        val answers = listOf(null, 0, 1, 5, 6).map { hour ->
            service.latestServerTimestamp.value = hour?.let { ZonedDateTime.of(2024, 3, 1, it, 30, 0, 0, oslo) }
            service.isServerAtDowntimeNow()
        }
        assertEquals(listOf(false, false, true, true, false), answers)
    }
}
