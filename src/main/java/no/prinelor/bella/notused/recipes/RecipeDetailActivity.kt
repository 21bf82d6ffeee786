/*
 * Shows one recipe passed in through the launching intent: its header, description, image, a
 * tabbed pager of details and adult and child counters for scaling. The recipe id is stored before
 * anything touches the view model, because the view model is built with that id as its parameter.
 * LiveData observers on the view model push counts, detail info and errors into the views and the
 * pager adapter. The counter buttons change the view model's counts only when a network check
 * passes. onStart and onStop bracket each visit, so the time spent is logged under the recipe id.
 */
package no.prinelor.bella.notused.recipes

import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.squareup.picasso.Picasso
import no.rema.bella.R
import no.prinelor.bella.data.model.recipes.Recipe
import no.prinelor.bella.databinding.ActivityRecipeDetailBinding
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.prinelor.bella.tools.extensions.replace
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit

class RecipeDetailActivity : AppCompatActivity() {

    // Inflates the layout and sets it as content view on first access
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityRecipeDetailBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }
    /**
     * Resolved on first use with recipeId as its parameter. Reading it before recipeId is assigned
     * throws, so every use in onCreate comes after that assignment.
     */
    private val recipeDetailViewModel: RecipeDetailViewModel by viewModel { parametersOf(recipeId) }
    private lateinit var recipeDetailsArray: Array<String>
    private lateinit var recipeId: String
    private lateinit var recipeDetailAdapter: RecipeDetailAdapter
    /**
     * Set in each onStart and read in onStop to measure how long the screen stayed visible.
     */
    private lateinit var dateTime: ZonedDateTime
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without extras or a parcelable recipe, nothing below runs. The binding is then never
        // read, so no content view is set, and recipeId stays uninitialized, which onStop checks
        // for.
        intent.extras?.let {
            val recipe = it.getParcelable<Recipe>("extraDetailRecipe")
            recipe?.let { recipe ->
                val recipeName = recipe.name
                val recipeDescription = recipe.description
                val largeImage = recipe.largeImage


                setSupportActionBar(binding.toolbarRecipe.toolbarPromotions)
                binding.toolbarRecipe.buttonCloseToolbar.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
                title = recipeName
                recipeId = recipe.id

                binding.recipeDetailHeader.text = recipeName
                binding.recipeDetailDescription.text = recipeDescription

                val origin = recipeId
                // Hyphens become underscores in the event name, so an id "ab-12" logs
                // "recipe_id_enter_ab_12".
                FirebaseAnalyticsService.logFirebaseEvent("recipe_id_enter_${origin.replace("-", "_")}", null)

                // An empty image path is turned into null before it reaches Picasso. The
                // placeholder and the error image are the same drawable, so a missing image looks
                // like a failed load.
                Picasso.get().load(if (largeImage.isNullOrEmpty()) null else largeImage)
                    .error(R.drawable.ic_placeholder_promotions).placeholder(
                    R.drawable.ic_placeholder_promotions
                ).into(binding.recipeDetailImage)


                recipeDetailViewModel.mutableAdultCount.observe(this) { adultCount ->
                    binding.peopleSelectionLayout.textViewSelectionAdults.text =
                        getString(R.string.recipe_selector_adults, adultCount)
                }

                recipeDetailViewModel.mutableChildCount.observe(this) { childCount ->
                    binding.peopleSelectionLayout.textViewSelectionChildren.text =
                        getString(R.string.recipe_selector_children, childCount)
                }

                // Each new detail value updates the prep time, the tag and the pager pages.
                recipeDetailViewModel.recipeDetailInfo.observe(this) { recipeReceiptDetail ->
                    //set required data
                    binding.recipePrepTime.text =
                        getString(R.string.recipe_prep_time, recipeReceiptDetail.cookMins)
                    // The prep time text is always formatted, but a null cookMins hides it.
                    binding.recipePrepTime.visibility =
                        if (recipeReceiptDetail.cookMins == null) View.GONE else View.VISIBLE

                    // The whole detail object is swapped into the adapter and all pages are
                    // redrawn.
                    recipeDetailAdapter.receiptDetails = recipeReceiptDetail
                    recipeDetailAdapter.notifyDataSetChanged()

                    // Selectors are only ever hidden here, never shown again, so a later scalable
                    // value leaves them hidden.
                    if (!recipeReceiptDetail.scalable) {
                        binding.peopleSelectionLayout.peopleSelectionLayout.isVisible = false
                        binding.recipePrepPerson.isVisible = false
                    }

                    // With two or more tags, the last one whose name equals the allergy tag string
                    // is shown; if none matches, the text is null while the layout still becomes
                    // visible. With one tag, that tag is shown, and an empty list gives null.
                    recipeReceiptDetail.dietAndAllergy?.let {
                        var tag: String? = null
                        if (it.size > 1) {
                            for (tagItem in it) {
                                if (tagItem.name == getString(R.string.recipe_allergy_tag)) {
                                    tag = tagItem.name
                                }
                            }
                        } else {
                            tag = it.firstOrNull()?.name
                        }

                        binding.recipeDetailTag.text = tag
                        binding.recipeDetailTagLayout.visibility = View.VISIBLE
                    }

                }

                // A dialog is shown only when the event still holds an unhandled throwable.
                recipeDetailViewModel.errorEvent.observe(this) {
                    val throwable: Throwable? = it.getContentIfNotHandled()
                    if (throwable != null) {
                        MsgDialog.newErrorInstance().apply {
                            replace(supportFragmentManager)
                        }
                    }
                }

                // Loading state is not shown
                recipeDetailViewModel.mutableLoading.observe(this) { }

                // The array length sets the number of pager pages, and its entries become the tab
                // titles by position.
                recipeDetailsArray = resources.getStringArray(R.array.recipe_detail)
                recipeDetailAdapter = RecipeDetailAdapter(this, recipeDetailsArray.size)
                binding.apply {
                    recipeDetailViewPager.adapter = recipeDetailAdapter
                    TabLayoutMediator(
                        recipeDetailTabLayout,
                        recipeDetailViewPager
                    ) { tab, position ->
                        tab.text = recipeDetailsArray[position]
                    }.attach()
                    recipeDetailViewPager.registerOnPageChangeCallback(object :
                        ViewPager2.OnPageChangeCallback() {
                        // Only the first two pages log an event; other positions are ignored.
                        override fun onPageSelected(position: Int) {
                            when (position) {
                                0 -> FirebaseAnalyticsService.logFirebaseEvent("recipe_detail_how_to_tapped", null)
                                1 -> FirebaseAnalyticsService.logFirebaseEvent("recipe_detail_ingredient_tapped", null)
                            }
                        }
                    })
                }


                binding.peopleSelectionLayout.buttonAddAdult.setOnClickListener {
                    it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                    // The add is allowed while the count is at most 100, so a tap at 100 still
                    // raises it to 101.
                    if (recipeDetailViewModel.networkService.isNetworkAvailable() && (recipeDetailViewModel.mutableAdultCount.value!! <= 100)) {
                        recipeDetailViewModel.mutableAdultCount.value = recipeDetailViewModel.mutableAdultCount.value!! + 1
                        FirebaseAnalyticsService.logFirebaseEvent("recipe_plus_adult_tapped", null)
                    }
                }

                binding.peopleSelectionLayout.buttonSubtractAdult.setOnClickListener {
                    it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                    // The check reads as not (adults == 0 or (adults == 1 and children == 0)). For
                    // example, 1 adult and 2 children may drop to 0 adults, but 1 adult and 0
                    // children may not, so the total never falls below one through this button.
                    if (recipeDetailViewModel.networkService.isNetworkAvailable() && !((recipeDetailViewModel.mutableAdultCount.value == 0) || (recipeDetailViewModel.mutableAdultCount.value == 1) && (recipeDetailViewModel.mutableChildCount.value == 0))) {
                        recipeDetailViewModel.mutableAdultCount.value = recipeDetailViewModel.mutableAdultCount.value!! - 1
                        FirebaseAnalyticsService.logFirebaseEvent("recipe_minus_adult_tapped", null)
                    }
                }

                binding.peopleSelectionLayout.buttonAddChild.setOnClickListener {
                    it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                    // Mirrors the adult add check: a tap is allowed while the child count is at
                    // most 100.
                    if (recipeDetailViewModel.networkService.isNetworkAvailable() && (recipeDetailViewModel.mutableChildCount.value!! <= 100)) {
                        recipeDetailViewModel.mutableChildCount.value = recipeDetailViewModel.mutableChildCount.value!! + 1
                        FirebaseAnalyticsService.logFirebaseEvent("recipe_plus_children_tapped", null)
                    }
                }

                binding.peopleSelectionLayout.buttonSubtractChild.setOnClickListener {
                    it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                    // Mirrors the adult rule: the last child can be removed only while at least
                    // one adult remains.
                    if (recipeDetailViewModel.networkService.isNetworkAvailable() && !((recipeDetailViewModel.mutableChildCount.value == 0) || (recipeDetailViewModel.mutableChildCount.value == 1) && (recipeDetailViewModel.mutableAdultCount.value == 0))) {
                        recipeDetailViewModel.mutableChildCount.value = recipeDetailViewModel.mutableChildCount.value!! - 1
                        FirebaseAnalyticsService.logFirebaseEvent("recipe_minus_children_tapped", null)
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The local wall-clock time is interpreted in the Europe/Oslo zone, the same way as in
        // onStop, so both ends of the duration share one zone.
        dateTime = ZonedDateTime.ofLocal(LocalDateTime.now(), ZoneId.of("Europe/Oslo"), null)
    }

    override fun onStop() {
        super.onStop()
        // This guard skips logging when onCreate found no recipe and never assigned the id.
        if (::recipeId.isInitialized) {
            val id = recipeId
            // The whole seconds between the onStart and onStop times are sent as a string, e.g. 95
            // seconds gives "95".
            val duration = dateTime.until(ZonedDateTime.ofLocal(LocalDateTime.now(), ZoneId.of("Europe/Oslo"), null), ChronoUnit.SECONDS).toString()
            FirebaseAnalyticsService.logFirebaseEvent("recipe_id_leave_${id.replace("-", "_")}", Bundle().also { it.putString("duration_in_sec", duration) })
        }
    }
}
