/*
 * Retrofit lookup of an article by GTIN, returning the raw Response with its status.
 */
package no.prinelor.bella.data.remote.api.apc

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface ArticlesApi {

    @GET("gtin/{gtin}")
    suspend fun getArticle(@Path("gtin") gtin: String): Response<ArticleDto>
}
