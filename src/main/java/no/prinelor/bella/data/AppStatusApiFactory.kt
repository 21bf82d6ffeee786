/*
 * Creates the AppStatusApi Retrofit service for Koin. It reads the base URL and a subscription key
 * from string resources, then builds an OkHttp client with 30-second read and connect timeouts, an
 * HttpAuthenticator and three interceptors listed inline. Retrofit is bound to that client and to
 * the Gson resolved through Koin.
 */
package no.prinelor.bella.data

import android.content.Context

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import no.rema.bella.R
import no.prinelor.bella.data.remote.api.http.RemaHeadersInterceptor
import no.prinelor.bella.data.remote.api.http.RetryInterceptor
import no.prinelor.bella.data.remote.api.http.ServerDowntimeInterceptor
import no.prinelor.bella.data.remote.api.http.authlegacy.HttpAuthenticator
import no.prinelor.bella.data.remote.api.relevate.AppStatusApi

import okhttp3.OkHttpClient

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AppStatusApiFactory : (Scope, ParametersHolder) -> AppStatusApi {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppStatusApi {
        val context = scope.get<Context>()
        val idpBase = context.getString(R.string.base_url_v2)
        // OkHttp runs application interceptors in the order they were added. The header
        // interceptor therefore sees each request first, and RetryInterceptor is the innermost of
        // the three.
        val interceptors = listOf(
            RemaHeadersInterceptor(context.getString(R.string.api_subscription_key)),
            ServerDowntimeInterceptor(),
            RetryInterceptor(2)
        )
        // Authenticator and Gson are resolved lazily from the global Koin context
        val authenticator: HttpAuthenticator? = object : KoinComponent {
            // Reading t right away triggers the inject delegate, so the authenticator is looked up
            // while this factory runs.
            val t: HttpAuthenticator by inject()
        }.t
        val client: OkHttpClient = OkHttpClient.Builder().run {
            readTimeout(30, TimeUnit.SECONDS)
            connectTimeout(30, TimeUnit.SECONDS)
            // OkHttp calls the authenticator when a response comes back 401, letting it return a
            // retried request with new credentials.
            authenticator?.let { authenticator(it) }
            interceptors.forEach { addInterceptor(it) }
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

         return retrofit.create(AppStatusApi::class.java)
    }
}
