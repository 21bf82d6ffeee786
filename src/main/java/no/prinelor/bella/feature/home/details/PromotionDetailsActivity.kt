/*
 * Shows the detail screen for one discount offer carried in the launching intent. onCreate reads
 * the offer once, fills the image, header, description, packing size and percentage badge, and
 * sets up an optional campaign button that either opens a consent screen after an asynchronous
 * lookup or opens a web link. An observer on the view model's promotionsDetailLiveData switches
 * between a refund layout, an embedded review fragment and a toolbar reset. At the end, onCreate
 * picks an event from the offer's type and sets it on promotionDetailLiveEvent, after that
 * observer is registered.
 */
package no.prinelor.bella.feature.home.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import com.ablanco.zoomy.Zoomy
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import no.rema.bella.R
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.databinding.ActivityPromotionDetailsBinding
import no.prinelor.bella.feature.consent.ConsentDetailsActivity
import no.prinelor.bella.feature.holiday.HolidayAnimationUseCase
import no.prinelor.bella.feature.holiday.holidayAnimationUseCase
import no.prinelor.bella.feature.holiday.observeHolidayFall
import no.prinelor.bella.feature.holiday.observeHolidayMood
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.service.usecase.MazeConsentUseCase
import no.prinelor.bella.tools.FormatUtil
import no.prinelor.bella.tools.delegates.ActivityIntentArgDelegate
import no.prinelor.bella.tools.extensions.dpAsPx
import no.prinelor.bella.tools.extensions.openLink
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PromotionDetailsActivity : AppCompatActivity() {

    private val holidayAnimationUseCase: HolidayAnimationUseCase by holidayAnimationUseCase()

    // Inflates the layout and sets it as the content view on first access
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityPromotionDetailsBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }
    /**
     * Read from the launching intent's extras under DISCOUNT_OFFER_EXTRA, the key newIntent
     * writes.
     */
    private val discountOffer: DiscountOffer by ActivityIntentArgDelegate<DiscountOffer>(DISCOUNT_OFFER_EXTRA, null)

    /**
     * The offer is handed to the view model as a Koin parameter, so the first access to the view
     * model also resolves discountOffer.
     */
    private val promotionsDetailViewModel: PromotionDetailViewModel by viewModel {
        parametersOf(discountOffer)
    }
    private val mazeConsentUseCase: MazeConsentUseCase by inject()

    companion object {

        private const val DISCOUNT_OFFER_EXTRA = "discountOfferExtra"
        // bundleOf throws IllegalArgumentException for value types a Bundle cannot hold, so
        // DiscountOffer must be a type it accepts.
        fun newIntent(context: Context, offer: DiscountOffer): Intent {
            return Intent(context, PromotionDetailsActivity::class.java).apply {
                val args = bundleOf(DISCOUNT_OFFER_EXTRA to offer)
                putExtras(args)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbarPromotions.toolbarPromotions)
        // Closing goes through the back dispatcher, so any registered back callbacks run just as
        // they do for the system back button.
        binding.toolbarPromotions.buttonCloseToolbar.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Holiday mood and falling animations run only for offers that are not marked important;
        // the fall observer gets an empty list as its third argument.
        if(!discountOffer.isOfferImportant()) {
            observeHolidayMood(holidayAnimationUseCase, binding.moodAnimationView)
            observeHolidayFall(
                holidayAnimationUseCase.fallEvent,
                binding.fallAnimationView,
                emptyList()
            )
        }

        intent ?: return
        val activator = discountOffer.activator
        val discountHeaderText = discountOffer.discountHeaderText
        val discountDescriptionText = discountOffer.discountDescriptionText
        // Only ten-percent offers get a percentage string; any other offer gets "", which later
        // hides the discount badge.
        val percentage = if (discountOffer.isTenPcOffer()) FormatUtil.formatPercent(discountOffer.value) else ""
        val campaignAction = discountOffer.offerHeader.code
        val offerId = discountOffer.id
        // The packing size is kept only for a non-group offer with exactly one GTIN. With two
        // GTINs the chain yields null, and the unit label gets null text.
        val packingSize = if (!discountOffer.isGroupOffer() && discountOffer.gtins.size == 1) {
            discountOffer
        } else {
            null
        }?.article?.packingSize
        val buttonText = discountOffer.buttonText
        val url = discountOffer.urlMarketing
        val marketingObjective = discountOffer.marketingObjective

        promotionsDetailViewModel.promotionsDetailLiveData.observe(this) { event ->
            when (event) {
                // Recipe offers keep the default layout.
                LoadRecipeUI -> {}
                // For refund offers the product image and the normal header, description, badge
                // and review container are hidden. The refund background, formatted amount, header
                // and body text are shown in their place.
                LoadRefundUI -> {
                    if (discountOffer.isOfferRefundType()) {
                        with(binding) {
                            val value = getString(
                                R.string.refund_amount,
                                FormatUtil.formatDoublePrice(discountOffer.value)
                            )
                            promotionDetailRefundValue.text = value

                            discountDetailImage.isGone = true

                            refundDetailBackground.visibility = View.VISIBLE
                            promotionDetailRefundValue.visibility = View.VISIBLE
                            refundHeader.visibility = View.VISIBLE
                            refundHeader.text = discountOffer.discountHeaderText

                            val headerDescription = discountOffer.discountDescriptionText
                            refundBodyText.text = headerDescription
                            refundBodyText.visibility = View.VISIBLE

                            discountContainer.visibility = View.GONE
                            reviewFragmentContainer.visibility = View.GONE
                            discountDetailHeader.visibility = View.GONE
                            discountDetailDescription.visibility = View.GONE
                        }
                    }
                }
                LoadReviewUI -> {
                    // allowStateLoss lets the commit go ahead even after the activity's state has
                    // been saved, instead of throwing.
                    supportFragmentManager.commit(allowStateLoss = true) {
                        replace(
                            binding.reviewFragmentContainer.id,
                            PromotionReviewFragment().apply {
                                // These values were captured from the offer before the observer
                                // was registered.
                                this.activator = activator
                                this.offerType = marketingObjective
                                this.offerId = offerId
                            }, "PromotionReviewFragment"
                        )
                    }
                }
                // Sets the same toolbar as the support action bar again.
                ShowXmasToolbarEvent -> setSupportActionBar(binding.toolbarPromotions.toolbarPromotions)
            }
        }

        // The push image takes priority over the regular image. A blank or empty URL becomes null,
        // so Picasso shows the placeholder instead of attempting a request.
        Picasso.get()
            .load((discountOffer.pushImageUrl ?: discountOffer.imageUrl).takeIf { !it.isNullOrBlank() })
            .error(R.drawable.ic_placeholder_promotions)
            .placeholder(R.drawable.ic_placeholder_promotions)
            .into(
                binding.discountDetailImage,
                object : Callback {
                    override fun onError(e: Exception?) = Unit

                    // After a successful load, ten-percent offers get a fixed 294dp height,
                    // wrap-content width and a 16dp top margin; the other margins are kept.
                    // Assigning layoutParams back makes the view lay out again.
                    override fun onSuccess() {
                        if (discountOffer.isTenPcOffer()) {
                            with(binding.discountDetailImage) {
                                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                                layoutParams.height = 294.dpAsPx()
                                layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                                layoutParams.setMargins(
                                    layoutParams.leftMargin,
                                    16.dpAsPx(),
                                    layoutParams.rightMargin,
                                    layoutParams.bottomMargin
                                )
                                this.layoutParams = layoutParams
                            }
                        }
                    }
                })
        // Enables pinch-to-zoom on the detail image.
        Zoomy.Builder(this)
            .target(binding.discountDetailImage).register()

        when {
            // An empty string (not a ten-percent offer) or a formatted "0" hides the badge; any
            // other value is shown with a leading minus sign.
            percentage.isEmpty() || percentage == "0" -> {
                binding.discountContainer.visibility = View.GONE
            }
            else -> {
                binding.discountValue.text = "-$percentage"
            }
        }
        binding.discountDetailUnit.text = packingSize
        binding.discountDetailHeader.text = discountHeaderText
        binding.discountDetailDescription.text = discountDescriptionText
        binding.toolbarPromotions.toolbarTitle.text = discountHeaderText

        with(binding) {
            when {
                // A URL containing "consent_maze" takes priority over the web-link case, even when
                // buttonText is empty. The consent is fetched in lifecycleScope, so the lookup is
                // cancelled if the activity is destroyed, and the button appears only when a
                // consent comes back.
                url?.contains("consent_maze") == true -> {
                    lifecycleScope.launch {
                        val mazeConsent = mazeConsentUseCase.getMazeConsent()

                        if (mazeConsent != null) {
                            promotionCampaignButton.apply {
                                text = buttonText
                                isVisible = true
                                setOnClickListener {
                                    startActivity(ConsentDetailsActivity.getIntent(this@PromotionDetailsActivity, mazeConsent))
                                }
                            }
                        }
                    }
                }
                // A plain link needs both a URL and button text, and the URL must match
                // Patterns.WEB_URL. Otherwise the button keeps its visibility from the layout.
                !url.isNullOrEmpty() && !buttonText.isNullOrEmpty() -> {
                    if (Patterns.WEB_URL.matcher(url).matches()) {
                        promotionCampaignButton.apply {
                            text = buttonText
                            isVisible = true
                            setOnClickListener {
                                openLink(url)
                            }
                        }
                    }
                }
            }
        }

        // The price-cut tap event is logged only when the offer header code is exactly "1".
        if (campaignAction == "1") {
            val eventParams =
                bundleOf("offerTitle" to discountHeaderText, "offerId" to offerId)
            FirebaseAnalyticsService.logFirebaseEvent(
                "price_cut_offer_tapped",
                eventParams
            )
        }

        // The listener is tied to this activity's lifecycle. post defers the scroll until pending
        // layout passes have run, so fullScroll reaches the real bottom of the content.
        supportFragmentManager.setFragmentResultListener(
            "SCROLL_DOWN_REQUEST_KEY",
            this
        ) { _, _ ->
            binding.scrollViewDiscountDescription.post {
                with(binding) {
                    scrollViewDiscountDescription.fullScroll(View.FOCUS_DOWN)
                }
            }
        }

        when {
            // The order of checks decides the screen variant: recipe, then refund, then
            // ten-percent or personal price cut. An offer that matches several checks gets only
            // the first matching branch.
            promotionsDetailViewModel.discountOffer.isOfferRecipeType() -> {
                promotionsDetailViewModel.promotionDetailLiveEvent.setValue(LoadRecipeUI)
                FirebaseAnalyticsService.logFirebaseEvent("recipe_detail_did_load", null)
            }
            promotionsDetailViewModel.discountOffer.isOfferRefundType() -> {
                promotionsDetailViewModel.promotionDetailLiveEvent.setValue(LoadRefundUI)
            }
            promotionsDetailViewModel.discountOffer.isTenPcOffer() || promotionsDetailViewModel.discountOffer.isPersonalPriceCut() -> {
                // Fruit-and-vegetable ten-percent offers and diaper cuts are left out, so their
                // review fragment is never added.
                if (!promotionsDetailViewModel.discountOffer.is10PercentFruitAndVegOffer() && !promotionsDetailViewModel.discountOffer.isDiaperCut()) {
                    promotionsDetailViewModel.promotionDetailLiveEvent.setValue(LoadReviewUI)
                }
            }
        }
    }
}
