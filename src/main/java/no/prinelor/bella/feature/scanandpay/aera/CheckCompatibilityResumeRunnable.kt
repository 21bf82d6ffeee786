/*
 * Resumes a suspended compatibility-check coroutine with a null error whenever the SDK runs it.
 */
package no.prinelor.bella.feature.scanandpay.aera

import id.aera.sdk.AeraError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class CheckCompatibilityResumeRunnable(
    private val continuation: Continuation<AeraError?>
) : Runnable {
    override fun run() {
        continuation.resume(null)
    }
}
