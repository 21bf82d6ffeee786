/*
 * Builds an HTTP client for the OAuth2 token endpoint and uses it to exchange a stored refresh
 * token for a new auth response. The init block sets up OkHttp with header interceptors, 30-second
 * timeouts and an authenticator that starts a background logout on an authentication challenge.
 * refreshToken reads the token under the keyManager lock and then posts it, turning any failure
 * into null.
 */
package no.prinelor.bella.data.remote.api.http.authlegacy

import android.content.Context
import com.google.gson.Gson
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import no.rema.bella.R
import no.prinelor.bella.data.remote.api.http.RemaHeadersInterceptor
import no.prinelor.bella.data.remote.api.http.ServerDowntimeInterceptor
import no.prinelor.bella.data.remote.api.idp.model.AuthResponseDTO
import no.prinelor.bella.feature.main.welcome.WelcomeActivity
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.service.usecase.LogoutUseCase
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.util.concurrent.TimeUnit

class RefreshTokenServer( context: Context, val keyManager: KeyManager) {

    companion object

    /**
     * Read once at construction and sent as the clientId form field on every refresh.
     */
    val clientID: String = context.getString(R.string.auth_client_id)

    interface RefreshTokenApi {
        // Paths resolve against the base URL read in init, and the Gson converter parses the
        // response body into AuthResponseDTO.
        @FormUrlEncoded
        @POST("oauth2/token")
        suspend fun refreshToken(
            @Field("clientId") clientId: String,
            @Field("grant_type") grantType: String,
            @Field("refresh_token") refreshToken: String
        ): AuthResponseDTO
    }

    val api: RefreshTokenApi

    init {
        val baseUrl: String = context.getString(R.string.auth_token_refresh_endpoint_uri)
        val interceptors = mutableListOf<Interceptor>()
        interceptors.add(RemaHeadersInterceptor())
        interceptors.add(ServerDowntimeInterceptor())

        // Inserts api key.
        interceptors.add(Interceptor { chain ->
            val apiKey: String = context.getString(R.string.api_idp_key)
            // The key is looked up on every request, and addHeader appends rather than replacing
            // any existing header of the same name.
            val authenticatedRequest: Request =
                chain.request().newBuilder()
                    .addHeader("X-IDP-API-Key", apiKey)
                    .addHeader("X-IDP-API-Version", "v2")
                    .build()
            chain.proceed(authenticatedRequest)
        })
        val httpClientForRefresh: OkHttpClient = OkHttpClient.Builder()
            .readTimeout(30L, TimeUnit.SECONDS)
            .connectTimeout(30L, TimeUnit.SECONDS)
            .authenticator { _, _ ->
                // Refresh was rejected: log the user out and return to the welcome screen.
                GlobalScope.launch {
                    FirebaseAnalyticsService.logFirebaseEvent("force_logout_in_activity", null)
                    // The lookup goes through a throwaway KoinComponent because this class does
                    // not implement one.
                    val logoutUseCase: LogoutUseCase = object : KoinComponent {
                        val t: LogoutUseCase by inject()
                    }.t
                    logoutUseCase()
                    WelcomeActivity.startFresh(context)
                }
                // Returning null stops OkHttp from retrying, so the 401 reaches Retrofit as an
                // error.
                null
            }
            .apply { interceptors.forEach { addInterceptor(it) } }
            .build()
        val gson: Gson = object : KoinComponent {
            val t: Gson by inject()
        }.t
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .callFactory(httpClientForRefresh)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        api = retrofit.create(RefreshTokenApi::class.java)
    }

    suspend fun refreshToken(): AuthResponseDTO? {
        // Locking on keyManager serializes this read with any other code that synchronizes on the
        // same object.
        val refreshToken: String = synchronized(keyManager) {
            val response: AuthState? = keyManager.authStateManager.get()
            // An empty stored token counts as absent and falls back to the AuthState token. If
            // both are missing, the method returns null without a network call.
            keyManager.getTokenWithKey("cipher_iv_refresh", "encrypted_refresh_token", "keystore_alias_refresh")
                .takeIf { it.isNotEmpty() }
                ?: response?.refreshToken
        } ?: return null
        // Any thrown error becomes null, including the HTTP error raised after the authenticator
        // gives up.
        return runCatching { api.refreshToken(clientID, "refresh_token", refreshToken) }.getOrNull()
    }
}
