/*
 * Holds the generated view binding for one recipe ingredients row in a RecyclerView list.
 */
package no.prinelor.bella.notused.recipes.viewholder

import androidx.recyclerview.widget.RecyclerView

import no.prinelor.bella.databinding.ItemRecipeIngredientsBinding

class RecipeIngredientsViewHolder(val binding: ItemRecipeIngredientsBinding) :
    RecyclerView.ViewHolder(binding.root)
