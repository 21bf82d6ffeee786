package no.prinelor.bella.feature.scanandpay.aera

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import id.aera.sdk.AeraError
import id.aera.sdk.AeraSdk
import kotlinx.coroutines.launch

/**
 * Null when the device can run the SDK, else the SDK's reason why not.
 */
suspend fun AeraSdk.checkDeviceIncompatibility(): AeraError? = CheckDeviceIncompatibilityLambda(this)()

@JvmName("checkDeviceIncompatibilityOf")
suspend fun checkDeviceIncompatibility(sdk: AeraSdk): AeraError? = sdk.checkDeviceIncompatibility()

/**
 * Opens an authentication session with the app's backend and starts the SDK's initialization on
 * it; the outcome arrives in the activity's onActivityResult.
 */
suspend fun AeraSdk.startInitialization() = StartInitializationBlock(this)()

fun AppCompatActivity.startInitialization(sdk: AeraSdk) {
    lifecycleScope.launch { sdk.startInitialization() }
}
