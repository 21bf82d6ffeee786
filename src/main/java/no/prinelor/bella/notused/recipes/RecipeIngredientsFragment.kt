/*
 * Shows a recipe's ingredients merged with optional cupboard items in one list sorted by header.
 * onViewCreated takes both lists from saved state if present, otherwise from fragment arguments,
 * and passes them to setIngredients. setIngredients keeps them in fields, maps each item to an
 * IngredientsWrapper and installs a new RecipeDetailIngredientsAdapter. onSaveInstanceState writes
 * the kept lists back, so a recreated view shows the same data.
 */
package no.prinelor.bella.notused.recipes

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import no.rema.bella.R
import no.prinelor.bella.data.model.recipes.Cupboard
import no.prinelor.bella.data.model.recipes.Ingredient
import no.prinelor.bella.data.model.recipes.IngredientsWrapper
import no.prinelor.bella.databinding.FragmentRecipeIngredientsBinding
import no.prinelor.bella.tools.delegates.viewBinding

class RecipeIngredientsFragment : Fragment(R.layout.fragment_recipe_ingredients) {

    companion object {
        private const val ARG__INGREDIENTS = "ARG__INGREDIENTS"
        private const val ARG__CUPBOARD = "ARG__CUPBOARD"
        private const val SAVED__INGREDIENTS = "SAVED__INGREDIENTS"
        private const val SAVED__CUPBOARDS = "SAVED__CUPBOARDS"
    }

    /**
     * Only assigned in setIngredients; reading it before then, including from onSaveInstanceState,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var ingredients: ArrayList<Ingredient>
    public var cupboard: ArrayList<Cupboard>? = null
    private val binding by viewBinding(FragmentRecipeIngredientsBinding::bind)

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelableArrayList(SAVED__INGREDIENTS, ingredients)
        outState.putParcelableArrayList(SAVED__CUPBOARDS, cupboard)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The ingredients argument is required and the !! throws if it is missing, while the
        // cupboard may be absent and stays null.
        val ingredients = savedInstanceState?.getParcelableArrayList<Ingredient>(SAVED__INGREDIENTS) ?: requireArguments().getParcelableArrayList<Ingredient>(ARG__INGREDIENTS)!!
        val cupboard = savedInstanceState?.getParcelableArrayList<Cupboard>(SAVED__CUPBOARDS) ?: requireArguments().getParcelableArrayList<Cupboard>(ARG__CUPBOARD)
        setIngredients(ingredients, cupboard)

        binding.recipeIngredientsList.apply {
            itemAnimator = null
            layoutManager = LinearLayoutManager(activity)
        }
    }

    fun setIngredients(ingredients: ArrayList<Ingredient>, cupboard: ArrayList<Cupboard>?) {
        this.ingredients = ingredients
        this.cupboard = cupboard
        val _ingredients = ingredients.map { IngredientsWrapper(it.id, it.amount, it.header, it.name, it.unitName) }
        val _cupboard = cupboard?.map { IngredientsWrapper(it.id, it.amount, it.header, it.name, it.unitName) } ?: emptyList()
        // Cupboard items come first and sortedBy is stable, so with equal headers they stay ahead
        // of ingredients, and null headers sort first. For example, cupboard salt (header A) plus
        // ingredients flour (A) and egg (null) gives egg, salt, flour.
        val allIngredients: List<IngredientsWrapper> = (_cupboard + _ingredients).sortedBy { it.header }
        binding.recipeIngredientsList.adapter = RecipeDetailIngredientsAdapter(allIngredients)
    }

}
