/*
 * Stores the server clock taken from each response's date header in ServerDowntimeService, then
 * returns the response unchanged.
 */
package no.prinelor.bella.data.remote.api.http

import no.prinelor.bella.service.ServerDowntimeService
import no.prinelor.bella.tools.extensions.takeIfNotBlank

import okhttp3.Interceptor
import okhttp3.Response

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class ServerDowntimeInterceptor : Interceptor, KoinComponent {
    private val serverDowntimeService: ServerDowntimeService by inject()
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        // A missing or blank header leaves the stored timestamp as it was. Otherwise the header is
        // parsed as an RFC 1123 date-time, read as UTC and moved to the same instant in the
        // service's Oslo zone.
        originalResponse.header("date")?.takeIfNotBlank()?.apply {
            serverDowntimeService.latestServerTimestamp.value =
                LocalDateTime.parse(this, DateTimeFormatter.RFC_1123_DATE_TIME)
                    .atZone(serverDowntimeService.zoneIdUTC)
                    .withZoneSameInstant(serverDowntimeService.zoneIdOslo)
        }
        return originalResponse
    }
}
