/*
 * Provides a success check for Retrofit responses and the default interceptor list.
 */
package no.prinelor.bella.data.remote.api.http

import retrofit2.Response

/**
 * A null response gives a null code, so the result is false.
 */
internal fun Response<*>?.isSuccessfulResponseCode(): Boolean = this?.raw()?.code in 200..299

fun getRemaDefaultInterceptors(subscriptionKey: String?) = listOf(
    IpdAccessTokenHederInjectorInterceptor(),
    RemaHeadersInterceptor(subscriptionKey),
    ServerDowntimeInterceptor(),
    RetryInterceptor(2)
)
