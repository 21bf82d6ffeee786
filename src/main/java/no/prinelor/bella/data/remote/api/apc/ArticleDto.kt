/*
 * Gson wrapper whose JSON field "Item" holds the Article.
 */
package no.prinelor.bella.data.remote.api.apc

import com.google.gson.annotations.SerializedName

import no.prinelor.bella.data.model.Article

data class ArticleDto(
    @SerializedName("Item") val article: Article,
)
