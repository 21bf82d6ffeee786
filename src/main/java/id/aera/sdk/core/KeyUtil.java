/*
 * Static helpers over the Android keystore. sign makes a SHA256withECDSA signature with the
 * "sdkcore_base" private key, and getPublicKey reads the certificate key stored for an alias.
 * createSignedAndEncryptedTLVBytes adds the attestation statement to the device info TLV, seals a
 * key blob under "sdkcore_symkey", and returns the packed result as Base64.
 */
package id.aera.sdk.core;

import android.util.Base64;

import id.aera.sdk.common.TlvMap;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class KeyUtil {
    /**
     * The private key must already exist under "sdkcore_base"; the keystore is loaded fresh on
     * each call.
     */
    public static byte[] sign(byte[] tbsSecondPart) throws Exception {
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        PrivateKey key = (PrivateKey) ks.getKey("sdkcore_base", null);
        Signature s = Signature.getInstance("SHA256withECDSA");
        s.initSign(key);
        s.update(tbsSecondPart);
        return s.sign();
    }

    public static PublicKey getPublicKey(final String keyAlias) throws Exception {
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        // getCertificate returns null for an unknown alias, so the getPublicKey call on the next
        // line then throws.
        Certificate cert = ks.getCertificate(keyAlias);
        return cert.getPublicKey();
    }

    public static String createSignedAndEncryptedTLVBytes(final String attestationStatement,
                                                   final byte[] keyBlob) throws Exception {
        TlvMap deviceInfoStructOuter = SignHelper.getDeviceInfoStructOuter();
        deviceInfoStructOuter.addEntry(6, attestationStatement);
        byte[] headerAndContent = deviceInfoStructOuter.pack();

        // AES-GCM with the keystore symmetric key, the header is the associated data
        UtilTEE tee = new UtilTEE();
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        SecretKey key = (SecretKey) ks.getKey("sdkcore_symkey", null);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Each call uses a fresh 12-byte random IV with a 128-bit tag; the IV is stored next to
        // the ciphertext because decryption needs it.
        byte[] iv = new byte[12];
        tee.secureRandom.nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        if (headerAndContent != null) {
            cipher.updateAAD(headerAndContent);
        }

        // TLV layout: tag 1 holds the ciphertext with its tag, tag 2 the IV, and tag 4 the
        // cleartext header that was authenticated.
        final byte[][] encrypted = {cipher.doFinal(keyBlob), iv};
        TlvMap tlvMap = new TlvMap();
        tlvMap.addEntry(encrypted[0], 1);
        tlvMap.addEntry(encrypted[1], 2);
        tlvMap.addEntry(headerAndContent, 4);
        String result = Base64.encodeToString(tlvMap.pack(), Base64.NO_WRAP);

        return result;
    }
}
