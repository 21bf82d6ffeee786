/*
 * Builds the ArticlesApi Retrofit service as a Koin definition function. The Context comes from
 * the resolving scope, while the authenticator and Gson are resolved through the global Koin
 * instance rather than that scope. Each invoke wires them into a new OkHttpClient.
 */
package no.prinelor.bella.data

import android.content.Context
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import no.rema.bella.R
import no.prinelor.bella.data.remote.api.apc.ArticlesApi
import no.prinelor.bella.data.remote.api.http.getRemaDefaultInterceptors
import no.prinelor.bella.data.remote.api.http.authlegacy.HttpAuthenticator
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ArticlesApiDefinition : Function2<Scope, ParametersHolder, ArticlesApi>, KoinComponent {
    override fun invoke(scope: Scope, params: ParametersHolder): ArticlesApi {
        val context = scope.get<Context>()

        // Retrofit rejects a base URL without a trailing slash, and this one ends in one. The
        // base_url_v2 resource must itself end in a slash for the path segment to join correctly.
        val baseUrl = "${context.getString(R.string.base_url_v2)}v1/articles/"
        val interceptors = getRemaDefaultInterceptors(context.getString(R.string.apc_api_subscription_key))
        val authenticator: HttpAuthenticator? = inject<HttpAuthenticator>().value

        val httpClient = OkHttpClient.Builder().apply {
            readTimeout(30, TimeUnit.SECONDS)
            connectTimeout(30, TimeUnit.SECONDS)
            authenticator?.let { authenticator(it) }
            // OkHttp runs application interceptors in the order they are added here.
            interceptors.forEach { addInterceptor(it) }
        }.build()

        return Retrofit.Builder().apply {
            baseUrl(baseUrl)
            callFactory(httpClient)
            addConverterFactory(GsonConverterFactory.create(inject<Gson>().value))
        }.build().create(ArticlesApi::class.java)
    }
}
