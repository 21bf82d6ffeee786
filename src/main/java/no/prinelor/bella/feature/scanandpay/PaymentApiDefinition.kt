package no.prinelor.bella.feature.scanandpay

import android.content.Context

import com.google.gson.Gson


import no.rema.bella.R
import no.prinelor.bella.data.remote.api.http.IpdAccessTokenHederInjectorInterceptor
import no.prinelor.bella.data.remote.api.http.RemaHeadersInterceptor
import no.prinelor.bella.data.remote.api.http.ServerDowntimeInterceptor
import no.prinelor.bella.data.remote.api.http.authlegacy.HttpAuthenticator
import no.prinelor.bella.feature.scanandpay.data.api.PaymentApi

import okhttp3.Authenticator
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
 * Each call builds its own OkHttpClient, and any parameters passed at resolution are ignored.
 * Retrofit requires a base URL ending in "/", which "bellapayment/" keeps.
 */
val PaymentApiDefinition: Function2<Scope, ParametersHolder, PaymentApi> = {
            appContext, _ ->
    val context = appContext.get<Context>()

    val baseUrl = context.getString(R.string.base_url_v2) + "bellapayment/"
    val interceptors: List<Interceptor> = listOf(
        IpdAccessTokenHederInjectorInterceptor(),
        RemaHeadersInterceptor(context.getString(R.string.api_subscription_key)),
        ServerDowntimeInterceptor()
    )
    // Authenticator and Gson are taken from the global Koin context
    val httpAuthenticator: Authenticator? = object : KoinComponent {
        // The app binds its authenticator as HttpAuthenticator; reading the property resolves it.
        val authenticator: Authenticator by inject<HttpAuthenticator>()
    }.authenticator
    val client = OkHttpClient.Builder().apply {
        // Read and connect limits are 40 seconds each, above the 30 used by the other clients
        // here.
        readTimeout(40L, TimeUnit.SECONDS)
        connectTimeout(40L, TimeUnit.SECONDS)
        if (httpAuthenticator != null) {
            // OkHttp calls this on a 401 response to get a retried request.
            authenticator(httpAuthenticator)
        }
        // Application interceptors run in list order, once per call.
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
        .create(PaymentApi::class.java)
}
