/*
 * Creates the CommerceApi Retrofit service for Koin. It reads the base URL as-is from resources
 * and combines the default interceptors with the API's own. It then builds a dedicated
 * OkHttpClient with 30-second timeouts and the shared Gson converter.
 */
package no.prinelor.bella.data

import android.content.Context
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import no.rema.bella.R
import no.prinelor.bella.data.remote.api.commerce.CommerceApi
import no.prinelor.bella.data.remote.api.http.getRemaDefaultInterceptors
import no.prinelor.bella.data.remote.api.http.authlegacy.HttpAuthenticator
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object CommerceApiDefinition : Function2<Scope, ParametersHolder, CommerceApi>, KoinComponent {
    override fun invoke(scope: Scope, params: ParametersHolder): CommerceApi {
        val context = scope.get<Context>()
        val baseUrl = context.getString(R.string.base_url_hyb)
        // Passing null gives the default set without a subscription key. plus returns a new list
        // with the CommerceApi interceptors after the defaults, so they run later in the chain.
        val interceptors = getRemaDefaultInterceptors(null)
            .plus(CommerceApi.getCommerceApiInterceptors())
        val authenticator: HttpAuthenticator? = inject<HttpAuthenticator>().value

        val httpClient = OkHttpClient.Builder().apply {
            readTimeout(30, TimeUnit.SECONDS)
            connectTimeout(30, TimeUnit.SECONDS)
            // OkHttp consults this authenticator when a response comes back 401.
            authenticator?.let { authenticator(it) }
            interceptors.forEach { addInterceptor(it) }
        }.build()

        return Retrofit.Builder().apply {
            baseUrl(baseUrl)
            callFactory(httpClient)
            addConverterFactory(GsonConverterFactory.create(inject<Gson>().value))
        }.build().create(CommerceApi::class.java)
    }
}
