package no.prinelor.bella.feature.scanandpay.welcome

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import no.prinelor.bella.feature.scanandpay.control.SPControlAtRegisterActivity
import no.prinelor.bella.feature.scanandpay.control.SPControlActivity
import no.prinelor.bella.feature.scanandpay.control.SPControlFailedActivity
import no.prinelor.bella.feature.scanandpay.control.SPControlSuccessBottomSheet
import no.prinelor.bella.feature.scanandpay.data.SPReceipt
import no.prinelor.bella.feature.scanandpay.gate.SPGateBottomSheet
import no.prinelor.bella.feature.scanandpay.payment.SPPaymentActivity
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingActivity
import no.prinelor.bella.feature.scanandpay.store.locator.SPStoreLocatorActivity
import no.prinelor.bella.tools.extensions.registerForActivityResult
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import org.koin.androidx.viewmodel.ext.android.viewModel

class SPWelcomeFragment : Fragment() {
    private val viewModel by viewModel<SPWelcomeViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        setThemedContent {
            SPWelcomeFragmentContent(viewModel, ::onShoppingButtonClick)
        }

    private val shopPickerLauncher = registerForActivityResult {
        // Shopping starts only after a shop was picked; a cancelled picker ends the flow.
        if (it.resultCode == Activity.RESULT_OK) {
            startShoppingLauncher()
        }
    }

    private val shoppingLauncher = registerForActivityResult {
        if (it.resultCode == Activity.RESULT_OK) {
            it.data?.extras?.apply {
                // getBoolean is false when the key is absent, so only an explicit true starts
                // payment.
                if (getBoolean("REQUEST_PAYMENT")) {
                    paymentLauncher.launch(SPPaymentActivity.newIntent(requireContext()))
                }
            }
        }
    }

    private val paymentLauncher = registerForActivityResult {
        if (it.resultCode == Activity.RESULT_OK) {
            it.data?.extras?.apply {
                // On API 33 and up the typed getSerializable is used; older versions use the
                // deprecated call with a safe cast. Either way a missing or non-SPReceipt value
                // gives null.
                val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getSerializable("RECEIPT_RESULT", SPReceipt::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    getSerializable("RECEIPT_RESULT") as? SPReceipt
                }
                // With no receipt, payment is treated as finished without showing the gate sheet.
                result?.let { receipt ->
                    SPGateBottomSheet()
                        .apply { this.receipt = receipt }
                        .show(childFragmentManager)
                }
            }
        }
    }

    private val controlLauncher = registerForActivityResult {
        if (it.resultCode == Activity.RESULT_OK) {
            // Any result code other than OK or Int.MAX_VALUE does nothing.
            SPControlSuccessBottomSheet()
                .show(childFragmentManager)
        } else if (it.resultCode == Int.MAX_VALUE) {
            // Result code used by the control flow when the control failed
            startActivity(Intent(requireContext(), SPControlFailedActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including the return from each launched activity, so the button
        // reflects the outcome of that flow.
        viewModel.onViewEvent(SPWelcomeViewEvent.Update)
    }

    private fun startShoppingLauncher(){
        shoppingLauncher.launch(Intent(requireContext(), SPShoppingActivity::class.java))
    }

    private fun onShoppingButtonClick() {
        // The button is read at click time, so the action follows the latest view model state.
        when (val button = viewModel.button.value) {
            is SPWelcomeButton.ShowTrip -> {
                // An existing trip goes straight to shopping without the shop picker.
                shoppingLauncher.launch(Intent(requireContext(), SPShoppingActivity::class.java))
            }
            SPWelcomeButton.ShowControl -> {
                controlLauncher.launch(Intent(requireContext(), SPControlActivity::class.java))
            }
            SPWelcomeButton.ShowControlFailed -> {
                startActivity(Intent(requireContext(), SPControlFailedActivity::class.java))
            }
            SPWelcomeButton.ShowPayment -> {
                paymentLauncher.launch(SPPaymentActivity.newIntent(requireContext()))
            }
            SPWelcomeButton.PickShop -> {
                shopPickerLauncher.launch(Intent(requireContext(), SPStoreLocatorActivity::class.java))
            }
            is SPWelcomeButton.ShowControlAtRegister -> {
                startActivity(
                    Intent(requireContext(), SPControlAtRegisterActivity::class.java).apply {
                        putExtra("CART_ID", button.cartId)
                    }
                )
            }
        }
    }
}
