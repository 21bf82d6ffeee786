/*
 * Starts SDK initialization with an auth session taken from the Koin-injected AeraService; a null
 * session skips initialization entirely.
 */
package no.prinelor.bella.feature.scanandpay.aera

import id.aera.sdk.AeraSdk
import timber.log.Timber

class StartInitializationBlock(
    private val sdk: AeraSdk
) {
    suspend operator fun invoke() {
        val aeraService = AeraServiceProvider().t
        aeraService.createAuthSession()?.let { cloudAuthSession ->
            runCatching {
                // Exceptions thrown here are logged as a Timber warning and swallowed, so they do
                // not reach the caller.
                sdk.startInitialization(
                    cloudAuthSession,
                    linkedMapOf(
                        "AeraAppPinNotSupported" to "true"
                    )
                )
            }.onFailure { Timber.w(it, "Aera: Couldn't start initialization") }
        }
    }
}
