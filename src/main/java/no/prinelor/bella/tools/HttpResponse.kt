/*
 * Wraps a Retrofit call result as either a payload or a failure with a status code, and lets
 * callers fold, map or react to failures without checking the type themselves.
 */
package no.prinelor.bella.tools

import retrofit2.Response

import timber.log.Timber

sealed class HttpResponse<out T> {
    data class Success<out T>(val payload: T) : HttpResponse<T>()
    data class Failure<out T>(val msg: String = "", val code: Int = 0, val body: Any = Unit) : HttpResponse<T>()

    fun <R> fold(onSuccess: (T) -> R, onFailure: (Failure<T>) -> R): R = when (this) {
        is Success -> onSuccess(payload)
        is Failure -> onFailure(this)
    }

    fun getOrNull(): T? = fold(onSuccess = { it }, onFailure = { null })

    fun <R> map(mapping: (T) -> R): HttpResponse<R> =
        fold(onSuccess = { Success(mapping(it)) }, onFailure = { Failure(it.msg, it.code, it.body) })

    /**
     * Runs action on a failure and hands the response on, so calls can chain after it.
     */
    fun onFailure(action: (Failure<*>) -> Unit): HttpResponse<T> = also { if (it is Failure) action(it) }
}

suspend fun <T> call(function: suspend () -> Response<T>): HttpResponse<T> {
    // Any exception from the call is logged and swallowed, which leaves response null.
    val response = runCatching { function.invoke() }.onFailure { Timber.e(it, "Http call failed") }.getOrNull()
    return when {
        // Only a non-null body counts as success; a null body gives the raw HTTP code, and a
        // thrown call gives -1.
        response?.body() != null -> HttpResponse.Success(response.body()!!)
        else -> HttpResponse.Failure(code = response?.raw()?.code ?: -1)
    }
}
