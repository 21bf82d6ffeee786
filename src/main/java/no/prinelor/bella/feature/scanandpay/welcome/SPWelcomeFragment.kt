/*
 * Shows the scan-and-pay welcome screen and sends the user into the right next step of the flow.
 * The fragment draws the Compose content from SPWelcomeViewModel and passes in one click handler.
 * That handler picks an activity based on the view model's current button value. The result
 * launchers chain the steps together: a picked store leads to shopping, a shopping result that
 * asks for payment leads to payment, and a payment receipt leads to the gate sheet. The control
 * result opens either a success sheet or the failed screen. Every onResume sends an Update event,
 * so the state is refreshed after returning from any of these screens.
 */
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
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.aera.wallet.SPWalletActivity
import no.prinelor.bella.feature.scanandpay.bottomSheets.SPFAQBottomSheet
import no.prinelor.bella.tools.extensions.getActivity
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaOutlinedButton
import no.prinelor.bella.ui.compose.component.RemaTextButton
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

class SPWelcomeFragment : Fragment() {
    /**
     * Resolved lazily through Koin's viewModel delegate, so the same instance serves the
     * composable content and the click handler.
     */
    private val viewModel by viewModel<SPWelcomeViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        setThemedContent {
            // The method reference keeps navigation inside the fragment, and the composable only
            // reports clicks.
            SPWelcomeFragmentContent(viewModel, ::onShoppingButtonClick)
        }

    /**
     * The launchers are property initializers, so they are registered while the fragment is built,
     * before any lifecycle callback. Here, only RESULT_OK from the store locator moves on to
     * shopping, and a cancel leaves the welcome screen as it was.
     */
    private val shopPickerLauncher = registerForActivityResult {
        if (it.resultCode == Activity.RESULT_OK) {
            startShoppingLauncher()
        }
    }

    /**
     * Chains into payment only when the shopping screen returns RESULT_OK and its extras hold
     * REQUEST_PAYMENT as true. getBoolean gives false for a missing key, so a result without that
     * flag does nothing.
     */
    val shoppingLauncher = registerForActivityResult {
        if (it.resultCode == Activity.RESULT_OK) {
            it.data?.extras?.apply {
                if (getBoolean("REQUEST_PAYMENT")) {
                    // paymentLauncher is declared below this line, but this lambda only runs when
                    // a result arrives, which is after every property has been initialised.
                    paymentLauncher.launch(SPPaymentActivity.newIntent(requireContext()))
                }
            }
        }
    }

    private val paymentLauncher = registerForActivityResult {
        if (it.resultCode == Activity.RESULT_OK) {
            it.data?.extras?.apply {
                // From API 33 the typed getSerializable is used. Older versions fall back to the
                // deprecated untyped call with a safe cast, so a value of the wrong type becomes
                // null instead of throwing.
                val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getSerializable("RECEIPT_RESULT", SPReceipt::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    getSerializable("RECEIPT_RESULT") as? SPReceipt
                }
                // The gate sheet is shown only when a receipt was returned. The receipt is set
                // before show, and the sheet goes into childFragmentManager, so it belongs to this
                // fragment.
                result?.let { receipt ->
                    SPGateBottomSheet()
                        .apply { this.receipt = receipt }
                        .show(childFragmentManager)
                }
            }
        }
    }

    /**
     * RESULT_OK shows the success sheet and Int.MAX_VALUE opens the failed screen. Any other code,
     * such as a cancel, leaves the screen unchanged.
     */
    private val controlLauncher = registerForActivityResult {
        if (it.resultCode == Activity.RESULT_OK) {
            SPControlSuccessBottomSheet()
                .show(childFragmentManager)
        } else if (it.resultCode == Int.MAX_VALUE) {
            // Result code used by the control flow when the control failed
            startActivity(Intent(requireContext(), SPControlFailedActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including when coming back from the activities started here and
        // from the wallet, so the button label and busy state match the latest data.
        viewModel.onViewEvent(SPWelcomeViewEvent.Update)
    }

    /**
     * Starts the same shopping intent as the ShowTrip branch, and its result goes through
     * shoppingLauncher as well.
     */
    private fun startShoppingLauncher(){
        shoppingLauncher.launch(Intent(requireContext(), SPShoppingActivity::class.java))
    }

    private fun onShoppingButtonClick() {
        // Reads the StateFlow's value at the moment of the click, not the Compose-collected copy.
        // The `is` checks match types that carry data, and the other branches compare by equality.
        when (val button = viewModel.button.value) {
            is SPWelcomeButton.ShowTrip -> {
                shoppingLauncher.launch(Intent(requireContext(), SPShoppingActivity::class.java))
            }
            SPWelcomeButton.ShowControl -> {
                controlLauncher.launch(Intent(requireContext(), SPControlActivity::class.java))
            }
            SPWelcomeButton.ShowControlFailed -> {
                // Started without a result launcher, just like the failure path in
                // controlLauncher.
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
                        // The cart id travels as the CART_ID extra, and no result from this
                        // activity is observed.
                        putExtra("CART_ID", button.cartId)
                    }
                )
            }
        }
    }
}

/**
 * Draws the main button: a fixed icon slot that fades a spinner in and out while isBusy is true,
 * then a label that depends on the button state.
 */
@Composable
private fun SPButton(
    viewModel: SPWelcomeViewModel,
    onClick: () -> Unit,
) {
    val button by viewModel.button.collectAsState()
    val isBusy by viewModel.isBusy.collectAsState()

    RemaButton(onClick = onClick) {

        // The slot size stays fixed even when it is empty, so the label does not move as the
        // spinner appears or disappears.
        val animatedButtonIconSize = Modifier
            .padding(end = 8.dp)
            .size(16.dp)

        // Cross-fades over 440 ms in each direction. When not busy, the content is empty but the
        // 16 dp slot remains.
        AnimatedContent(
            modifier = animatedButtonIconSize,
            targetState = isBusy,
            transitionSpec = { fadeIn(tween(440)).togetherWith(fadeOut(tween(440))) },
            label = "spButtonAnimation"
        ) { inProgress ->
            if (inProgress) CircularProgressIndicator()
        }

        Text(
            text = when (button) {
                // PickShop uses the start label, and every other button state uses the continue
                // label. animateContentSize smooths the width change between the two labels.
                SPWelcomeButton.PickShop -> stringResource(id = R.string.sp_welcome_button_start)
                else -> stringResource(id = R.string.sp_welcome_button_continue)
            },
            modifier = Modifier.animateContentSize()
        )
        // Balances the leading slot (8 dp padding plus 16 dp icon gives 24 dp), so the label sits
        // centred in the button.
        Spacer(Modifier.width(24.dp))
    }
}

/**
 * Lays out a scaffold with the branding top bar and a scrollable column. The column holds the
 * illustration, a panel with the three actions, and a spacer that continues the panel's background
 * colour.
 */
@Composable
fun SPWelcomeFragmentContent(viewModel: SPWelcomeViewModel, onShoppingButtonClick: () -> Unit) {
    val context = LocalContext.current

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        stringResource(R.string.branding_sp),
                        style = LocalTypography.current.h1
                    )
                },
                navigationIcon = {
                    Image(
                        modifier = Modifier.padding(start = 24.dp),
                        painter = painterResource(R.drawable.logo_rema),
                        contentDescription = stringResource(R.string.content_descr_branding_logo),
                    )
                },
            )
        }) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Full-width illustration drawn on the surface background colour.
            Image(
                painter = painterResource(id = R.drawable.background_sp_welcome),
                contentDescription = stringResource(R.string.ill_sp_welcome_content_descr),
                modifier = Modifier
                    .background(LocalColors.current.backgroundSurface, RectangleShape)
                    .fillMaxWidth()
            )

            Column(
                modifier = Modifier
                    .background(LocalColors.current.ill.backgroundPrimary, RectangleShape)
                    .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                SPButton(viewModel, onShoppingButtonClick)

                RemaOutlinedButton(
                    text = stringResource(id = R.string.sp_welcome_button_add_payment_method),
                    onClick = { context.startActivity(SPWalletActivity.newIntent(context)) },
                )

                RemaTextButton(
                    stringResource(R.string.sp_welcome_button_tutorial),
                    onClick = {
                        context.getActivity()?.supportFragmentManager?.let {
                            SPFAQBottomSheet().show(it)
                        }
                    },
                    textDecoration = TextDecoration.Underline
                )
            }

            // Takes the leftover weighted space and paints it in the panel's background colour.
            Spacer(
                Modifier
                    .weight(1f)
                    .background(LocalColors.current.ill.backgroundPrimary, RectangleShape)
            )
        }
    }
}
