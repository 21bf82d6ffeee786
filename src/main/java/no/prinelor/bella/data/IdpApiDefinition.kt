/*
 * Produces the IdpApi Retrofit service for Koin. The Context comes from the resolving scope, while
 * HttpAuthenticator and Gson come from the global Koin container through inject. Its value is read
 * at once, so both are resolved on every invoke.
 */
package no.prinelor.bella.data

import android.content.Context
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import no.rema.bella.R
import no.prinelor.bella.data.remote.api.http.getRemaDefaultInterceptors
import no.prinelor.bella.data.remote.api.http.authlegacy.HttpAuthenticator
import no.prinelor.bella.data.remote.api.idp.IdpApi
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object IdpApiDefinition : Function2<Scope, ParametersHolder, IdpApi>, KoinComponent {
    override fun invoke(scope: Scope, params: ParametersHolder): IdpApi {
        val context = scope.get<Context>()
        val baseUrl = context.getString(R.string.base_url_idp)
        // Only the default interceptors are used here, with no subscription key and no
        // API-specific additions.
        val interceptors = getRemaDefaultInterceptors(null)
        val authenticator: HttpAuthenticator? = inject<HttpAuthenticator>().value

        val httpClient = OkHttpClient.Builder().apply {
            readTimeout(30, TimeUnit.SECONDS)
            connectTimeout(30, TimeUnit.SECONDS)
            authenticator?.let { authenticator(it) }
            interceptors.forEach { addInterceptor(it) }
        }.build()

        return Retrofit.Builder().apply {
            baseUrl(baseUrl)
            callFactory(httpClient)
            // Responses are parsed by the Gson instance registered in Koin, so its configuration
            // applies to every IdpApi call.
            addConverterFactory(GsonConverterFactory.create(inject<Gson>().value))
        }.build().create(IdpApi::class.java)
    }
}
