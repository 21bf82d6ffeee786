/*
 * Fetches campaign lists with every filter passed as a query parameter; Retrofit leaves a null
 * campaignDates out of the URL.
 */
package no.prinelor.bella.data.remote.api.papirfly

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface PapirflyApi {
    @GET("v1/papirflycampaign/campaigns")
    suspend fun getCampaign(
        @Query("offersAtDate") offersAtDate: String,
        @Query("campaignDate") campaignDates: String?,
        @Query("type") type: String,
        @Query("includeOffers") includeOffers: String,
        @Query("feed") feed: String,
    ): Response<List<CampaignDto>>
}
