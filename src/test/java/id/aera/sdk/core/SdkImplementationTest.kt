package id.aera.sdk.core

import android.app.Activity
import android.app.KeyguardManager
import android.os.AsyncTask
import android.util.Base64
import id.aera.sdk.AeraError
import id.aera.sdk.AeraErrorCode
import id.aera.sdk.AeraInitializationMode
import id.aera.sdk.KeyType
import id.aera.sdk.SignRequest
import id.aera.sdk.SignType
import id.aera.sdk.common.TlvMap
import java.security.Signature
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.feature.scanandpay.aera.CheckDeviceIncompatibilityLambda
import no.prinelor.bella.feature.scanandpay.aera.SimpleAeraSdkListener
import no.rema.bella.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class SdkImplementationTest {
    /**
     * Null until a test creates a device, so tearDown stops only what was made.
     */
    private var device: AeraTestDevice? = null

    @After
    fun tearDown() {
        device?.stop()
    }

    @Test
    fun compatibilityNeedsASecureKeyguard() {
        val device = AeraTestDevice().also { device = it }
        val sdk = SdkImplementation(device.host())
        val keyguard = shadowOf(device.app.getSystemService(KeyguardManager::class.java))
        keyguard.setIsDeviceSecure(false)
        // The check yields an AeraError or null: DEVICE_NOT_SECURE while the keyguard is not
        // secure, nothing once it is.
        assertEquals(AeraErrorCode.DEVICE_NOT_SECURE, runBlocking { CheckDeviceIncompatibilityLambda(sdk)() }?.code)
        keyguard.setIsDeviceSecure(true)
        assertNull(runBlocking { CheckDeviceIncompatibilityLambda(sdk)() })
    }

    @Test
    fun registrationWithTheIdentityServerThenSigningThenDeletion() {
        val device = AeraTestDevice().also { device = it }
        val host = device.host()
        val sdk = SdkImplementation(host)
        assertFalse(sdk.isInitialized())

        val result = device.register(host)
        var token: String? = null
        sdk.handleResponseIntent(11335, result.code, result.data, SimpleAeraSdkListener(initialized = { token = it }))
        assertEquals(Activity.RESULT_OK, result.code)
        assertTrue(token!!.isNotEmpty())
        assertTrue(sdk.isInitialized())

        // AUTH with the lock-screen key: the user confirms the device credential.
        val nonce = ByteArray(32) { it.toByte() }
        val signing = device.resultOf(host) {
            sdk.startSigning(SignRequest().apply { keyType = KeyType.SCA; signType = SignType.AUTH; this.nonce = nonce })
        }
        // AUTH with the SCA key comes back under 11336, the signing code, not the 11337 auth code.
        assertEquals(11336, signing.requestCode)
        var signature: String? = null
        sdk.handleResponseIntent(11336, signing.code, signing.data, SimpleAeraSdkListener(signed = { signature = it }))

        // The identity server reads it with the key it handed out, the header as associated data.
        val outer = TlvMap.unpack(Base64.decode(signature, Base64.NO_WRAP))
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(device.identity.registrations.single().signingKey, "AES"),
            GCMParameterSpec(128, outer.findEntry(2).data))
        cipher.updateAAD(outer.findEntry(4).data)
        val inner = TlvMap.unpack(cipher.doFinal(outer.findEntry(1).data))
        // Inner entry 1 is itself a packed entry: tag 1, length bytes 0 and 1, then the sign
        // type's single byte.
        assertArrayEquals(byteArrayOf(1, 0, 1, SignType.AUTH.value.toByte()), inner.findEntry(1).data)
        // The ECDSA signature in entry 2 covers tag 1 with the sign type, then tag 2 with the
        // nonce; another order or content fails verification.
        val signed = TlvMap().addEntry(1, SignType.AUTH.value).addEntry(nonce, 2).pack()
        assertTrue(Signature.getInstance("SHA256withECDSA").apply {
            initVerify(KeyUtil.getPublicKey("sdkcore_l3")); update(signed)
        }.verify(inner.findEntry(2).data))

        sdk.deleteSdk()
        assertFalse(sdk.isInitialized())
    }

    @Test
    fun aSessionWithoutItsIdPreRegistersTheDeviceWithTheIdentityServer() {
        val device = AeraTestDevice().also { device = it }
        val host = device.host()
        var result: Int? = null
        // An empty sid leads to pre-registration; the failure callback throws.
        DeviceVerificationTask(host, DPol().apply { sid = "" }, KeyValueDataStore(host), ReportUtil.reportUrl(host), null, null,
            SdkImplementation.getCompatReport(host), AeraInitializationMode.PreferBiometricAuthentication, { result = it },
            { throw AssertionError(it.toString()) }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        // The task reports back asynchronously, so the host settles until result is set, for at
        // most 20 seconds; the pair then compares that result with the SNM entry the task stored.
        device.appHost.settleUntil(20_000) { result != null }
        // The stand-in takes the report and sends no challenge back.
        assertEquals(5 to "NoChallengeFromServer", result to KeyValueDataStore(host).readString("SNM"))
    }

    @Test
    fun anUnknownSessionIsRefusedAndReportedWithTheSupportSuggestion() {
        val device = AeraTestDevice().also { device = it }
        val host = device.host()
        // With the session refused, registration ends in 12023 with
        // INITIALIZATION_REJECTED_BY_SERVER and the support suggestion, and nothing counts as
        // initialized.
        device.identity.refuseSessions = true
        val result = device.register(host)
        var error: AeraError? = null
        SdkImplementation(host).handleResponseIntent(11335, result.code, result.data,
            SimpleAeraSdkListener(initializationFailure = { error = it }))
        assertEquals(12023, result.code)
        assertEquals(AeraErrorCode.INITIALIZATION_REJECTED_BY_SERVER, error!!.code)
        assertEquals(host.getString(R.string.aera_sdk_contact_support_error_suggestion), error!!.suggestion)
        assertFalse(SdkImplementation(host).isInitialized())
    }

    @Test
    fun startSigningChecksEachLimitOfItsInput() {
        val device = AeraTestDevice().also { device = it }
        val host = device.host()
        val sdk = SdkImplementation(host)
        // startSigning starts an activity for result whether the request is valid or not. An
        // invalid one carries an aeraError extra, turned into code and reason, trimmed when the
        // reason is empty. A valid one yields null.
        fun sign(type: SignType, nonce: ByteArray?, tbs: ByteArray?): String? {
            sdk.startSigning(SignRequest().apply { keyType = KeyType.SCA; signType = type; this.nonce = nonce; tobesignedBytes = tbs })
            return shadowOf(host).nextStartedActivityForResult.intent
                .getParcelableExtra<AeraError>("aeraError")?.let { "${it.code} ${it.technicalReason}".trim() }
        }
        // Before registration even a valid nonce is refused as NOT_INITIALIZED.
        assertEquals("NOT_INITIALIZED", sign(SignType.AUTH, ByteArray(8), null))
        device.register(host)

        assertEquals("SIGNING_ERROR Parameter [nonce] can not be null for Auth", sign(SignType.AUTH, null, null))
        // The nonce may hold up to 64 bytes: 65 is refused, 64 passes.
        assertEquals("SIGNING_ERROR Parameter [nonce] too long", sign(SignType.AUTH, ByteArray(65), null))
        assertNull(sign(SignType.AUTH, ByteArray(64), null))
        assertEquals("SIGNING_ERROR Parameter [tobesigneddata] can not be null for Sign", sign(SignType.SIGN, ByteArray(8), null))
        // SIGN needs the to-be-signed bytes but no nonce; up to 1000 pass, 1001 are refused.
        assertEquals("SIGNING_ERROR getTobesignedBytes [tobesigneddata] too long", sign(SignType.SIGN, null, ByteArray(1001)))
        assertNull(sign(SignType.SIGN, null, ByteArray(1000)))
        val text = "Betal 129,90 kr til Butikken på hjørnet nå!!!"
        // Pins the text at 45 characters, the display boundary: this text passes, one more '!' is
        // refused. Its å and ø make its UTF-8 bytes 48.
        assertEquals(45, text.length)
        assertEquals("SIGNING_ERROR Parameter [nonce] can not be null for WYSWYS_SIGN", sign(SignType.WYSWYS_SIGN, null, text.toByteArray()))
        assertEquals("SIGNING_ERROR Parameter [displayText] too long", sign(SignType.WYSWYS_SIGN, ByteArray(8), "$text!".toByteArray()))
        assertNull(sign(SignType.WYSWYS_SIGN, ByteArray(8), text.toByteArray()))
    }
}
