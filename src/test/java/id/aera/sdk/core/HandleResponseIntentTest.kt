/*
 * Drives SdkImplementation.handleResponseIntent directly with the request codes, result codes and
 * response intents that the SDK's screens hand back, and records every listener call as a string
 * in calls. One assertion then checks both which callback fired and in what order. The first test
 * maps each code to a callback of the app's listener or of the signing, auth and QR interfaces.
 * The second saves the two intents that the fallback result codes restart, and checks the activity
 * started in place of a callback.
 */
package id.aera.sdk.core

import android.app.Activity
import android.content.Intent
import id.aera.sdk.AeraError
import id.aera.sdk.AeraErrorCode
import id.aera.sdk.AeraSdkAuthResult
import id.aera.sdk.AeraSdkQrResult
import id.aera.sdk.AeraSdkSigningResult
import id.aera.sdk.KeyType
import no.prinelor.bella.feature.scanandpay.aera.SimpleAeraSdkListener
import no.rema.bella.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class HandleResponseIntentTest {
    /**
     * SdkImplementation needs a live Activity: it reads suggestion strings through it and starts
     * activities from it, which the shadow then reports.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val sdk = SdkImplementation(host)
    /**
     * Shared by every listener below, so a callback that fires twice or on the wrong listener
     * breaks the expected list.
     */
    private val calls = mutableListOf<String>()

    private val app = SimpleAeraSdkListener(
        signed = { calls += "signed $it" },
        initialized = { calls += "initialized $it" },
        initializationCancel = { calls += "initialization cancelled" },
        initializationFailure = { calls += "initialization failed ${it.code} ${it.suggestion}" })
    private val signing = object : AeraSdkSigningResult {
        override fun onSigningCancel() { calls += "signing cancelled" }
        override fun onSigningFailure() { calls += "signing failed" }
        override fun onSigningSuccess() { calls += "signing succeeded" }
    }
    private val auth = object : AeraSdkAuthResult {
        override fun onUserAuthCancel() { calls += "auth cancelled" }
        override fun onUserAuthFailure() { calls += "auth failed" }
        override fun onUserAuthSuccess() { calls += "auth succeeded" }
    }
    private val qr = object : AeraSdkQrResult {
        override fun onQRCancel() { calls += "qr cancelled" }
        override fun onQRFailure() { calls += "qr failed" }
        override fun onQRSuccess() { calls += "qr succeeded" }
    }

    /**
     * The extra keys must match what handleResponseIntent reads: initialization and auth results
     * carry an InitializationResponse, signing and QR results a UsageResponse.
     */
    private fun init(response: InitializationResponse) = Intent().putExtra("initializationResponseBundleName", response)
    private fun usage(response: UsageResponse) = Intent().putExtra("usageResponseBundleName", response)
    /**
     * Only the code and its suggestion reach the recorded failure text; the technical reason does
     * not.
     */
    private fun failed(code: AeraErrorCode) = AeraError(code, "reason")

    @Test
    fun eachRequestCodeReachesItsListener() {
        // Under 11335, RESULT_OK hands the token through unchanged, RESULT_CANCELED needs no data,
        // and 12023 reads the error from the response.
        sdk.handleResponseIntent(11335, Activity.RESULT_OK, init(InitializationResponse.success("dG9rZW4=")), app)
        sdk.handleResponseIntent(11335, Activity.RESULT_CANCELED, null, app)
        // The suggestion follows the error code: NOT_COMPATIBLE gets the contact-support text,
        // NETWORK_HTTP_ERROR the try-again text.
        sdk.handleResponseIntent(11335, 12023, init(InitializationResponse.failure(failed(AeraErrorCode.NOT_COMPATIBLE))), app)
        sdk.handleResponseIntent(11335, 12023, init(InitializationResponse.failure(failed(AeraErrorCode.NETWORK_HTTP_ERROR))), app)
        // A success under 11336 reaches the app's listener as signed with the signature, but the
        // signing interface only as onSigningSuccess, without it.
        sdk.handleResponseIntent(11336, Activity.RESULT_OK, usage(UsageResponse.success("c2lnbmF0dXJl")), app)
        sdk.handleResponseIntent(11336, Activity.RESULT_OK, usage(UsageResponse.success("c2lnbmF0dXJl")), signing)
        sdk.handleResponseIntent(11336, Activity.RESULT_CANCELED, null, signing)
        // 11339 with 12023 also ends in onSigningFailure, as does 12024 below while no fallback
        // intents are saved.
        sdk.handleResponseIntent(11339, 12023, usage(UsageResponse.failure(failed(AeraErrorCode.SIGNING_ERROR))), signing)
        sdk.handleResponseIntent(11336, 12024, Intent(), signing)
        sdk.handleResponseIntent(11337, Activity.RESULT_OK, init(InitializationResponse.success("dG9rZW4=")), auth)
        // A 12023 carrying USER_CANCELLED is still reported as an auth failure; only
        // RESULT_CANCELED counts as a cancel.
        sdk.handleResponseIntent(11337, 12023, init(InitializationResponse.failure(failed(AeraErrorCode.USER_CANCELLED))), auth)
        sdk.handleResponseIntent(11337, Activity.RESULT_CANCELED, null, auth)
        sdk.handleResponseIntent(11338, Activity.RESULT_OK, usage(UsageResponse.success("cXI=")), qr)
        sdk.handleResponseIntent(11338, 12023, usage(UsageResponse.failure(failed(AeraErrorCode.SIGNING_ERROR))), qr)
        sdk.handleResponseIntent(11338, Activity.RESULT_CANCELED, null, qr)
        // An unlisted request code with RESULT_OK reaches the app's listener as signed, the last
        // expected entry.
        sdk.handleResponseIntent(4711, Activity.RESULT_OK, usage(UsageResponse.success("b3RoZXI=")), app)

        val support = host.getString(R.string.aera_sdk_contact_support_error_suggestion)
        val again = host.getString(R.string.aera_sdk_try_again_suggestion)
        assertEquals(listOf("initialized dG9rZW4=", "initialization cancelled",
            "initialization failed NOT_COMPATIBLE $support", "initialization failed NETWORK_HTTP_ERROR $again",
            "signed c2lnbmF0dXJl", "signing succeeded", "signing cancelled", "signing failed", "signing failed",
            "auth succeeded", "auth failed", "auth cancelled", "qr succeeded", "qr failed", "qr cancelled",
            "signed b3RoZXI="), calls)
    }

    @Test
    fun aFallbackCodeStartsTheOtherSavedScreen() {
        // Both saved requests have fallback enabled and opposite key types, so the test can tell
        // which request each started screen carries.
        sdk.fallbIntent = Intent(host, UsageActivity::class.java)
            .putExtra("signReq", SigningRequest().apply { keyType = KeyType.SCA; enableFallback = true })
        sdk.appPIntent = Intent(host, PActivity::class.java)
            .putExtra("signReq", SigningRequest().apply { keyType = KeyType.SCA_BIO; enableFallback = true })

        // Each started intent is read from the shadow right after its code, so the two starts are
        // not mixed up.
        sdk.handleResponseIntent(11336, 12024, Intent(), signing)
        val biometric = shadowOf(host).nextStartedActivityForResult
        sdk.handleResponseIntent(11336, 12025, Intent(), signing)
        val pin = shadowOf(host).nextStartedActivityForResult

        // 12024 starts UsageActivity under 11336 with the SCA_BIO request, and 12025 starts
        // PActivity with the SCA request, both with fallback now off.
        assertEquals(listOf(UsageActivity::class.java.name, 11336, KeyType.SCA_BIO, false),
            listOf(biometric.intent.component!!.className, biometric.requestCode,
                (biometric.intent.getSerializableExtra("signReq") as SigningRequest).keyType,
                (biometric.intent.getSerializableExtra("signReq") as SigningRequest).enableFallback))
        assertEquals(listOf(PActivity::class.java.name, 11336, KeyType.SCA, false),
            listOf(pin.intent.component!!.className, pin.requestCode,
                (pin.intent.getSerializableExtra("signReq") as SigningRequest).keyType,
                (pin.intent.getSerializableExtra("signReq") as SigningRequest).enableFallback))
        // Restarting a screen reports nothing: neither code makes a listener call.
        assertEquals(emptyList<String>(), calls)
    }
}
