/*
 * Looks up a store from latitude and longitude passed as strings, and returns the raw ResponseBody
 * unparsed.
 */
package no.prinelor.bella.feature.scanandpay.data.api

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface GeolocationApi {

    @GET("Geolocation")
    suspend fun getStore(
        @Query("Latitude") latitude: String,
        @Query("Longitude") longitude: String
    ): Response<ResponseBody>
}
