/*
 * Adds a bearer authorization header with the KeyManager access token to each outgoing request,
 * reading the token again for every call.
 */
package no.prinelor.bella.data.remote.api.http

import no.prinelor.bella.data.remote.api.http.authlegacy.KeyManager

import okhttp3.Interceptor
import okhttp3.Response

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IpdAccessTokenHederInjectorInterceptor : Interceptor, KoinComponent {
    private val keyManager: KeyManager by inject()

    override fun intercept(chain: Interceptor.Chain): Response {
        val accessToken = keyManager.getAccessToken()
        val originalReq = chain.request()
        // When no token is available, the request goes on unchanged and has no authorization
        // header.
        val req = accessToken?.let {
            originalReq.newBuilder()
                .addHeader("authorization", "Bearer $it")
                .build()
        } ?: originalReq

        return chain.proceed(req)
    }
}
