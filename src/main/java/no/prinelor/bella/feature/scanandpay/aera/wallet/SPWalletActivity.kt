/*
 * Hosts the scan-and-pay wallet screen. It checks that the device is compatible, initializes the
 * Aera SDK with a server-created auth session when needed, has the SDK sign a wallet request, and
 * exchanges the signature for a wallet session URL. Work alternates between coroutines and
 * activity results: `initialize` and `showWallet` start SDK flows, and `onActivityResult` sends
 * each SDK response to the next step. Every outcome is published to the single `state` flow that
 * `WalletScreen` observes, and retry runs `initialize` again.
 */
package no.prinelor.bella.feature.scanandpay.aera.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import id.aera.sdk.AeraError
import id.aera.sdk.AeraErrorCode
import id.aera.sdk.core.SdkImplementation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.aera.AeraService
import no.prinelor.bella.feature.scanandpay.aera.SimpleAeraSdkListener
import no.prinelor.bella.feature.scanandpay.aera.checkDeviceIncompatibility
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import org.koin.android.ext.android.inject
import timber.log.Timber

class SPWalletActivity : AppCompatActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, SPWalletActivity::class.java)
        }
    }

    val aeraSdk = SdkImplementation(this)
    private val aeraService: AeraService by inject()

    /**
     * Stays Loading while an SDK flow is pending, and ends up as Error or Wallet unless the
     * activity finishes.
     */
    val state = MutableStateFlow<WalletState>(WalletState.Loading)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemedContent {
            WalletScreen(
                stateFlow = state,
                onRetryClick = ::initialize
            )
        }
        initialize()
    }

    private fun onAeraError(e: AeraError) {
        // The message is "reason", a blank line, then "suggestion" when both exist. It is the
        // reason alone when the suggestion is null, and the generic string when the reason is
        // null.
        state.value = WalletState.Error(
            msg = e.reason?.let { reason -> e.suggestion?.let { "$reason\n\n$it" } ?: reason } ?: getString(R.string.error_generic)
        )
    }

    /**
     * Loading is set first so that a retry clears an earlier error. An incompatible device goes to
     * Error, and an already initialized SDK goes straight to signing. Otherwise the SDK is
     * initialized, and that result arrives later in `onActivityResult`.
     */
    private fun initialize() = lifecycleScope.launch {
        state.value = WalletState.Loading
        val deviceIncompatibility = aeraSdk.checkDeviceIncompatibility()
        if (deviceIncompatibility != null) {
            onAeraError(deviceIncompatibility)
        } else if (aeraSdk.isInitialized()) {
            lifecycleScope.launch { showWallet() }
        } else {
            val authSession = aeraService.createAuthSession()
            if (authSession != null) {
                try {
                    // The `AeraAppPinNotSupported` option is passed as "true". Exceptions thrown
                    // during this call are logged and shown as a generic error.
                    aeraSdk.startInitialization(
                        authSession,
                        linkedMapOf(
                            "AeraAppPinNotSupported" to "true"
                        )
                    )
                } catch (ex: Throwable) {
                    Timber.w(ex)
                    state.value = WalletState.Error(
                        msg = getString(R.string.error_generic)
                    )
                }
            } else {
                state.value = WalletState.Error(
                    msg = getString(R.string.error_generic)
                )
            }
        }
    }

    private suspend fun showWallet() {
        // A null sign request becomes a generic error. Otherwise the signing result comes back
        // through the listener's `signed` callback.
        val walletSignRequest = aeraService.getWalletSignRequest()
        if (walletSignRequest != null) {
            aeraSdk.startSigning(
                walletSignRequest
            )
        } else {
            state.value = WalletState.Error(
                msg = getString(R.string.error_generic)
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A new listener is built for each result, so every callback reads the current `state` and
        // service.
        val listener = SimpleAeraSdkListener(
            signed = { signature ->
                lifecycleScope.launch {
                    // The session value returned by the service becomes the wallet URL, and null
                    // means failure.
                    val walletSession = aeraService.createWalletSession(signature)
                    if (walletSession == null) {
                        state.value = WalletState.Error(
                            msg = getString(R.string.error_generic)
                        )
                    } else {
                        state.value = WalletState.Wallet(
                            url = walletSession
                        )
                    }
                }
            },
            initialized = { authToken ->
                lifecycleScope.launch {
                    // verify the auth token before showing the wallet
                    if (aeraService.verifyAuthToken(authToken)) {
                        lifecycleScope.launch { showWallet() }
                    } else {
                        // When the auth token fails verification, the SDK is deleted before the
                        // error is shown.
                        aeraSdk.deleteSdk()
                        state.value = WalletState.Error(
                            msg = getString(R.string.error_generic)
                        )
                    }
                }
            },
            initializationCancel = { finish() },
            initializationFailure = { error ->
                if (error.code == AeraErrorCode.USER_CANCELLED) {
                    // The user cancelled -> close the wallet
                    finish()
                } else {
                    onAeraError(
                        error
                    )
                }
            }
        )

        // The SDK reads the raw result and calls the listener callback that matches it.
        aeraSdk.handleResponseIntent(requestCode, resultCode, data, listener)
    }

}
