/*
 * Turns the SDK's callback-based compatibility check into a suspend call that returns null if the
 * SDK runs the runnable, or the AeraError it passes to the result callback.
 */
package no.prinelor.bella.feature.scanandpay.aera

import id.aera.sdk.AeraError
import id.aera.sdk.AeraSdk
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

class CheckDeviceIncompatibilityLambda(
    private val sdk: AeraSdk
) {
    suspend operator fun invoke(): AeraError? =
        suspendCoroutine { continuation: Continuation<AeraError?> ->
            sdk.checkCompatibility(
                CheckCompatibilityResumeRunnable(continuation),
                CheckCompatibilityResultCallback(continuation)
            )
        }
}
