/*
 * Binds a list of recipe steps to RecyclerView rows, each with a numbered title, the step text and
 * an optional image. onCreateViewHolder inflates item_recipe_steps into a RecipeStepsViewHolder.
 * onBindViewHolder fills that holder from the step at its position, either loading the image with
 * Picasso from base_url_hyb plus the step's image path or hiding the image card.
 */
package no.prinelor.bella.notused.recipes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.text.Normalizer
import no.rema.bella.R
import no.prinelor.bella.data.model.recipes.Steps
import no.prinelor.bella.databinding.ItemRecipeStepsBinding
import no.prinelor.bella.notused.recipes.viewholder.RecipeStepsViewHolder

class RecipeDetailStepsAdapter(val recipeStepsList: ArrayList<Steps>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return recipeStepsList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val recipeSteps = recipeStepsList[position]
        // onCreateViewHolder only returns RecipeStepsViewHolder, so this check serves as a smart
        // cast to reach its binding.
        if (holder is RecipeStepsViewHolder) {

            with(holder.binding) {

                recipeHowToTitle.text =
                    holder.itemView.context.getString(R.string.recipe_step_title, recipeSteps.stepNumber.toString())

                // Decompose accents and turn Unicode line separators into plain newlines
                recipeHowToSubtitle.text = Normalizer.normalize(recipeSteps.text, Normalizer.Form.NFD)
                    .replace("\u2028", "\n")


                if (!recipeSteps.image.isNullOrEmpty()) {

                    val picassoUrl: String =
                        holder.itemView.context.resources.getString(R.string.base_url_hyb) + recipeSteps.image
                    stepCardView.visibility = View.VISIBLE

                    // The same placeholder drawable is shown while loading and when the load
                    // fails.
                    Picasso.get().load(if (picassoUrl.isNullOrEmpty()) null else picassoUrl).apply {
                        error(R.drawable.ic_placeholder_promotions)
                        placeholder(R.drawable.ic_placeholder_promotions)
                    }.into(stepCardImage)

                } else {
                    // Rows are recycled, so a load started for an earlier step that had an image
                    // is cancelled and its picture cleared. Otherwise that load could finish into
                    // this image-less row.
                    Picasso.get().cancelRequest(stepCardImage)
                    stepCardImage.setImageDrawable(null)
                    stepCardView.visibility = View.GONE
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RecipeStepsViewHolder(
            ItemRecipeStepsBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.item_recipe_steps, parent, false)
            )
        )
    }

}
