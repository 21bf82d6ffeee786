/*
 * Imports a raw AES key into the Android keystore under the alias "sdkcore_symkey". The key is
 * restricted to GCM encryption with no padding and with caller-chosen IVs allowed. After the
 * import, the caller's key array is overwritten.
 */
package id.aera.sdk.core;

import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;

import id.aera.sdk.util.LoggerDefaultImpl;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.spec.SecretKeySpec;

public final class UtilTEE {

    private static final String TAG = UtilTEE.class.getName();
    private static final LoggerDefaultImpl log = new LoggerDefaultImpl(TAG);

    public final SecureRandom secureRandom = new SecureRandom();

    public static void importAesKey(final byte[] aesKeyBytes) throws Exception {
        SecretKeySpec skey = new SecretKeySpec(aesKeyBytes, "AES");
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // Loading with null is required before the Android keystore can be used. It takes no
        // password or stream.
        keyStore.load(null);


        KeyStore.SecretKeyEntry secretKeyEntry = new KeyStore.SecretKeyEntry(skey);

        // setEntry replaces any key already stored under this alias.
        keyStore.setEntry("sdkcore_symkey",
                secretKeyEntry,
                new KeyProtection.Builder(
                        KeyProperties.PURPOSE_ENCRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setRandomizedEncryptionRequired(false).build());


        // Every byte of the caller's array is overwritten with a fixed value, so that array no
        // longer holds the key bytes after this method returns.
        for (int i = 0; i < aesKeyBytes.length; i++) {
            aesKeyBytes[i] = (byte) 0xFA;
        }

    }


}
