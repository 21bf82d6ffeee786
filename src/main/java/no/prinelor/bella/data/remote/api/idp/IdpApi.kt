/*
 * Declares the Retrofit endpoints of the sync service. A HEAD request supplies the authorization
 * grant, and reads return consents and user data. The modifying calls (posting a consent, deleting
 * the user or a card) each need the cookie and sync token that getAuthGrant in IdpApiKt takes from
 * that HEAD response, so it has to run before them.
 */
package no.prinelor.bella.data.remote.api.idp

import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.data.model.User
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * API to communicate with the sync api.
 *
 * Modifying calls take a cookie and sync token header for authorization.
 */
interface IdpApi {
    /**
     * Only the response headers are used here; the Void body means nothing is parsed.
     */
    @HEAD("/synctoken")
    suspend fun getSyncToken(): Response<Void>

    @GET("/consent")
    suspend fun getConsents(): Response<ConsentsDto>

    /**
     * Keeps the nested Map type free of wildcards in the JVM signature so Retrofit can serialize
     * the body.
     */
    @JvmSuppressWildcards
    @POST("/consent")
    suspend fun postConsent(
        @Header("cookie") cookie: String,
        @Header("x-sync-token") syncToken: String,
        @Body consent: Map<String, Map<String, String>>
    ): Response<Void>

    @GET("/user")
    suspend fun getUserInfo(): User

    @HTTP(method = "DELETE", path = "/user")
    suspend fun deleteUser(
        @Header("cookie") cookie: String,
        @Header("x-sync-token") syncToken: String,
    ): Response<Void>

    @HTTP(method = "DELETE", path = "/cards")
    suspend fun deleteCard(
        @Header("cookie") cookie: String,
        @Header("x-sync-token") syncToken: String,
        @Query("id") paymentCardId: String
    ): Response<Void>

    /**
     * List of consents returned by the consent endpoint.
     */
    data class ConsentsDto(
        val consents: List<Consent>
    )

}
