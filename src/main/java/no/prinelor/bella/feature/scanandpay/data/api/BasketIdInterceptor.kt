/*
 * Adds Accept-Language "no" to every request, and adds an X-Basket-ID header when the current
 * trip's cart has an id.
 */
package no.prinelor.bella.feature.scanandpay.data.api

import okhttp3.Interceptor
import okhttp3.Response

class BasketIdInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        requestBuilder.addHeader("Accept-Language", "no")
        // The use case is resolved from Koin on each request, and a missing cart or id means no
        // header is added.
        InjectedTripUseCase().tDelegate.value.cart.value?.id?.let { requestBuilder.addHeader("X-Basket-ID", it)  }
        return chain.proceed(requestBuilder.build())
    }
}
