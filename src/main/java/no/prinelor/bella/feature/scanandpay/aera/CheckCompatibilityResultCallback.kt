/*
 * Resumes a suspended coroutine with whatever the SDK's one-argument callback receives, cast to a
 * nullable AeraError.
 */
package no.prinelor.bella.feature.scanandpay.aera

import id.aera.sdk.AeraError
import id.aera.sdk.core.Func1
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class CheckCompatibilityResultCallback(
    private val continuation: Continuation<AeraError?>
) : Func1<Any?> {
    override fun apply(t: Any?) {
        continuation.resume(t as AeraError?)
    }
}
