/*
 * Sends a request again while its response is not successful, up to a fixed number of extra tries.
 */
package no.prinelor.bella.data.remote.api.http

import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor(private val retriesAllowed: Int) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response: Response = chain.proceed(request)
        var tryCount = 0

        // With retriesAllowed 2, the request is sent at most three times, and the last response is
        // returned whether it succeeded or not.
        while (!response.isSuccessful && tryCount < retriesAllowed) {
            tryCount++
            response.close()
            response = chain.proceed(request)
        }

        return response
    }
}
