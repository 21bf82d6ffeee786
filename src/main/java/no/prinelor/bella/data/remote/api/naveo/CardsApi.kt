/*
 * Retrofit endpoints for payment cards: listing cards, registering an account from a string map,
 * fetching accounts with an auth_grant header, and deleting a card by id.
 */
package no.prinelor.bella.data.remote.api.naveo

import no.prinelor.bella.data.model.Card
import no.prinelor.bella.data.model.VippsAccount
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface CardsApi {

    @POST("account")
    suspend fun putAccount(@Body body: Map<String, String>): Response<Unit>

    @GET("list")
    suspend fun getCards(): List<Card>

    @GET("vipps/accounts")
    suspend fun getAccounts(@Header("auth_grant") authGrant: String): Response<List<VippsAccount>>

    /**
     * The card id alone is the relative path, resolved against the base URL.
     */
    @HTTP(method = "DELETE", path = "{cardId}")
    suspend fun deleteCard(@Path("cardId") cardId: String): Response<Void>
}
