/*
 * Retrofit interface fetching one PublicStore, using the id as the whole relative path.
 */
package no.prinelor.bella.data.remote.api

import no.prinelor.bella.data.model.PublicStore

import retrofit2.http.GET
import retrofit2.http.Path

interface StoresPublicApi {

    @GET("{id}")
    suspend fun getStore(@Path("id") id: String): PublicStore
}
