/*
 * Lets the user rate and comment on a promotion. The view model supplies a saved review, which
 * fills the form once. The send area appears when the star rating is positive. The arguments feed
 * both the view model (activator) and getReview, whose review is posted when the view is
 * destroyed. Typing and revealing the send area both publish a scroll-down fragment result, and a
 * matching message result finishes the hosting activity.
 */
package no.prinelor.bella.feature.home.details

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import no.prinelor.bella.tools.extensions.observeForMsgResult
import kotlinx.coroutines.launch
import no.rema.bella.R
import no.prinelor.bella.data.remote.api.relevate.model.PPReview
import no.prinelor.bella.databinding.FragmentPromotionReviewBinding
import no.prinelor.bella.service.usecase.PostPlayReviewUseCase
import no.prinelor.bella.tools.delegates.FragmentNullableArgumentDelegate
import no.prinelor.bella.tools.delegates.viewBinding
import no.prinelor.bella.tools.extensions.observe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PromotionReviewFragment() : Fragment(R.layout.fragment_promotion_review) {

    /**
     * activator is passed to the view model when it is first created, so it must be set before the
     * view model is first used.
     */
    var activator: String? by FragmentNullableArgumentDelegate()
    var offerType: String? by FragmentNullableArgumentDelegate()
    var offerId: String? by FragmentNullableArgumentDelegate()


    private val binding by viewBinding(FragmentPromotionReviewBinding::bind)
    private val viewModel: PromotionReviewViewModel by viewModel {
        parametersOf(activator)
    }

    private val postPlayReviewUseCase: PostPlayReviewUseCase by inject()

    /**
     * A missing activator or offerType becomes an empty string, and a null rating becomes "0"; a
     * rating of 4 is sent as "4".
     */
    private fun getReview(): PPReview {
        return PPReview(
            activator = activator.orEmpty(),
            rating = (binding.ratingBar.getRating() ?: 0).toString(),
            comment = binding.editReviewText.text.toString(),
            offerType = offerType.orEmpty()
        )
    }

    override fun onDestroyView() {
        // getReview reads the binding, so it runs before super; the review is posted whenever the
        // view goes away, whether or not send was pressed.
        viewModel.postReview(getReview())
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Closing the offers bottom sheet also closes the hosting activity
        observeForMsgResult(this) { msgTitle, _ ->
            if (msgTitle == getString(R.string.relevant_discount_offers_bottom_sheet_title)) {
                activity?.finish()
            }
        }
        observe(viewModel.currentPPReview) { review ->
            review?.let {
                // Only the first non-null review fills the form; later ones are ignored while the
                // layout is visible, so user edits stay. A rating of "3" gives 3 and shows the
                // send area, while null or "abc" gives 0 and keeps it hidden.
                if (binding.reviewLayout.visibility != View.VISIBLE) {
                    binding.reviewLayout.visibility = View.VISIBLE
                    val rating = it.rating?.toIntOrNull() ?: 0
                    if (rating > 0) {
                        showSendButtonUI(binding)
                    }
                    binding.ratingBar.setRating(rating)
                    updateReviewInputBackground()
                }
            }
        }
        // The send area is only ever revealed here, never hidden again if the rating drops.
        binding.ratingBar.setOnRatingChangeListener { rating ->
            if (rating != null && rating > 0) {
                showSendButtonUI(binding)
            }
        }
        binding.sendButton.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                // Runs in the view's lifecycle scope, so it is cancelled with the view; the review
                // itself is posted from onDestroyView.
                postPlayReviewUseCase(requireActivity())
            }
        }
        binding.editReviewText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Fires on every edit with an empty bundle, asking the parent listening on this
                // key to scroll down.
                setFragmentResult("SCROLL_DOWN_REQUEST_KEY", bundleOf())
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateReviewInputBackground()
            }
        })
    }

    private fun showSendButtonUI(binding: FragmentPromotionReviewBinding) {
        binding.reviewContainer.visibility = View.VISIBLE
        binding.muchText.setTextColor(ContextCompat.getColor(binding.rootView.context, R.color.colorStarOrange))
        binding.littleText.setTextColor(ContextCompat.getColor(binding.rootView.context, R.color.colorStarOrange))
        setFragmentResult("SCROLL_DOWN_REQUEST_KEY", bundleOf())
    }

    private fun updateReviewInputBackground() {
        val ctx = requireContext()
        val reviewText = binding.editReviewText.text

        // Only text with a non-whitespace character turns the background blue, so "  " stays grey.
        val backgroundRes = if (!reviewText.isNullOrBlank()) {
            R.drawable.background_light_blue_rounded
        } else {
            R.drawable.background_light_grey_rounded
        }
        binding.editReviewText.background = ContextCompat.getDrawable(ctx, backgroundRes)
    }

    companion object
}
