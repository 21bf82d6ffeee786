package id.aera.sdk.core

import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.widget.TextView
import id.aera.sdk.KeyType
import id.aera.sdk.SignType
import id.aera.sdk.common.TlvMap
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import no.rema.bella.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class PActivityTest {
    private val device = AeraTestDevice()
    /**
     * Indexed by digit, so type maps each character with it - '0': '3' taps keys[3].
     */
    private val keys = listOf(R.id.t9_key_0, R.id.t9_key_1, R.id.t9_key_2, R.id.t9_key_3, R.id.t9_key_4,
        R.id.t9_key_5, R.id.t9_key_6, R.id.t9_key_7, R.id.t9_key_8, R.id.t9_key_9)

    @After
    fun tearDown() = device.stop()

    private fun PActivity.type(pin: String): PActivity {
        pin.forEach { findViewById<TextView>(keys[it - '0']).performClick() }
        return this
    }

    private fun PActivity.error() = findViewById<TextView>(R.id.errorView).text.toString()

    @Test
    fun theAppPinIsSetTwiceRefusingATrivialOneAndSignsWithTheSameBlock() {
        val host = device.host()
        // Registration stores the sdkId encrypted under AI; it must parse as a UUID for
        // PUtil.calcm.
        device.register(host)
        val sdkId = KeyValueDataStore(host).readEncrypted("AI")

        val set = Robolectric.buildActivity(PActivity::class.java, Intent(host, PActivity::class.java)
            .putExtra("initReq", InitializationRequest()).putExtra("sdkId", sdkId)).setup().get()
        // A refused PIN shows its error after the first entry, without asking for the repeat.
        assertEquals(host.getString(R.string.aera_sdk_pin_too_easy_error), set.type("1234").error())
        assertEquals(host.getString(R.string.aera_sdk_pin_repeat_not_alike_error), set.type("2580").type("2581").error())
        // After the mismatch both entries are asked for again, so typing 2580 twice finishes the
        // screen with RESULT_OK.
        set.type("2580").type("2580")
        assertEquals(Activity.RESULT_OK, shadowOf(set).resultCode)
        val pinBlock = shadowOf(set).resultIntent.getByteArrayExtra("PB")
        assertArrayEquals(PUtil.calcm("2580", PUtil.UUIDasBytes(UUID.fromString(sdkId))), pinBlock)

        // Signing with the PIN carries its block (tag 7) in what the identity server reads.
        fun blockSignedWith(pin: String): ByteArray {
            // tbs carries the sign type under tag 1 and the text under tag 4; tbsForSending only
            // the sign type.
            val request = SigningRequest().apply {
                keyType = KeyType.SCA; signType = SignType.SIGN; this.sdkId = sdkId; enableFallback = false
                tbs = TlvMap().addEntry(1, SignType.SIGN.value).addEntry("kvittering".toByteArray(), 4).pack()
                tbsForSending = TlvMap().addEntry(1, SignType.SIGN.value).pack()
            }
            val sign = Robolectric.buildActivity(PActivity::class.java, Intent(host, PActivity::class.java)
                .putExtra("signReq", request).putExtra("sdkId", sdkId).putExtra("offline", true)).setup().get().type(pin)
            val signature = (shadowOf(sign).resultIntent.getParcelableExtra<UsageResponse>("usageResponseBundleName"))!!.b64Signature
            // Entry 2 is the GCM nonce, entry 4 the associated data, entry 1 the ciphertext;
            // inside, entry 1 holds another TLV map whose tag 7 is the block.
            val outer = TlvMap.unpack(Base64.decode(signature, Base64.NO_WRAP))
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(device.identity.registrations.single().signingKey, "AES"),
                GCMParameterSpec(128, outer.findEntry(2).data))
            cipher.updateAAD(outer.findEntry(4).data)
            val signedTc = TlvMap.unpack(TlvMap.unpack(cipher.doFinal(outer.findEntry(1).data)).findEntry(1).data)
            return signedTc.findEntry(7).data
        }
        assertArrayEquals(pinBlock, blockSignedWith("2580"))
        // Signing with 2581 still returns a signature, but its block differs from the one set with
        // 2580.
        assertFalse(pinBlock.contentEquals(blockSignedWith("2581")))
    }
}
