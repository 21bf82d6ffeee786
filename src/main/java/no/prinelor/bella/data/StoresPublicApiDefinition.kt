/*
 * Assembles the StoresPublicApi Retrofit service for Koin by appending the storespublic path to
 * the v2 base URL and pairing it with a subscription key from resources. Each invoke builds a
 * fresh OkHttpClient and Retrofit instance, so clients are shared only if Koin caches the result.
 */
package no.prinelor.bella.data

import android.content.Context
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import no.rema.bella.R
import no.prinelor.bella.data.remote.api.StoresPublicApi
import no.prinelor.bella.data.remote.api.http.getRemaDefaultInterceptors
import no.prinelor.bella.data.remote.api.http.authlegacy.HttpAuthenticator
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object StoresPublicApiDefinition: Function2<Scope, ParametersHolder, StoresPublicApi>, KoinComponent {
    override fun invoke(scope: Scope, params: ParametersHolder): StoresPublicApi {
        val context = scope.get<Context>()

        val baseUrl = "${context.getString(R.string.base_url_v2)}v1/storespublic/"
        // This key differs from the one the articles client uses, though both share the
        // base_url_v2 host.
        val interceptors = getRemaDefaultInterceptors(context.getString(R.string.publicstores_subscription_key))
        val authenticator: HttpAuthenticator? = inject<HttpAuthenticator>().value

        val httpClient = OkHttpClient.Builder().apply {
            // Read and connect timeouts are each 30 seconds, while write and call timeouts keep
            // the OkHttp defaults.
            readTimeout(30, TimeUnit.SECONDS)
            connectTimeout(30, TimeUnit.SECONDS)
            authenticator?.let { authenticator(it) }
            interceptors.forEach { addInterceptor(it) }
        }.build()

        return Retrofit.Builder().apply {
            baseUrl(baseUrl)
            callFactory(httpClient)
            addConverterFactory(GsonConverterFactory.create(inject<Gson>().value))
        }.build().create(StoresPublicApi::class.java)
    }
}
