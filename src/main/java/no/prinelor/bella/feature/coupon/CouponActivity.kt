package no.prinelor.bella.feature.coupon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

import no.prinelor.bella.feature.coupon.scanner.ScanCodeActivity
import no.prinelor.bella.feature.scanandpay.dialogs.RescanCodeDialog
import no.prinelor.bella.tools.extensions.registerForActivityResult
import no.prinelor.bella.ui.compose.bridging.setThemedContent

class CouponActivity : AppCompatActivity() {
    val couponViewModel: CouponViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemedContent(this) {
            CouponActivityContent(couponViewModel = couponViewModel)
        }
        // This handles a code given at launch; codes for an already open screen arrive through
        // onNewIntent.
        openDeepLink(intent)
    }

    /**
     * SINGLE_TOP reuses this instance, so the next code is handled here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openDeepLink(intent)
    }

    fun openDeepLink(intent: Intent) {
        val viewModel = couponViewModel

        intent
            .getStringExtra(COUPON_INTENT_TAG)
            ?.let {
                // This value asks for a camera scan and is never submitted as a code.
                if(it == RescanCodeDialog.TAG) {
                    val launcher = registerForActivityResult{
                        // A cancelled scan leaves the entered code untouched.
                        if(it.resultCode == Activity.RESULT_OK) {
                            it.data?.getStringExtra("SCANNER_QR_CODE_KEY")?.let {
                                // Set must come before Submit so the scanned code is the one
                                // submitted.
                                couponViewModel.onViewEvent(EnterCouponCodeViewEvent.Set(it))
                                couponViewModel.onViewEvent(EnterCouponCodeViewEvent.Submit)
                            }
                        }
                    }
                    launcher.launch(Intent(this, ScanCodeActivity::class.java))
                } else {
                    viewModel.onViewEvent(EnterCouponCodeViewEvent.Set(it))
                    viewModel.onViewEvent(EnterCouponCodeViewEvent.Submit)
                }
            }
    }

    companion object {
        private const val COUPON_INTENT_TAG = "COUPON_CODE"

        fun newIntent(context: Context, couponCode: String?) =
            Intent(context, CouponActivity::class.java).apply {
                // With no code, no extra or flag is added and nothing is submitted.
                couponCode?.let {
                    putExtra(COUPON_INTENT_TAG, it)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
            }
    }
}
