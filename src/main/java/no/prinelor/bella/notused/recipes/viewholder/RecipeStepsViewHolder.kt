/*
 * Holds the generated view binding for one recipe steps row in a RecyclerView.
 */
package no.prinelor.bella.notused.recipes.viewholder

import androidx.recyclerview.widget.RecyclerView

import no.prinelor.bella.databinding.ItemRecipeStepsBinding

class RecipeStepsViewHolder(val binding: ItemRecipeStepsBinding) :
    RecyclerView.ViewHolder(binding.root)
