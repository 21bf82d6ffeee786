/*
 * OkHttp interceptor that adds authorization only to requests aimed at the campaign images base
 * URL. For those it adds a bearer header with the current access token and the shared headers from
 * addRemaHeaders with the subscription key; every other request passes through unchanged. The base
 * URL is read from resources once, at construction, while the token and subscription key are read
 * on each request.
 */
package no.prinelor.bella.data.remote.api.papirfly

import android.content.Context
import no.rema.bella.R
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.data.local.db.dao.UserDao
import no.prinelor.bella.data.remote.api.http.addRemaHeaders
import no.prinelor.bella.data.remote.api.http.authlegacy.KeyManager
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/*
    OKhttp3 Interceptor class used in Retrofit
 */
class PapirflyAuthHeaderInterceptor(private val context: Context) : Interceptor, KoinComponent {
    private val keyManager: KeyManager by inject()
    private val commonPreference: CommonPreference by inject()
    private val userDao: UserDao by inject()


    private val papirflyBaseUrl: String =
        context.getString(R.string.papirfly_images_base_url)


    override fun intercept(chain: Interceptor.Chain): Response {
        val accessToken = keyManager.getAccessToken() ?: ""

        var original = chain.request()

        // A plain string prefix check decides which requests are changed, so requests to other
        // hosts never receive the token.
        if ((original.url.toString().startsWith(papirflyBaseUrl))) {

            val requestBuilder = original.newBuilder()

            requestBuilder.addHeader("authorization", "Bearer $accessToken")

            // Request customization: add request headers
            with(commonPreference) { with(userDao) { addRemaHeaders(
                requestBuilder,
                context.getString(R.string.papirfly_subscription_key),
                null,
                null
            ) } }

            // The request is rebuilt only in this branch, so chain.proceed gets either the altered
            // copy or the untouched original.
            original = requestBuilder.build()
        }
        return chain.proceed(original)
    }
}
