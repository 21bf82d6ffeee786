/*
 * Fetches an article by GTIN on the IO dispatcher and rewrites codes starting with 23000 before
 * the call. Both thrown errors and empty bodies become an HttpResponse.Failure instead of
 * propagating.
 */
package no.prinelor.bella.data.remote.api.apc.dao

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import no.prinelor.bella.data.model.Article
import no.prinelor.bella.data.remote.api.apc.ArticlesApi
import no.prinelor.bella.tools.HttpResponse

import timber.log.Timber

class ArticlesRemoteDao(
    private val api: ArticlesApi,
) {

    suspend fun getArticle(gtin: String): HttpResponse<Article> {
        // 13-digit codes starting with 23000 are looked up with the last digits zeroed and a new check digit
        val fixedGtin = if (gtin.length == 13 && gtin.startsWith("23000")) {
            // Example: 2300012345678 keeps "23000123", gains "0000", then a thirteenth check
            // digit.
            appendCheckDigit(gtin.take(gtin.length - 5).plus("0000"))
        } else {
            gtin
        }
        val response = withContext(Dispatchers.IO) {
            runCatching { api.getArticle(fixedGtin) }
                .onFailure { Timber.w(it, "Could not get the article for gtin [$gtin]") }
        }
        return response
            .map { it.body()?.article }
            .getOrNull()
            ?.let { HttpResponse.Success(it) }
            ?: HttpResponse.Failure(code = response.getOrNull()?.raw()?.code ?: -1)
    }
}
