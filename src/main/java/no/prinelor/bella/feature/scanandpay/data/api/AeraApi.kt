/*
 * Retrofit endpoints for a wallet and identity service. They fetch a nonce and timestamp to sign,
 * open authentication or wallet sessions that return an identity-module URL, verify a token and
 * list payment instruments.
 */
package no.prinelor.bella.feature.scanandpay.data.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

// Map bodies reach Retrofit as Map<String, Object>, which it can serialize; a wildcard it refuses.
@JvmSuppressWildcards
interface AeraApi {

    @GET("DataToBeSignedWalletSession")
    suspend fun getToBeSignedWalletSession(): AeraWalletSignData

    @POST("identitymodule/create-authentication-session")
    suspend fun createAuthSession(@Body body: Map<String, Any>): AeraSession

    @POST("identitymodule/create-wallet-session")
    suspend fun createWalletSession(@Body body: Map<String, String>): AeraSession

    /**
     * Returns Response<Void>, so the caller reads only the status code and no body is parsed.
     */
    @GET("verify/{token}")
    suspend fun verifyAccessToken(@Path("token") token: String): Response<Void>

    @POST("identities/find-payment-instruments")
    suspend fun postFindPaymentInstruments(): PaymentInstrumentDTO
}
