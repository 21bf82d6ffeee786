/*
 * Runs the scan-and-pay payment screen. It shows the Compose UI and reacts to each view-model
 * effect by returning a receipt, starting control or register sub-activities, or signing through
 * the Aera SDK. A SignPayment that arrives before the SDK is initialized starts an auth session
 * and SDK initialization. The SDK's answer comes back through onActivityResult, which passes it to
 * the two listeners. Once the token is verified, the initialize listener consumes the pending
 * event and requests the payment again, so the next SignPayment is signed directly. The observer
 * and that listener share the effect event's isHandled flag, and onResume reports the SDK state to
 * the view model each time.
 */
package no.prinelor.bella.feature.scanandpay.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import id.aera.sdk.AeraError
import id.aera.sdk.core.SdkImplementation
import kotlinx.coroutines.launch
import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.aera.AeraService
import no.prinelor.bella.feature.scanandpay.aera.SimpleAeraSdkListener
import no.prinelor.bella.feature.scanandpay.aera.checkDeviceIncompatibility
import no.prinelor.bella.feature.scanandpay.control.SPControlActivity
import no.prinelor.bella.feature.scanandpay.control.SPControlAtRegisterActivity
import no.prinelor.bella.feature.scanandpay.control.SPControlFailedActivity
import no.prinelor.bella.feature.scanandpay.control.SPControlSuccessBottomSheet
import no.prinelor.bella.feature.scanandpay.dialogs.SPShoppingEnsureCancelTripDialog
import no.prinelor.bella.feature.scanandpay.payment.subscreens.SPTransferToRegisterActivity
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.tools.extensions.observe
import no.prinelor.bella.tools.extensions.observeForBackButton
import no.prinelor.bella.tools.extensions.observeForFragmentResultCode
import no.prinelor.bella.tools.extensions.registerForActivityResult
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.tools.extensions.toast
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class SPPaymentActivity : AppCompatActivity() {
    private val aeraService: AeraService by inject()
    /**
     * The SDK takes this activity, and its sign and initialization answers are handed back to it
     * in onActivityResult through handleResponseIntent.
     */
    private val aeraSdk = SdkImplementation(this)
    private val viewModel: SPPaymentViewModel by viewModel()

    /**
     * RESULT_OK keeps this screen and shows the success sheet over it. RESULT_CONTROL_FAILED
     * replaces this screen with the failure screen. Any other code, such as a cancelled control,
     * leaves the payment screen as it is.
     */
    private val controlLauncher =
        registerForActivityResult { result ->
            when (result.resultCode) {
                RESULT_OK -> {
                    SPControlSuccessBottomSheet().show(supportFragmentManager)
                }
                RESULT_CONTROL_FAILED -> {
                    startActivity(Intent(this, SPControlFailedActivity::class.java))
                    finish()
                }
                else -> { /* Do nothing */ }
            }
        }

    /**
     * Both the transfer-to-register and the control-at-register screens use this launcher.
     * Whatever their result code, this activity closes only when the shopping trip use case no
     * longer holds a store.
     */
    private val transferToRegisterLauncher =
        registerForActivityResult {
            // Resolved through a standalone Koin component
            val shoppingTripUseCase = object : KoinComponent {
                val t: SPShoppingTripUseCase by inject()
            }.t
            if (shoppingTripUseCase.store == null) finish()
        }

    /**
     * Only the signed callback is set. It passes the signed payload to the view model as
     * SignedPayment.
     */
    private val aeraSignListener =
        SimpleAeraSdkListener(
            signed = { viewModel.onViewEvent(SPPaymentViewEvent.SignedPayment(it)) },
        )

    /**
     * Token verification runs in lifecycleScope, so the SDK callback returns before the result is
     * known, and the work is dropped if the activity is destroyed first.
     */
    private val aeraInitializeListener =
        SimpleAeraSdkListener(
            initialized = { authToken ->
                lifecycleScope.launch {
                    if (aeraService.verifyAuthToken(authToken)) {
                        // The pending SignPayment effect was left unhandled while the SDK was not
                        // initialized. It is consumed here and its payment requested again, so
                        // signing resumes once the token is verified.
                        val event = viewModel.effect.value
                        (event.content as? SPPaymentViewEffect.SignPayment)?.also {
                            event.isHandled = true
                            viewModel.onViewEvent(
                                SPPaymentViewEvent.RequestPayment(SPPaymentItem.Instrument(it.paymentInstrument)),
                            )
                        }
                    } else {
                        // When verification fails, the SDK set-up is deleted and a generic error
                        // is shown. The pending SignPayment stays unhandled.
                        aeraSdk.deleteSdk()
                        toast(getString(R.string.error_generic))
                    }
                }
            },
            initializationFailure = ::onAeraError,
        )

    /**
     * The toast shows the SDK's reason and suggestion, separated by a blank line.
     */
    private fun onAeraError(error: AeraError) {
        val message: String? = "${error.reason}\n\n${error.suggestion}"
        toast(message ?: getString(R.string.error_generic))
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result goes to the SDK. The wrapper forwards signed only while the SDK is
        // initialized, and cancel or failure only while it is not, so an init failure that arrives
        // after a successful init is dropped. Initialized is always forwarded.
        aeraSdk.handleResponseIntent(
            requestCode,
            resultCode,
            data,
                SimpleAeraSdkListener(
                    signed = { payload ->
                        if (aeraSdk.isInitialized()) aeraSignListener.signed(payload)
                    },
                    initialized = { authToken -> aeraInitializeListener.initialized(authToken) },
                    initializationCancel = {
                        if (!aeraSdk.isInitialized()) {
                            aeraInitializeListener.initializationCancel()
                        }
                    },
                    initializationFailure = { error ->
                        if (!aeraSdk.isInitialized()) {
                            aeraInitializeListener.initializationFailure(error)
                        }
                    },
                ),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paid, TripCancelled and ShoppingCompleted finish without setting isHandled. SignPayment
        // is marked handled only when signing starts at once, which leaves it pending for
        // aeraInitializeListener to pick up after init.
        observe(viewModel.effect) { event ->
            if (event.isHandled) return@observe
            when (val effect = event.content) {
                is SPPaymentViewEffect.Paid -> {
                    // The caller reads the receipt under RECEIPT_RESULT.
                    setResult(
                        RESULT_OK,
                        Intent().putExtra(RECEIPT_RESULT, effect.receipt),
                    )
                    finish()
                }
                is SPPaymentViewEffect.SignPayment ->
                    if (aeraSdk.isInitialized()) {
                        aeraSdk.startSigning(effect.signRequest)
                        event.isHandled = true
                    } else {
                        // The init path runs in order: device check, auth session, then
                        // startInitialization. Each failure only toasts and leaves the event
                        // unhandled, so the effect can be acted on again later.
                        lifecycleScope.launch {
                            // Init Aera
                            checkDeviceIncompatibility(aeraSdk)?.also {
                                // Handle error for unsupported device
                                onAeraError(it)
                                return@launch
                            }
                            val authSessionId = aeraService.createAuthSession()
                            if (authSessionId != null) {
                                try {
                                    aeraSdk.startInitialization(
                                        authSessionId,
                                        linkedMapOf(SECTION_CUSTOM_PARAMETER to "true"),
                                    )
                                } catch (t: Throwable) {
                                    Timber.w(t)
                                    toast(getString(R.string.error_generic))
                                }
                            } else {
                                toast(getString(R.string.error_generic))
                            }
                        }
                    }
                is SPPaymentViewEffect.TripCancelled -> finish()
                SPPaymentViewEffect.ShoppingCompleted -> finish()
                SPPaymentViewEffect.ShowControl -> {
                    // The event is marked handled right after launch so that observing the same
                    // event again, for example after recreation, does not open the control screen
                    // a second time.
                    controlLauncher.launch(Intent(this@SPPaymentActivity, SPControlActivity::class.java))
                    event.isHandled = true
                }
                // This effect is ignored here. The failure screen is opened only from the
                // controlLauncher result.
                SPPaymentViewEffect.ShowControlFailed -> Unit
                is SPPaymentViewEffect.ShowTransferToRegister -> {
                    transferToRegisterLauncher.launch(
                        Intent(this@SPPaymentActivity, SPTransferToRegisterActivity::class.java)
                            .putExtra("CART_ID", effect.cartId),
                    )
                    event.isHandled = true
                }
                is SPPaymentViewEffect.ShowControlInRegister -> {
                    transferToRegisterLauncher.launch(
                        Intent(this@SPPaymentActivity, SPControlAtRegisterActivity::class.java)
                            .putExtra("CART_ID", effect.cartId),
                    )
                    event.isHandled = true
                }
                null -> Unit
            }
        }

        // Back does not leave at once. It asks for confirmation first.
        observeForBackButton { SPShoppingEnsureCancelTripDialog().show(supportFragmentManager) }

        observeForFragmentResultCode(SPShoppingEnsureCancelTripDialog.TAG) { resultCode ->
            when (resultCode) {
                // Only a confirmed dialog cancels the trip. Any other result keeps shopping going.
                RESULT_OK -> viewModel.onViewEvent(SPPaymentViewEvent.CancelTrip)
                else -> { /* Do nothing */ }
            }
        }

        setThemedContent { SPPaymentScreen(viewModel = viewModel) }
    }

    override fun onResume() {
        super.onResume()
        // Each resume, including the one after the Aera flow, tells the view model whether the SDK
        // is initialized.
        viewModel.onViewEvent(SPPaymentViewEvent.Update(aeraSdk.isInitialized()))
    }

    companion object {
        const val SECTION_CUSTOM_PARAMETER = "AeraAppPinNotSupported"
        const val RECEIPT_RESULT = "RECEIPT_RESULT"

        /**
         * Int.MAX_VALUE lies above RESULT_FIRST_USER, so it cannot clash with RESULT_OK or
         * RESULT_CANCELED.
         */
        const val RESULT_CONTROL_FAILED = Int.MAX_VALUE

        /**
         * showControlPassed defaults to false and is stored as a boolean extra.
         */
        fun newIntent(context: Context, showControlPassed: Boolean = false) = Intent(context, SPPaymentActivity::class.java).apply {
            putExtra("SHOW_CONTROL_PASSED", showControlPassed)
        }
    }
}
