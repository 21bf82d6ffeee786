/*
 * Adds a fixed set of headers to an OkHttp request builder, taking the device id from
 * CommonPreference and the phone number from the stored user in UserDao, both of which the caller
 * supplies as context receivers.
 */
package no.prinelor.bella.data.remote.api.http

import java.util.UUID

import kotlinx.coroutines.runBlocking

import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.data.local.db.dao.UserDao

import okhttp3.Request

/**
 * The phone number is taken from the stored user. If there is none, it will revert to an empty string
 */
context(CommonPreference, UserDao)
fun addRemaHeaders(
    builder: Request.Builder,
    subscriptionKey: String?,
    idpApiKey: String?,
    additionalHeaders: Map<String, String>?
) {
    // runBlocking blocks the calling thread until the suspending user lookup finishes.
    val phoneNumber = runBlocking { getUser()?.phoneNumber ?: "" }
    builder.apply {
        addHeader("x-platform", "android")
        addHeader("x-correlation-id", UUID.randomUUID().toString())
        addHeader("x-device-id", this@CommonPreference.getUUID())
        addHeader("x-mobile-nr", phoneNumber)
        addHeader("x-app", "bella")
        addHeader("x-app-version", "2.2.8 #92817")
        subscriptionKey?.let { addHeader("ocp-apim-subscription-key", it) }
        // The three IDP headers are added together, only when an IDP key is given.
        if (idpApiKey != null) {
            addHeader("X-IDP-API-Key", idpApiKey)
            addHeader("X-IDP-API-Version", "v1")
            addHeader("Content-Type", "application/json")
        }
        // Extra headers go last through addHeader, so a name already set above gets a second value
        // instead of being replaced.
        additionalHeaders?.forEach {
            addHeader(it.key, it.value)
        }
    }
}
