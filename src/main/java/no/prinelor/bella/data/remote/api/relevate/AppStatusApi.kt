/*
 * Declares the Retrofit endpoint that fetches the service status, holding minimum app versions and
 * maintenance state.
 */
package no.prinelor.bella.data.remote.api.relevate

import no.prinelor.bella.data.remote.api.relevate.model.ServiceStatus

import retrofit2.http.GET

interface AppStatusApi {

    @GET("v1/bella/version")
    suspend fun getAppServiceStatus(): ServiceStatus

}
