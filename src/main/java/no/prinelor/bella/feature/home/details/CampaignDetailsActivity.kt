package no.prinelor.bella.feature.home.details

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import no.prinelor.bella.data.model.CampaignOffer
import no.prinelor.bella.ui.compose.bridging.setThemedContent

class CampaignDetailsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = intent.extras
        // Missing extras, or an offer that cannot be read as CampaignOffer, closes the screen.
        if (args != null) {
            // return finish() leaves onCreate, so content is never set without an offer.
            val offer =
                (if (Build.VERSION.SDK_INT >= 33) {
                    args.getSerializable(ARG_KEY, CampaignOffer::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    args.getSerializable(ARG_KEY) as? CampaignOffer
                }) ?: return finish()

            setThemedContent {
                CampaignOfferScreen(offer)
            }
        } else {
            finish()
        }
    }

    companion object {
        private const val ARG_KEY = "CAMPAIGN_OFFER"

        fun newIntent(context: Context, campaignOffer: CampaignOffer): Intent {
            return Intent(context, CampaignDetailsActivity::class.java).apply {
                putExtras(bundleOf(ARG_KEY to campaignOffer))
            }
        }
    }

}
