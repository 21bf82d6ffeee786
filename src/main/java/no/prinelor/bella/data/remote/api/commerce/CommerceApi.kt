/*
 * Retrofit call for recipe details scaled to adult and child counts, plus interceptors that add
 * Connection: close.
 */
package no.prinelor.bella.data.remote.api.commerce

import no.prinelor.bella.data.model.recipes.RecipeDetails

import okhttp3.Interceptor

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CommerceApi {
    @GET("remacommerceapi/v2/rema/recipes/{recipeCode}/")
    suspend fun getRecipeInfo(
        @Path("recipeCode") recipeCode: String,
        @Query("adults") adults: Int,
        @Query("children") children: Int
    ): RecipeDetails

    companion object {
        // Interceptor that asks for the connection to be closed after each request
        fun Interceptor.Companion.connectionClose() = Interceptor {
            // header() replaces any existing Connection value on the copied request before it
            // proceeds.
            it.proceed(it.request().newBuilder().header("Connection", "close").build())
        }

        fun getCommerceApiInterceptors(): List<Interceptor> = listOf(Interceptor.connectionClose())
    }

}
