/*
 * Checks how ServerDowntimeService decides downtime from the latest server timestamp. The first
 * test sets latestServerTimestamp directly. The second lets ServerDowntimeInterceptor read the
 * Date header of a response that a second interceptor builds, so no connection is made. The
 * interceptor is built without arguments, yet the test expects this same service to be updated, so
 * the service is registered in a Koin context started before each test and stopped after it.
 */
package no.prinelor.bella.service

import androidx.test.core.app.ApplicationProvider
import com.jakewharton.threetenabp.AndroidThreeTen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.data.remote.api.http.ServerDowntimeInterceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class ServerDowntimeServiceTest {
    private lateinit var service: ServerDowntimeService

    @Before
    fun setUp() {
        AndroidThreeTen.init(ApplicationProvider.getApplicationContext<android.app.Application>())
        service = ServerDowntimeService()
        startKoin { modules(module { single { service } }) }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun downtimeIsFromOneUpToSixInTheTimestampsZone() = runBlocking {
        val oslo = ZoneId.of("Europe/Oslo")
        // The hours null, 0, 1, 5 and 6, each at half past, expect false, false, true, true,
        // false: 01:30 and 05:30 count as downtime, while 00:30, 06:30 and a missing timestamp do
        // not.
        val answers = listOf(null, 0, 1, 5, 6).map { hour ->
            service.latestServerTimestamp.value = hour?.let { ZonedDateTime.of(2024, 3, 1, it, 30, 0, 0, oslo) }
            service.isServerAtDowntimeNow()
        }
        assertEquals(listOf(false, false, true, true, false), answers)
    }

    @Test
    fun theServersDateHeaderIsReadInOsloTime() = runBlocking {
        // The server answers in GMT; 00:30 GMT in winter is 01:30 in Oslo, 04:30 GMT in summer 06:30.
        val answers = listOf("Fri, 01 Mar 2024 00:30:00 GMT", "Mon, 01 Jul 2024 04:30:00 GMT").map { date ->
            val client = OkHttpClient.Builder()
                .addInterceptor(ServerDowntimeInterceptor())
                .addInterceptor { chain -> answer(chain.request(), date) }
                .build()
            // The lambda interceptor answers without calling proceed, so the URL is never
            // contacted; close releases the response body.
            client.newCall(Request.Builder().url("http://127.0.0.1:8484/v1/bella/version").build()).execute().close()
            // The flow's first value is read after each call, so it reflects the Date header just
            // seen.
            service.getServerDowntimeFlow().first()
        }
        assertEquals(listOf(true, false), answers)
    }

    /**
     * A 200 response with only the given Date header and a "{}" body.
     */
    private fun answer(request: Request, date: String) = Response.Builder()
        .request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
        .header("Date", date).body("{}".toResponseBody()).build()
}
