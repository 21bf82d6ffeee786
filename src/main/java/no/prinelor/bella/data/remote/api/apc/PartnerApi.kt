/*
 * Retrofit interface fetching a Supplier by its epd value under suppliers/epd/.
 */
package no.prinelor.bella.data.remote.api.apc

import no.prinelor.bella.data.model.Supplier

import retrofit2.http.GET
import retrofit2.http.Path

interface PartnerApi {

    @GET("suppliers/epd/{epd}")
    suspend fun getSupplier(@Path("epd") epd: String): Supplier
}
