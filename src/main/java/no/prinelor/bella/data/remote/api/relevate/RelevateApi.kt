/*
 * Declares the Retrofit interface for the app's backend. It covers transactions, offers and offer
 * groups, push devices, preferences, stores, access requests, feedback, surveys, wallet passes,
 * campaign tracking and communication subscriptions. Every method is a suspend function, so
 * callers invoke them from coroutines. Methods that return a plain body type, or nothing, throw on
 * an HTTP error status and parse the body directly. Methods that return Response hand back the
 * status and body for the caller to check.
 */
package no.prinelor.bella.data.remote.api.relevate

import no.prinelor.bella.data.model.Store
import no.prinelor.bella.data.model.TransactionHeads
import no.prinelor.bella.data.model.User
import no.prinelor.bella.data.remote.api.relevate.model.OfferCounterDto
import no.prinelor.bella.data.remote.api.relevate.model.PPReview
import no.prinelor.bella.data.remote.api.relevate.model.RemoteOffersDto
import no.prinelor.bella.data.remote.api.relevate.model.TransactionRow

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface RelevateApi {

    @GET("v1/bella/heads")
    suspend fun getTransactionHeads(): TransactionHeads

    /**
     * The transaction id is placed into the URL path, and the rows are parsed straight from the
     * body into a list.
     */
    @GET("v1/bella/rows/{tid}")
    suspend fun getTransactionRows(@Path("tid") tid: Long): List<TransactionRow>

    /**
     * Returns the raw Response so a caller can check the status before reading coupons, which may
     * still be null.
     */
    @GET("v1/bella/offers/offergroup/{code}")
    suspend fun getGroupOffers(@Path("code")code: String): Response<OfferGroupResponse>

    /**
     * Activation replies with the same OfferGroupResponse shape as getGroupOffers.
     */
    @POST("v1/bella/offers/offergroup/activate/{code}")
    suspend fun postActivateGroupOffer(@Path("code")code: String): Response<OfferGroupResponse>

    @POST("v1/bella/offers/offer/{code}/inactivateOfferGroup/")
    suspend fun postInactivateGroup(@Path("code")code: String)

    @POST("v1/bella/devices/save-or-update")
    suspend fun registerDeviceForPush(@Body body: Map<String, String>)

    @GET("v1/bella/getMinimal")
    suspend fun getUserPreferences(): User.Preferences

    @GET("v1/bella/customers/lottery")
    suspend fun getOfferCounterDtos(): List<OfferCounterDto>

    /**
     * JvmSuppressWildcards keeps Map<String, Any> free of a wildcard in the Java signature that
     * Retrofit reflects on. The caller chooses the path segment the body is sent to.
     */
    @JvmSuppressWildcards
    @PUT("v1/bella/{envBasedPath}/")
    suspend fun putCustomerPreferences(@Path("envBasedPath") envBasedPath: String, @Body body: Map<String, Any>)

    @DELETE("v1/bella/devices/{deviceId}/unsubscribe")
    suspend fun unsubscribeDeviceFromPush(@Path("deviceId") deviceId: String)

    /**
     * Response<Void> lets the caller read the status code, since there is no body to parse.
     */
    @DELETE("v1/bella/user")
    suspend fun deleteUser(): Response<Void>

    @GET("v1/bella/workplace/{id}")
    suspend fun getStore(@Path("id") id: String): Store

    /**
     * The search text goes into the path, so Retrofit URL-encodes it as a path segment; for
     * example, a space becomes %20.
     */
    @GET("v1/bella/workplace/search/{query}")
    suspend fun searchForStores(@Path("query") query: String): List<Store>

    @POST("v1/sardar/SubjectAccessRequest")
    suspend fun postSubjectAccessRequests(@Body body: Map<String, String>): Response<Void>

    /**
     * Both access-request GETs share SarDarGetResponse, which carries only a state string.
     */
    @GET("v1/sardar/SubjectAccessRequest")
    suspend fun subjectAccessRequests(): Response<SarDarGetResponse>

    @POST("v1/sardar/DataAccessRequest")
    suspend fun postDataAccessRequests(@Body body: Map<String, String>): Response<Void>

    @GET("v1/sardar/DataAccessRequest")
    suspend fun dataAccessRequests(): Response<SarDarGetResponse>

    @POST("v1/bellafeedback/eventsegments")
    suspend fun postEventsSegments(
        @retrofit2.http.Body eventsegmentsDTO: Map<String, String>,
    ): Response<Any>

    @POST("v1/bellafeedback/pricecutfeedback")
    suspend fun postOfferReview(@Body pPReview: PPReview): Response<Any>

    /**
     * The activator value is sent as the query parameter aktivator.
     */
    @GET("v1/bellafeedback/LastPriceCutFeedback")
    suspend fun getOfferReview(@Query("aktivator") aktivator: String): PPReview

    @POST("aeappsurvey/survey")
    suspend fun appSurvey(@Body body: Map<String, String>): MazeButton

    /**
     * Returns the raw ResponseBody so the pass content can be read without a converter.
     */
    @POST("v1/bellapass/generatepassandroid")
    suspend fun postWalletPass(@Body pass: Map<String, String>): Response<ResponseBody>

    @POST("v1/bella/offers/activate")
    suspend fun activateOffer(@Body offerCode: List<String>): RemoteOffersDto

    @GET("v1/bella/offers/v2/available-offers/")
    suspend fun availableOffers(): RemoteOffersDto

    /**
     * Each map entry becomes a query parameter, and the PUT sends no body.
     */
    @PUT("v1/bella/campaign")
    suspend fun trackCampaign(@QueryMap tracking: Map<String, String>)

    @POST("v1/bella/devices/last-used")
    suspend fun postLastUsed(@Body lastUsed: Map<String, String>): Response<Any>

    /**
     * The ResponseBody is returned unparsed, which leaves its format to the caller.
     */
    @GET("v1/maintenance/driftsmelding")
    suspend fun serviceMessages(): Response<ResponseBody>

    @POST("v1/bella/communication/unsubscribe/{memberId}")
    suspend fun unsubscribe(@Path("memberId") memberId: String, @Body body: Map<String, String>): Response<Void>

    @POST("v1/bella/communication/subscribe/{memberId}")
    suspend fun subscribe(@Path("memberId") memberId: String, @Body body: Map<String, String>): Response<Void>

    /**
     * Path values bind by name, so channel fills the earlier URL segment even though type is
     * declared first.
     */
    @GET("v1/bella/communication/{memberId}/communicationChoices/{channel}/{type}")
    suspend fun isSubscribed(
        @Path("memberId") memberId: String,
        @Path("type") type: String,
        @Path("channel") channel: String
    ): Boolean
}
