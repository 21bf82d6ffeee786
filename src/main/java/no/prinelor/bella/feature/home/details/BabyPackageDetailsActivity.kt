/*
 * Opens a screen for a baby-package discount offer. newIntent puts an optional DiscountOffer into
 * the intent extras, and onCreate reads it back and passes it, possibly null, to the Compose
 * screen BabyPackageExplanationActivity.
 */
package no.prinelor.bella.feature.home.details

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.ui.compose.bridging.setThemedContent

class BabyPackageDetailsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing intent or extras bundle yields null. Below API 33 the safe cast also turns a
        // value of another type into null instead of throwing.
        val offer = intent?.extras?.let { extras ->
            if (Build.VERSION.SDK_INT >= 33) {
                extras.getSerializable(EXTRA_DISCOUNT_OFFER, DiscountOffer::class.java)
            } else {
                @Suppress("DEPRECATION")
                extras.getSerializable(EXTRA_DISCOUNT_OFFER) as? DiscountOffer
            }
        }

        setThemedContent {
            BabyPackageExplanationActivity(offer)
        }
    }

    companion object {
        private const val EXTRA_DISCOUNT_OFFER = "OFFER_EXTRA"

        /**
         * A null offer is allowed, and the screen then shows its built-in content.
         */
        fun newIntent(context: Context, offer: DiscountOffer?): Intent =
            Intent(context, BabyPackageDetailsActivity::class.java).apply {
                putExtras(
                    bundleOf(
                        EXTRA_DISCOUNT_OFFER to offer
                    )
                )
            }
    }
}
