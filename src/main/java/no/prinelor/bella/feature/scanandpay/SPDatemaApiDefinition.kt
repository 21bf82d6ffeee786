/*
 * Builds the Retrofit client for DatemaApi with the same setup as the Aera client. It differs only
 * in the URL path and in one extra interceptor. Each invocation creates a fresh OkHttpClient with
 * 30-second read and connect timeouts. The authenticator and Gson come from the global container
 * rather than the passed scope.
 */
package no.prinelor.bella.feature.scanandpay

import android.content.Context

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import no.rema.bella.R
import no.prinelor.bella.data.remote.api.http.getRemaDefaultInterceptors
import no.prinelor.bella.data.remote.api.http.authlegacy.HttpAuthenticator
import no.prinelor.bella.feature.scanandpay.data.api.DatemaApi

import okhttp3.OkHttpClient

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object SPDatemaApiDefinition : (Scope, ParametersHolder) -> DatemaApi {

    override fun invoke(scope: Scope, parameters: ParametersHolder): DatemaApi {
        val context = scope.get<Context>()

        val url = context.getString(R.string.base_url_v2) + "v1/bellashoppingtrip/"
        val subscriptionKey = context.getString(R.string.api_subscription_key)
        // DatemaApi.interceptor is appended after the defaults, and OkHttp runs application
        // interceptors in the order they are added. It therefore sees each request after the
        // default ones have changed it, and sees each response before they do.
        val interceptors = getRemaDefaultInterceptors(subscriptionKey) + DatemaApi.interceptor

        // Authenticator and Gson come from the global Koin container
        val authenticator = object : KoinComponent {}.get<HttpAuthenticator>()

        val client = OkHttpClient.Builder()
            .readTimeout(30L, TimeUnit.SECONDS)
            .connectTimeout(30L, TimeUnit.SECONDS)
            .authenticator(authenticator)
            .apply { interceptors.forEach { addInterceptor(it) } }
            .build()

        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(object : KoinComponent {}.get<Gson>()))
            .build()
            .create(DatemaApi::class.java)
    }
}
