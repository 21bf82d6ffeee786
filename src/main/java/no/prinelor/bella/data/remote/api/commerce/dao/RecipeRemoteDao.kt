package no.prinelor.bella.data.remote.api.commerce.dao

import no.prinelor.bella.data.model.recipes.RecipeDetails
import no.prinelor.bella.data.remote.api.commerce.CommerceApi

/**
 * Recipe requests go through the injected CommerceApi instance.
 */
class RecipeRemoteDao(
    private val api: CommerceApi
) {

    /**
     * The recipe with its amounts for the given servings; a failed call throws.
     */
    suspend fun getRecipeInfo(recipeCode: String, adults: Int, children: Int): RecipeDetails =
        api.getRecipeInfo(recipeCode, adults, children)
}
