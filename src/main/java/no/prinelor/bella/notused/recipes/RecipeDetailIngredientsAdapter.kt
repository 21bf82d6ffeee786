/*
 * Lists recipe ingredients in a RecyclerView, one row per IngredientsWrapper, grouped under
 * section headers. onBindViewHolder compares each item's header with the previous item's header
 * and records a showHeader flag on the wrapper itself. It then fills the header, name and amount
 * into the row binding. The companion DiffUtil callback compares Ingredient objects and is
 * separate from the wrapper list this adapter binds.
 */
package no.prinelor.bella.notused.recipes

import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import no.prinelor.bella.data.model.recipes.Ingredient
import no.prinelor.bella.data.model.recipes.IngredientsWrapper
import no.prinelor.bella.databinding.ItemRecipeIngredientsBinding
import no.prinelor.bella.notused.recipes.viewholder.RecipeIngredientsViewHolder
import no.prinelor.bella.tools.FormatUtil

class RecipeDetailIngredientsAdapter(
    val ingredientWrapper: List<IngredientsWrapper>
) :
    androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * Treats any two ingredients as the same item and decides whether their contents match by id
     * alone.
     */
    companion object : DiffUtil.ItemCallback<Ingredient>() {
        override fun areItemsTheSame(oldItem: Ingredient, newItem: Ingredient): Boolean {
            return true
        }

        override fun areContentsTheSame(oldItem: Ingredient, newItem: Ingredient): Boolean {
            return oldItem.id == newItem.id
        }
    }

    override fun getItemCount(): Int {
        return ingredientWrapper.size
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        val wrapper = ingredientWrapper[position]
        // At position 0 the index is -1, and getOrNull returns null there instead of throwing.
        val prev = ingredientWrapper.getOrNull(position - 1)
        // Example: for headers Dough, Dough, Filling, position 1 matches its predecessor and stays
        // false, while position 2 differs and becomes true. Position 0 is covered by the next
        // check.
        val showHeader = (prev?.header != wrapper.header && position > 0)

        // The flag is only ever set to true here and is stored on the wrapper, so it persists
        // across later binds of the same item.
        if (position == 0 || showHeader) {
            wrapper.showHeader = true
        }

        if (holder is RecipeIngredientsViewHolder) {
            val binding = holder.binding
            val header = wrapper.header?.trim()
            // The header view is hidden when the trimmed header has no text.
            if (!header.isNullOrEmpty()) {
                binding.ingredientHeader.visibility = if (wrapper.showHeader) View.VISIBLE else View.GONE
                binding.ingredientHeader.text = header
            } else {
                binding.ingredientHeader.visibility = View.GONE
            }
            binding.ingredientName.text = wrapper.name
            // The amount is shown when there is a unit or a non-zero amount
            binding.ingredientAmount.visibility =
                if (!wrapper.unitName.isNullOrEmpty() || wrapper.amount != 0.0) View.VISIBLE else View.GONE
            // The result is the formatted amount, a space, then the unit name. Without a unit, the
            // second argument is a single space, so only blank padding follows the amount.
            binding.ingredientAmount.text = String.format(
                Locale.getDefault(),
                "%s %s",
                FormatUtil.formatPercent(wrapper.amount),
                if (!wrapper.unitName.isNullOrEmpty()) wrapper.unitName else " "
            )
        }
    }

    override fun onCreateViewHolder(
        parent: android.view.ViewGroup,
        viewType: Int
    ): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return RecipeIngredientsViewHolder(
            ItemRecipeIngredientsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
