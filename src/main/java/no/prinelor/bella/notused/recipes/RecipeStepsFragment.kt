/*
 * Shows a recipe's cooking steps and an optional chef's tip, all read from fragment arguments in
 * onViewCreated. The steps go to a RecipeDetailStepsAdapter in a vertical list. The tip box is
 * shown only when a tip string was passed, and its title is either the formatted header or a
 * default string.
 */
@file:Suppress("DEPRECATION_ERROR")

package no.prinelor.bella.notused.recipes

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Locale
import no.rema.bella.R
import no.prinelor.bella.data.model.recipes.Steps
import no.prinelor.bella.databinding.FragmentRecipeStepsBinding
import no.prinelor.bella.tools.delegates.viewBinding

class RecipeStepsFragment : Fragment(R.layout.fragment_recipe_steps) {

    companion object {
        const val ARG__STEPS = "recipe_steps"
        const val ARG__CHEF_TIP = "recipe_chef_tip"
        const val ARG__CHEF_TIP_HEADER = "recipe_chef_tip_header"
    }

    val binding by viewBinding(FragmentRecipeStepsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Missing steps leave the adapter null, so the list shows no rows.
        val recipeSteps: ArrayList<Steps>? = requireArguments().getParcelableArrayList(ARG__STEPS)
        val chefTip = requireArguments().getString(ARG__CHEF_TIP)
        val chefTipHeader = requireArguments().getString(ARG__CHEF_TIP_HEADER)

        val recipeDetailStepsAdapter: RecipeDetailStepsAdapter? = recipeSteps?.let {
            RecipeDetailStepsAdapter(it)
        }

        binding.recipeStepsList.apply {
            adapter = recipeDetailStepsAdapter
            layoutManager = LinearLayoutManager(activity)
        }

        val visibility = if (chefTip == null) {
            View.GONE
        } else {
            View.VISIBLE
        }

        binding.apply {
            chefTips.text = chefTip
            // The header is lowercased, then its first letter uppercased in the default locale, so
            // CHEF'S TIP becomes Chef's tip. Without a header, the default title string is used.
            chefTipsTitle.text = chefTipHeader?.toLowerCase(Locale.getDefault())
                ?.capitalize(Locale.getDefault())
                ?: getString(R.string.chef_tip_default_header)
            chefTipsLayout.visibility = visibility
        }
    }
}
