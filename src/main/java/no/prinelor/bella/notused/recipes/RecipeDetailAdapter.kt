/*
 * Feeds a ViewPager2 with two recipe-detail pages. Page 0 is a steps fragment built from the steps
 * and the chef tip, and page 1 is an ingredients fragment built from the ingredient and cupboard
 * lists. Data reaches each fragment through its argument Bundle. The page count stays 0 until
 * receiptDetails is assigned, so callers set it and then notify the adapter. Later binds of page 1
 * push the current ingredients into an existing ingredients fragment.
 */
package no.prinelor.bella.notused.recipes

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder

import no.prinelor.bella.data.model.recipes.RecipeDetails

/**
 * itemsCount is the page count reported once details exist. createFragment handles only positions
 * 0 and 1, so any larger value makes it throw.
 */
class RecipeDetailAdapter(
    activity: AppCompatActivity,
    private val itemsCount: Int
) : FragmentStateAdapter(activity) {

    /**
     * Read only when a fragment is created, and by the page 1 refresh in onBindViewHolder.
     * Reassigning it does not rebuild fragments that already exist.
     */
    var receiptDetails: RecipeDetails? = null

    private val fragmentManager = activity.supportFragmentManager

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                // Each value may be null when the details lack it; the null is stored in the
                // Bundle as is.
                val recipeSteps = receiptDetails?.steps
                val chefTip = receiptDetails?.chefTip
                val chefTipHeader = receiptDetails?.chefTipHeader
                RecipeStepsFragment().apply {
                    arguments = Bundle().apply {
                        putParcelableArrayList(
                            "recipe_steps",
                            recipeSteps
                        )
                        putString(
                            "recipe_chef_tip",
                            chefTip
                        )
                        putString(
                            "recipe_chef_tip_header",
                            chefTipHeader
                        )
                    }
                }
            }
            1 -> {
                val ingredients = receiptDetails?.ingredient
                val cupboard = receiptDetails?.cupboard
                RecipeIngredientsFragment().apply {
                    arguments = Bundle().apply {
                        putParcelableArrayList(
                            "ARG__INGREDIENTS",
                            ingredients
                        )
                        putParcelableArrayList(
                            "ARG__CUPBOARD",
                            cupboard
                        )
                    }
                }
            }
            else -> throw IllegalArgumentException("Could not create any fragment.")
        }
    }

    /**
     * Returning 0 while details are null keeps ViewPager2 from calling createFragment before there
     * is data to pass.
     */
    override fun getItemCount(): Int {
        return if (receiptDetails == null) {
            0
        } else {
            itemsCount
        }
    }

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The base bind runs first so it can manage the fragment for this position, then page 1
        // gets its ingredient refresh.
        onBindViewHolder(holder, position)
        if (position == 1) {
            // Update ingredients
            receiptDetails?.let { receiptDetails ->
                val ingredients = receiptDetails.ingredient ?: return
                // Searches the activity's fragment manager and takes the first ingredients
                // fragment it finds. If none is found, nothing is updated.
                fragmentManager.fragments.filterIsInstance<RecipeIngredientsFragment>()
                    .firstOrNull()
                    ?.setIngredients(ingredients, receiptDetails.cupboard)
            }
        }
    }
}
