/*
 * Retrofit interface for a shopping-trip service, addressed by store number and trip id. It
 * creates a trip, adds, changes or removes cart items, reads or submits the end state, and deletes
 * the trip. Every call returns a Retrofit Response, so callers must check the status before
 * reading the body. The item calls hand back the whole updated Cart. The companion exposes the
 * interceptor that adds the language and basket headers.
 */
package no.prinelor.bella.feature.scanandpay.data.api

import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.data.EndShoppingTripState
import no.prinelor.bella.feature.scanandpay.data.ShoppingTrip

import okhttp3.Interceptor
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

// Map bodies reach Retrofit as Map<String, Object>, which it can serialize; a wildcard it refuses.
@JvmSuppressWildcards
interface DatemaApi {

    /**
     * A single interceptor instance is shared by every reader of DatemaApi.interceptor.
     */
    companion object {
        /**
         * Added after the default interceptors of the trip client: language and the current cart.
         */
        val interceptor: Interceptor = BasketIdInterceptor()
    }

    /**
     * Only the store number is sent, and the new ShoppingTrip comes back in the response body.
     */
    @POST("Sites/{storeNumber}/ShoppingTrips")
    suspend fun postCreateTrip(@Path("storeNumber") storeNumber: String): Response<ShoppingTrip>

    /**
     * Here fields is nullable, so Retrofit leaves the query parameter out when it is null; the PUT
     * and the item DELETE require it.
     */
    @GET("Sites/{storeNumber}/ShoppingTrips/{tripId}/End")
    suspend fun getEndTripState(
        @Path("storeNumber") storeNumber: String,
        @Path("tripId") tripId: String,
        @Query("fields") include: String?
    ): Response<EndShoppingTripState>

    @PUT("Sites/{storeNumber}/ShoppingTrips/{tripId}/End")
    suspend fun putEndTrip(
        @Path("storeNumber") storeNumber: String,
        @Path("tripId") tripId: String,
        @Query("fields") include: String,
        @Body requestBody: Map<String, Any>
    ): Response<ShoppingTrip>

    /**
     * The GTIN travels as a header next to the JSON map body.
     */
    @POST("Sites/{storeNumber}/ShoppingTrips/{tripId}/Items")
    suspend fun postItemToCart(
        @Header("X-GTIN-ID") gtin: String,
        @Path("storeNumber") storeNumber: String,
        @Path("tripId") tripId: String,
        @Body requestBody: Map<String, Any>
    ): Response<Cart>

    /**
     * Quantity goes as a string header, so 3 is sent as "3". The itemId path segment selects the
     * cart line to change.
     */
    @PUT("Sites/{storeNumber}/ShoppingTrips/{tripId}/Items/{itemId}")
    suspend fun putItemChangeToCart(
        @Header("X-GTIN-ID") gtin: String,
        @Header("X-ITEM-QUANTITY") quantity: String,
        @Path("storeNumber") storeNumber: String,
        @Path("tripId") tripId: String,
        @Path("itemId") itemId: String,
        @Body requestBody: Map<String, Any>
    ): Response<Cart>

    @DELETE("Sites/{storeNumber}/ShoppingTrips/{tripId}/Items/{itemId}")
    suspend fun deleteItemFromCart(
        @Header("X-GTIN-ID") gtin: String,
        @Path("storeNumber") storeNumber: String,
        @Path("tripId") tripId: String,
        @Path("itemId") itemId: String,
        @Query("fields") include: String
    ): Response<Cart>

    /**
     * Response<Void> carries only the status, with no body to read.
     */
    @DELETE("Sites/{storeNumber}/ShoppingTrips/{tripId}")
    suspend fun deleteTrip(
        @Path("storeNumber") storeNumber: String,
        @Path("tripId") tripId: String
    ): Response<Void>
}
