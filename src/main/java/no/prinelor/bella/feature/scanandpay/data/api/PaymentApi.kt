package no.prinelor.bella.feature.scanandpay.data.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

// Map bodies reach Retrofit as Map<String, Object>, which it can serialize; a wildcard it refuses.
@JvmSuppressWildcards
interface PaymentApi {

    /**
     * Wrapped in Response so callers read the status; no body is expected.
     */
    @POST("initiate/{cartId}")
    suspend fun postInitiate(
        @Path("cartId") cartId: String,
        @Body body: Map<String, Any>
    ): Response<Void?>

    /**
     * Returns the body directly, so non-2xx responses throw.
     */
    @GET("status/{cartId}")
    suspend fun getStatus(@Path("cartId") cartId: String): PaymentStatusDto
}
