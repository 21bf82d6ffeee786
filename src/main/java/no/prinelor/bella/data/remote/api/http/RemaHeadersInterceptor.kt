/*
 * Turns addRemaHeaders into an OkHttp interceptor: it copies each request into a new builder, adds
 * the headers and sends it on. Koin supplies the preference and the user DAO, which are brought
 * into scope as the context receivers addRemaHeaders needs.
 */
package no.prinelor.bella.data.remote.api.http

import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.data.local.db.dao.UserDao

import okhttp3.Interceptor
import okhttp3.Response

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RemaHeadersInterceptor(
    private val subscriptionKey: String? = null,
    private val idpApiKey: String? = null,
    private val additionalHeaders: Map<String, String> = mapOf()
) : Interceptor, KoinComponent {
    private val commonPreference: CommonPreference by inject()
    private val userDao: UserDao by inject()
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalReq = chain.request()
        val req = originalReq.newBuilder()
            .apply builder@{
                commonPreference.apply {
                    userDao.apply {
                        addRemaHeaders(this@builder, subscriptionKey, idpApiKey, additionalHeaders)
                    }
                }
            }
            .build()
        return chain.proceed(req)
    }
}
