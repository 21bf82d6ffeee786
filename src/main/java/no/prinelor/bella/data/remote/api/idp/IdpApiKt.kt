/*
 * Turns the HEAD /synctoken response into a cookie and sync token pair. A thrown error, a non-2xx
 * status, or a missing or blank set-cookie or x-sync-token header each yield null rather than a
 * partial pair.
 */
@file:JvmName("IdpApiKt")

package no.prinelor.bella.data.remote.api.idp

import retrofit2.Response

/**
 * Get the cookie and syncToken from the header.
 */
suspend fun IdpApi.getAuthGrant(): Pair<String, String>? {
    return runCatching { getSyncToken() }
        .getOrNull()
        ?.let { response: Response<Void> ->
            val raw = response.raw()
            if (raw.isSuccessful) {
                val headers = raw.headers
                val cookie = headers["set-cookie"]?.takeIf { it.isNotBlank() }
                    ?: return null
                val syncToken = headers["x-sync-token"]?.takeIf { it.isNotBlank() }
                    ?: return null
                cookie to syncToken
            } else {
                null
            }
        }
}
