/*
 * Checks the TLV byte layout directly: packing and unpacking a TlvMap, a policy round trip through
 * Poller, and the envelope MsgEncUtil builds for the identity server.
 */
package id.aera.sdk.core

import id.aera.sdk.common.TlvMap
import id.aera.sdk.common.TlvUtil
import id.aera.sdk.util.Poller
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class TlvEncodingTest {
    private fun hex(text: String) = text.replace(" ", "").chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    @Test
    fun entriesAreWrittenAsTagTwoByteLengthValueAndReadBack() {
        // Tag -96 written twice keeps its first position but the second value. -96 packs as byte
        // A0, 300L as eight bytes ending 012C, the Int 300 as its low byte 2C, and a string as its
        // bytes.
        val packed = TlvMap().addEntry(byteArrayOf(0xAB.toByte()), -96).addEntry(7, 300L).addEntry(30, 300)
            .addEntry(5, "tok").addEntry(byteArrayOf(9), -96).pack()
        assertArrayEquals(hex("A0 0001 09  07 0008 000000000000012C  1E 0001 2C  05 0003 746F6B"), packed)
        val back = TlvMap.unpack(packed)
        assertEquals(listOf(-96, 7, 30, 5), back.map.keys.toList())
        assertEquals(300L, TlvUtil.getLong(back.findEntry(7)))
        // A length above 32767 sets the top bit of the two length bytes and still reads back.
        assertEquals(40_000, TlvMap.unpack(TlvMap().addEntry(ByteArray(40_000), 1).pack()).findEntry(1).data.size)

        val policy = DPol().apply { sid = "sid-1"; polT = 259_200_000L; polC = 3; lastT = 1L; lastC = -2; app = 1 }
        // The round trip must keep every field; app is compared apart from toString.
        val again = Poller.load(Poller.update(policy))
        assertEquals(policy.toString() + policy.app, again.toString() + again.app)
    }

    @Test
    fun theEnvelopeToTheIdentityServerSealsThePayloadUnderTheDeviceInfo() {
        val envelope = TlvMap.unpack(MsgEncUtil().securePayload(ByteArray(100) { it.toByte() }))
        assertEquals(listOf(1, 2, 3, 4), envelope.map.keys.toList())
        // Entry 1 is the 100-byte payload plus 16, a 128-bit GCM tag with no padding; entry 2 has
        // 12 bytes, entry 3 256.
        assertEquals(listOf(100 + 16, 12, 256), listOf(1, 2, 3).map { envelope.findEntry(it).data.size })
        val header = TlvMap.unpack(envelope.findEntry(4).data)
        assertArrayEquals(TlvUtil.getLengthToTwo(1510), header.findEntry(7).data)
        assertEquals(android.os.Build.MODEL, String(header.findEntry(22).data))
    }
}
