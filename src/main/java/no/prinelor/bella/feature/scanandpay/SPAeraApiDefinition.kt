/*
 * Builds the Retrofit client for AeraApi. The base URL and subscription key are read from string
 * resources, and the default interceptors are built from that key. The authenticator and Gson come
 * from the global Koin container. Each invocation makes a new OkHttpClient, so no connection pool
 * is shared with other API clients.
 */
package no.prinelor.bella.feature.scanandpay

import android.content.Context

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import no.rema.bella.R
import no.prinelor.bella.data.remote.api.http.getRemaDefaultInterceptors
import no.prinelor.bella.data.remote.api.http.authlegacy.HttpAuthenticator
import no.prinelor.bella.feature.scanandpay.data.api.AeraApi

import okhttp3.OkHttpClient

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object SPAeraApiDefinition : (Scope, ParametersHolder) -> AeraApi {

    override fun invoke(scope: Scope, parameters: ParametersHolder): AeraApi {
        val context = scope.get<Context>()

        // Retrofit rejects a base URL that does not end in a slash. The appended segment ends in
        // one, but base_url_v2 is joined without a separator, so that resource must end in a slash
        // itself.
        val url = context.getString(R.string.base_url_v2) + "aerawalletid/"
        val subscriptionKey = context.getString(R.string.api_subscription_key)
        val interceptors = getRemaDefaultInterceptors(subscriptionKey)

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
            .create(AeraApi::class.java)
    }
}
