/*
 * Shows a group of offers and items as a grid or a list, chosen by the code of a
 * DiscountOffer.Header passed in the launching intent's extras. The screens report taps back
 * through onItemClick. onItemClick routes each item kind to a details activity, a link, a removal
 * dialog, or nothing. A result from the removal dialog, observed in onCreate, closes this screen
 * with a result code for the caller.
 */
package no.prinelor.bella.feature.home.group

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.feature.home.dashboard.EnsureBabyPackageRemoval
import no.prinelor.bella.feature.home.details.BabyPackageDetailsActivity
import no.prinelor.bella.feature.home.details.CampaignDetailsActivity
import no.prinelor.bella.feature.home.details.PromotionDetailsActivity
import no.prinelor.bella.feature.home.group.item.GroupItem
import no.prinelor.bella.feature.home.group.screen.GroupGridScreen
import no.prinelor.bella.feature.home.group.screen.GroupListScreen
import no.prinelor.bella.tools.extensions.observeForFragmentResultCode
import no.prinelor.bella.tools.extensions.openLink
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.setThemedContent

class GroupActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        val header =
            if (extras != null) {
                // From API 33 the typed getSerializable is used. Older versions use the deprecated
                // untyped call with a safe cast, so a value of another type yields null, as a
                // missing value does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    extras.getSerializable(PARAM_HEADER_CODE, DiscountOffer.Header::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    extras.getSerializable(PARAM_HEADER_CODE) as? DiscountOffer.Header
                }
            } else {
                null
            }
        // Without a usable header there is nothing to show, so the activity finishes at once.
        if (header != null) {
            setThemedContent {
                // Only the products code and the campaign dummy code get the grid layout. Every
                // other code falls back to the list, and both layouts share the same click
                // handler.
                when (header.code) {
                    HEADER_CODE_PRODUCTS -> {
                        GroupGridScreen(
                            header = header,
                            onItemClick = ::onItemClick,
                        )
                    }
                    HEADER_CODE_CAMPAIGN_DUMMY -> {
                        GroupGridScreen(
                            header = header,
                            onItemClick = ::onItemClick,
                        )
                    }
                    else -> {
                        GroupListScreen(
                            header = header,
                            onItemClick = ::onItemClick,
                        )
                    }
                }
            }

            // Close this screen once the baby package removal dialog reports result code 1
            observeForFragmentResultCode(EnsureBabyPackageRemoval.TAG) { resultCode ->
                if (resultCode == 1) {
                    // The caller receives Int.MAX_VALUE as the result code before this activity
                    // closes.
                    setResult(Int.MAX_VALUE)
                    finish()
                }
            }
        } else {
            finish()
        }
    }

    private fun onItemClick(item: GroupItem) {
        when (item) {
            is GroupItem.BabyPackageRemove -> EnsureBabyPackageRemoval().show(supportFragmentManager)
            is GroupItem.BabyPackageExplanation -> startActivity(BabyPackageDetailsActivity.newIntent(this, null))
            is GroupItem.DiscountOffer -> {
                val offer = item.offer
                startActivity(
                    if (offer.offerHeader.code == BABY_PACKAGE_OFFER) {
                        BabyPackageDetailsActivity.newIntent(this, offer)
                    } else {
                        PromotionDetailsActivity.newIntent(this, offer)
                    },
                )
            }
            is GroupItem.CampaignOffer -> {
                startActivity(CampaignDetailsActivity.newIntent(this, item.offer))
            }
            is GroupItem.LocalCampaignUrl -> {
                openLink(item.url)
            }
            is GroupItem.CampaignDisclaimer -> Unit
            is GroupItem.Header -> Unit
            is GroupItem.EndOfList -> Unit
        }
    }

    companion object {
        /**
         * Intent extra key under which callers must put a Serializable DiscountOffer.Header.
         */
        const val PARAM_HEADER_CODE = "PARAM_HEADER_CODE"

        private const val HEADER_CODE_PRODUCTS = "2704"
        private const val HEADER_CODE_CAMPAIGN_DUMMY = "HEADER_CODE_CAMPAIGN_DUMMY"
        private const val BABY_PACKAGE_OFFER = "11"
    }
}
