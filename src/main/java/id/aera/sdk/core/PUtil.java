package id.aera.sdk.core;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * App PIN helpers. The PIN never leaves the device as typed: calcm binds it to an id as
 * HMAC-SHA256, keyed by the id's bytes.
 */
public final class PUtil {

    public static byte[] calcm(String pin, byte[] uuid) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(uuid, "HmacSHA256"));
        return mac.doFinal(pin.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The 16 bytes of the UUID, most significant half first.
     */
    public static byte[] UUIDasBytes(UUID uuid) {
        return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
                .putLong(uuid.getLeastSignificantBits()).array();
    }
}
