/*
 * Encrypts a payload with a hybrid scheme. A fresh AES-256 key encrypts the payload under GCM,
 * with the packed device-info structure as authenticated data. That key is then encrypted with an
 * embedded RSA public key using OAEP with SHA-1. The result is one packed TLV map holding the
 * cipher text (tag 1), the 12-byte IV (tag 2), the wrapped key (tag 3) and the device-info bytes
 * (tag 4), so the holder of the matching private key can unwrap the key and check the device info
 * while decrypting.
 */
package id.aera.sdk.core;

import android.util.Base64;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.common.SdkUncheckedException;
import id.aera.sdk.common.TlvMap;
import id.aera.sdk.util.LoggerDefaultImpl;

import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public final class MsgEncUtil {
    private final LoggerDefaultImpl log = new LoggerDefaultImpl(MsgEncUtil.class.getName());

    public final String RSA_ENC_ALGO = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";
    public final int tagLen = 128;
    public final int keySize = 256;

    public final SecureRandom secureRandom = new SecureRandom();

    public final byte[] securePayload (byte[] payload) throws Exception {
        final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAg3q6XjsD/o1JONqCc+4bOmXfeUKgOSSkb7BhTrPrbOFjz/zMKK9hajfZ3lOd3HRoKTWZ21/jYhaa+/dk80feaQ+/PZKr/jS+SxGULVkN3IBfuLRCrbaUuU9kI5yBxW/uPvMyQTKjfuWvo/GqzOuMWi7bM77J0d4GcM7xPCi67MFzO5OVePl8oOF6ZuVwzkVMBaUUOTO6z4yY6mRi8+9oFOZuTd9iJO1pOc4vo/m1I2OHayGZGN1AHs1EITJ3shx00W5lrvYQhbrDZvpnT6y8r8e1BTiE9EFS93NKp1mwEEU+5uMI6eB23t13N/j1M+DUfC9XwxmlRM17oV/kSwMmAQIDAQAB";

        // The constant is Base64 of an X.509-encoded public key, the form X509EncodedKeySpec
        // expects, and it is parsed as RSA on every call.
        X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP));
        PublicKey rsaPublicKey = KeyFactory.getInstance("RSA").generatePublic(spec);

        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance("AES");
        } catch (NoSuchAlgorithmException e) {
            // A missing AES generator becomes an unchecked SDK error with KEYGEN_ERROR, while
            // other crypto failures leave this method as checked exceptions.
            throw new SdkUncheckedException(new AeraError(AeraErrorCode.KEYGEN_ERROR, "Could not create keygenerator for AES. Error is : " + e.getMessage()));
        }


        byte[] deviceInfoStruct2 = SignHelper.getDeviceInfoStructOuter().pack();

        SecureRandom secRand = secureRandom;
        keyGenerator.init(keySize, secRand);
        Key key = keyGenerator.generateKey();

        // Twelve random bytes per call give the standard GCM IV size, and each call also uses a
        // new key.
        byte[] iv = new byte[12];

        secRand.nextBytes(iv);


        Cipher aesCipher = Cipher.getInstance("AES/GCM/NoPadding");
        GCMParameterSpec gcmSpec = new GCMParameterSpec(tagLen, iv);
        aesCipher.init(Cipher.ENCRYPT_MODE, key, gcmSpec);
        // The device info is authenticated but not encrypted: it travels in clear as tag 4, and
        // decryption fails if those bytes are changed.
        aesCipher.updateAAD(deviceInfoStruct2);

        byte[] tlvEnc = aesCipher.doFinal(payload);

        TlvMap tlvMap2 = new TlvMap();
        tlvMap2.addEntry(tlvEnc, 1);
        tlvMap2.addEntry(iv, 2);

        byte[] secBytes1 = key.getEncoded();

        // The parameters are set explicitly so that SHA-1 is used for both the OAEP digest and
        // MGF1, matching the transformation name.
        OAEPParameterSpec oaepParams = new OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
        Cipher c2 = Cipher.getInstance(RSA_ENC_ALGO, "BC");
        c2.init(Cipher.ENCRYPT_MODE, rsaPublicKey, oaepParams);
        byte[] encryptedKey = c2.doFinal(secBytes1);

        tlvMap2.addEntry(encryptedKey, 3);
        tlvMap2.addEntry(deviceInfoStruct2, 4);
        return tlvMap2.pack();
    }

}
