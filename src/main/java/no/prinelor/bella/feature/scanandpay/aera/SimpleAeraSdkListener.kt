/*
 * Adapts the SDK's initialization result interface to plain Kotlin callbacks given at
 * construction. Each outcome is logged through Timber and then forwarded to its callback. Every
 * callback defaults to a no-op, so callers pass only the outcomes they handle. notForMe is a
 * separate entry point that pulls a usage signature out of a result intent.
 */
package no.prinelor.bella.feature.scanandpay.aera

import android.content.Intent
import id.aera.sdk.AeraError
import id.aera.sdk.AeraSdkInitializationResult
import id.aera.sdk.core.UsageResponse
import no.prinelor.bella.tools.extensions.takeIfNotBlank
import timber.log.Timber

class SimpleAeraSdkListener(
    val signed: (b64signature: String) -> Unit = {},
    val initialized: (authToken: String) -> Unit = {},
    val initializationCancel: () -> Unit = {},
    val initializationFailure: (AeraError) -> Unit = {}
) : AeraSdkInitializationResult {

    override fun onInitializationFailure(error: AeraError) {
        Timber.e("AeraSdkInitializationResult.onInitializationFailure ${error.reason} ${error.suggestion}")
        initializationFailure(error)
    }

    override fun onInitializationCancel() {
        Timber.d("AeraSdkInitializationResult.onInitializationCancel: authenticationToken is null")
        initializationCancel()
    }

    override fun onInitializationSuccess(authToken: String) {
        Timber.w("AeraSdkInitializationResult.onInitializationSuccess: authenticationToken is null")
        initialized(authToken)
    }

    /**
     * Passes the non-blank signature of the usage response in the intent extras, if any, to [signed].
     *
     * @param intent The [Intent] containing the result data.
     */
    fun notForMe(intent: Intent?) {
        Timber.d("AeraSdkInitializationResult.notForMe: authenticationToken is null")

        // Each step is null-safe: a missing intent, extras, parcelable or signature, or a blank
        // signature, ends the chain and signed is not called.
        intent?.extras
            ?.getParcelable<UsageResponse>("usageResponseBundleName")
            ?.b64Signature
            ?.takeIfNotBlank()
            ?.let(signed)
    }
}
