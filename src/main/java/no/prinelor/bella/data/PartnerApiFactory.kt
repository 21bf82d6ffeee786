/*
 * Creates the PartnerApi Retrofit service for Koin, rooted at the partner path under the v2 base
 * URL. The client has 30-second read and connect timeouts, the HttpAuthenticator, and the default
 * interceptors keyed with the partner subscription key. Bodies are converted with the Gson
 * resolved through Koin.
 */
package no.prinelor.bella.data

import android.content.Context

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import no.rema.bella.R
import no.prinelor.bella.data.remote.api.apc.PartnerApi
import no.prinelor.bella.data.remote.api.http.getRemaDefaultInterceptors
import no.prinelor.bella.data.remote.api.http.authlegacy.HttpAuthenticator

import okhttp3.OkHttpClient

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object PartnerApiFactory: (Scope, ParametersHolder) -> PartnerApi {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PartnerApi {
        val context = scope.get<Context>()
        // The path is appended to the resource value as plain text, so base_url_v2 must end with
        // '/'. For example, a base of B/ yields B/v1/partner/. Retrofit's baseUrl also requires
        // the trailing '/' so that relative endpoint paths resolve under it.
        val idpBase = "${context.getString(R.string.base_url_v2)}v1/partner/"
        val subscriptionKey = context.getString(R.string.apc_api_subscription_key)
        val headers = getRemaDefaultInterceptors(subscriptionKey)
        // Authenticator and Gson are resolved lazily from the global Koin context
        val authenticator: HttpAuthenticator? = object : KoinComponent {
            val t: HttpAuthenticator by inject()
        }.t
        val client: OkHttpClient = OkHttpClient.Builder().run {
            readTimeout(30, TimeUnit.SECONDS)
            connectTimeout(30, TimeUnit.SECONDS)
            authenticator?.let { authenticator(it) }
            headers.forEach { addInterceptor(it) }
            // build() is the last expression inside run, so its OkHttpClient becomes the value of
            // client.
            build()
        }
        val gson = object : KoinComponent {
            val t: Gson by inject()
        }.t
        val retrofit = Retrofit.Builder()
            .baseUrl(idpBase)
            .callFactory(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        // Endpoint paths declared on PartnerApi resolve against the partner base URL, not the bare
        // v2 base.
        return retrofit.create(PartnerApi::class.java)
    }
}
