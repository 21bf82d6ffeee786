/*
 * Takes a coupon code from the launching intent or from the scanner and feeds it to
 * CouponViewModel as a Set event followed by a Submit event. The view model's effects then drive a
 * Compose navigation graph that goes from the code entry screen to a confirm screen. They can also
 * start the skann onboarding and payment method activities. Every path that succeeds finishes the
 * activity with RESULT_OK and a "COUPON_CODE" extra. The activity and its composable share one
 * view model instance, so events sent from onCreate, onNewIntent or the scan result reach the same
 * state that the screens show.
 */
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
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.google.gson.Gson
import kotlinx.coroutines.flow.map
import no.rema.bella.R
import no.prinelor.bella.data.model.Coupon
import no.prinelor.bella.data.model.ServiceMessage
import no.prinelor.bella.feature.banner.Banners
import no.prinelor.bella.feature.coupon.screens.ActivateCouponOfferScreen
import no.prinelor.bella.feature.coupon.screens.EnterCouponCodeScreen
import no.prinelor.bella.feature.scanandpay.activation.SPOnboardingActivity
import no.prinelor.bella.feature.scanandpay.activation.SPPaymentMethodRequiredActivity
import no.prinelor.bella.tools.extensions.getActivity
import no.prinelor.bella.tools.extensions.slidingComposable
import no.prinelor.bella.ui.compose.component.RemaTopAppBar
import no.prinelor.bella.ui.compose.tools.rememberSimpleLauncherForActivityResult

class CouponActivity : AppCompatActivity() {
    /**
     * Koin scopes this instance to the activity, so it survives recreation and is the same object
     * passed into CouponActivityContent.
     */
    val couponViewModel: CouponViewModel by viewModel()

    // Registered with the activity, as a result launcher must be before it starts: a code for an
    // already open screen arrives through onNewIntent.
    private val scanLauncher = registerForActivityResult{
        if(it.resultCode == Activity.RESULT_OK) {
            // Nothing is submitted when the scanner returns no code or the scan is cancelled.
            it.data?.getStringExtra("SCANNER_QR_CODE_KEY")?.let {
                couponViewModel.onViewEvent(EnterCouponCodeViewEvent.Set(it))
                couponViewModel.onViewEvent(EnterCouponCodeViewEvent.Submit)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemedContent {
            CouponActivityContent(couponViewModel = couponViewModel)
        }
        // On recreation the bundle is non-null, so the deep link is not replayed and the same code
        // is not submitted twice.
        if (savedInstanceState == null) {
            openDeepLink(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openDeepLink(intent)
    }

    /**
     * Set must come before Submit so that the submit acts on the new code. The
     * RescanCodeDialog.TAG marker opens the scanner instead of being treated as a code.
     */
    fun openDeepLink(intent: Intent) {
        val viewModel = couponViewModel

        intent
            .getStringExtra(COUPON_INTENT_TAG)
            ?.let {
                if(it == RescanCodeDialog.TAG) {
                    scanLauncher.launch(Intent(this, ScanCodeActivity::class.java))
                } else {
                    viewModel.onViewEvent(EnterCouponCodeViewEvent.Set(it))
                    viewModel.onViewEvent(EnterCouponCodeViewEvent.Submit)
                }
            }
    }

    companion object {
        private const val COUPON_INTENT_TAG = "COUPON_CODE"

        /**
         * SINGLE_TOP is added only when a code is given. With that flag an instance already on top
         * receives the code in onNewIntent rather than a second instance being stacked.
         */
        fun newIntent(context: Context, couponCode: String?) =
            Intent(context, CouponActivity::class.java).apply {
                couponCode?.let {
                    putExtra(COUPON_INTENT_TAG, it)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
            }
    }
}

@Composable
fun CouponActivityContent(couponViewModel: CouponViewModel) {

    // Results and finish calls go to the hosting activity, not to the Compose context.
    val activity = LocalContext.current.getActivity()!!

    val navController = rememberNavController()
    val viewEffect = couponViewModel.viewEffect.collectAsState()

    // Declared before spActivationFlowLauncher, because that launcher's callback launches this
    // one.
    val spAddPaymentMethodFlowLauncher =
        rememberSimpleLauncherForActivityResult { it ->
            // Whatever the outcome of adding a payment method, return the plain skann code
            with(Intent()) {
                putExtra("COUPON_CODE", "skann")
                activity.setResult(Activity.RESULT_OK, this)
            }
            activity.finish()
        }

    // A result other than RESULT_OK leaves the user on the coupon screens with no result set.
    val spActivationFlowLauncher =
        rememberSimpleLauncherForActivityResult { it ->
            if (it.resultCode == Activity.RESULT_OK) {
                // After successful skann activation, continue with adding a payment method
                with(Intent(activity, SPPaymentMethodRequiredActivity::class.java)) {
                    spAddPaymentMethodFlowLauncher.launch(this)
                }

            }
        }

    // Keyed on the effect object, so each new emission re-runs this block. The null branch handles
    // the case where getContentIfNotHandled yields nothing. For ActivatedRemoteCoupon, the Coupon
    // is sent as URI-encoded JSON in the route so that characters such as "/" cannot break the
    // "coupon/{coupon}/confirm" pattern.
    LaunchedEffect(viewEffect.value) {
        with (viewEffect.value.getContentIfNotHandled()) {
            when (this) {
                is ActivationViewEffect.ActivatedRemoteCoupon -> navController.navigate("coupon/${Uri.encode(Gson().toJson(this.coupon))}/confirm")

                ActivationViewEffect.SPStartActivation ->
                    /**
                     * Start up Scan Pay onboarding flow and return the result
                     * */
                    Intent(activity, SPOnboardingActivity::class.java)
                        .apply { spActivationFlowLauncher.launch(this) }


                is ActivationViewEffect.SPActivated -> {
                    // Return the part of the activation code after the skann prefix
                    val skannCode = code.split("skann_skann:").getOrElse(1) { "" }
                    // For example, "skann_skann:ABC" splits into "" and "ABC", so the result is
                    // "skannABC". A code without the prefix gives one element, which falls back to
                    // "" and returns just "skann".
                    with (Intent()) {
                        putExtra("COUPON_CODE", "skann" + skannCode)
                        activity.setResult(Activity.RESULT_OK, this)
                        activity.finish()
                    }
                }

                null -> {}
            }
        }
    }

    // Title of the current destination
    val title = remember {
        // The flow is kept in remember so it is not rebuilt on recomposition. The title starts as
        // "" until the first back stack entry arrives.
        navController.currentBackStackEntryFlow.map {
            val route = it.destination.route ?: ""
            val resId = when {
                route == "coupon" -> R.string.enter_coupon_title
                // This matches the "coupon/{coupon}/confirm" route. Any other route gets an empty
                // title.
                route.endsWith("confirm") -> R.string.confirm_coupon_title
                else -> null
            }
            resId?.let { id -> navController.context.getString(id) } ?: ""
        }
    }.collectAsState("")

    Scaffold(
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                RemaTopAppBar(
                    title = title.value,
                    onClickBack = {
                        if (!navController.popBackStack()) {
                            // popBackStack returns false at the start destination, so pressing
                            // back there closes the activity.
                            navController.context.getActivity()?.finish()
                        }
                    },
                )
                // Shows service messages for the AEKODE location above the screens.
                Banners(
                    serviceMessageLocation = ServiceMessage.Location.AEKODE
                )
            }
        },
    ) { paddingValues ->
        NavHost(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize(),
            navController = navController,
            startDestination = "coupon",
        ) {
            // This is the start destination, so it is what the user sees first.
            slidingComposable("coupon") {
                EnterCouponCodeScreen(couponViewModel)
            }
            slidingComposable(
                "coupon/{coupon}/confirm",
                listOf(navArgument("coupon") { type = NavType.StringType })
            ) {
                // The argument holds the JSON from the navigate call. Uri.encode is undone by
                // navigation before it reaches here, so Gson can parse it directly.
                val couponJson = it.arguments?.getString("coupon")
                val coupon = Gson().fromJson(couponJson, Coupon::class.java)!!
                ActivateCouponOfferScreen(coupon) {
                    Intent().apply {
                        // The confirmed coupon's own code is returned, not the text the user
                        // typed.
                        putExtra("COUPON_CODE", coupon.code)
                        activity.setResult(Activity.RESULT_OK, this)
                        activity.finish()
                    }
                }
            }
        }
    }
}
