/*
 * Builds the Retrofit CardsApi client from the scope's Context and Gson. String resources supply
 * the base URL and subscription key, and an OkHttp client with 30-second timeouts carries the
 * optional authenticator and the default interceptors.
 */
package no.prinelor.bella.data

import android.content.Context
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import no.rema.bella.R
import no.prinelor.bella.data.remote.api.http.authlegacy.HttpAuthenticator
import no.prinelor.bella.data.remote.api.http.getRemaDefaultInterceptors
import no.prinelor.bella.data.remote.api.naveo.CardsApi
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object DataModuleCardsApiFactory: Function2<Scope, ParametersHolder, CardsApi> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): CardsApi {
        val ctx = scope.get<Context>(Context::class, null, null)
        val baseV2 = ctx.getString(R.string.base_url_v2)
        val apiKey = ctx.getString(R.string.api_subscription_key)
        val interceptors = getRemaDefaultInterceptors(apiKey)
        // This is a nullable lookup; without an authenticator, OkHttp does not retry 401
        // responses.
        val authenticator = scope.get<HttpAuthenticator?>(HttpAuthenticator::class, null, null)
        val client = OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
        if (authenticator != null) {
            client.authenticator(authenticator)
        }
        // Interceptors are added in list order, so the first one sees each request first.
        interceptors.forEach { interceptor ->
            client.addInterceptor(interceptor)
        }
        // The path is joined by plain concatenation, so base_url_v2 must end in a slash; the
        // trailing slash meets Retrofit's base URL rule.
        return Retrofit.Builder()
            .baseUrl(baseV2 + "v1/bellacards/")
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create(scope.get<Gson>(Gson::class, null, null)))
            .build()
            .create(CardsApi::class.java)
    }
}
