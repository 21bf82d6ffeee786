/*
 * Creates the PapirflyApi Retrofit service for Koin against the v2 base URL from resources. The
 * client gets 30-second read and connect timeouts, the HttpAuthenticator, and the default
 * interceptor list built from the Papirfly subscription key. Retrofit converts bodies with the
 * Gson resolved through Koin.
 */
package no.prinelor.bella.data

import android.content.Context

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import no.rema.bella.R
import no.prinelor.bella.data.remote.api.http.getRemaDefaultInterceptors
import no.prinelor.bella.data.remote.api.http.authlegacy.HttpAuthenticator
import no.prinelor.bella.data.remote.api.papirfly.PapirflyApi

import okhttp3.OkHttpClient

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object PapirflyApiFactory : (Scope, ParametersHolder) -> PapirflyApi {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PapirflyApi {
        val context = scope.get<Context>()
        val idpBase = context.getString(R.string.base_url_v2)
        val subscriptionKey = context.getString(R.string.papirfly_subscription_key)
        // The interceptor list is built from this key. The Partner and Relevate factories pass
        // their own keys to the same function.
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
             build()
        }
        val gson = object : KoinComponent {
            // Reading t resolves Gson immediately from the global Koin context, not from the scope
            // passed in.
            val t: Gson by inject()
        }.t
        val retrofit = Retrofit.Builder()
            .baseUrl(idpBase)
            .callFactory(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

         // Retrofit.create returns a proxy that turns each annotated PapirflyApi method into an
         // HTTP call on this client.
         return retrofit.create(PapirflyApi::class.java)
    }
}
