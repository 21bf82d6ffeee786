/*
 * Builds the Retrofit client for GeolocationApi. The base URL and the interceptors come from
 * string resources, and the authenticator and Gson come from the global Koin context. These are
 * combined into one OkHttpClient whose responses Gson decodes.
 */
package no.prinelor.bella.feature.scanandpay

import android.content.Context

import com.google.gson.Gson


import no.rema.bella.R
import no.prinelor.bella.data.remote.api.http.authlegacy.HttpAuthenticator
import no.prinelor.bella.data.remote.api.http.getRemaDefaultInterceptors
import no.prinelor.bella.feature.scanandpay.data.api.GeolocationApi

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

/**
 * Koin runs this factory with the scope that supplies the Context; the ParametersHolder is
 * ignored, so callers pass no parameters.
 */
val GeolocationApiDefinition: Function2<Scope, ParametersHolder, GeolocationApi> = {
            appContext, _ ->
    val context = appContext.get<Context>()

    val baseUrl = context.getString(R.string.base_url_v2) + "v1/bella/api/"
    val interceptors: List<Interceptor> = getRemaDefaultInterceptors(context.getString(R.string.api_subscription_key))
    // Authenticator and Gson are taken from the global Koin context
    val httpAuthenticator: HttpAuthenticator? = object : KoinComponent {
        val authenticator: HttpAuthenticator by inject()
    }.authenticator
    val client = OkHttpClient.Builder().apply {
        // Both timeouts are 30 seconds here, while the payment client uses 40.
        readTimeout(30L, TimeUnit.SECONDS)
        connectTimeout(30L, TimeUnit.SECONDS)
        if (httpAuthenticator != null) {
            authenticator(httpAuthenticator)
        }
        // OkHttp runs application interceptors in the order they are added, so the order of the
        // helper's list is kept.
        for (interceptor in interceptors) {
            addInterceptor(interceptor)
        }
    }.build()
    val gson: Gson = object : KoinComponent {
        val gson: Gson by inject()
    }.gson
    Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(GeolocationApi::class.java)
}
