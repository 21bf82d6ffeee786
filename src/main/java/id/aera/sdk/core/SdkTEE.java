/*
 * Creates and inspects the SDK's hardware-backed keys in the Android Keystore, and decrypts
 * payloads sent to the device. genL1EcdsaSignKey holds the P-256 generation logic, trying
 * StrongBox first. generateL1BioSignKey wraps it and then reads the key's KeyInfo, while
 * generateL3SignKey builds a time-limited authentication key of its own. On API 24 and higher,
 * each of these three writes attestation certificates through storeCertsAndChallenge, and they
 * record key properties in the caller's TlvMap under fixed tags. getSCASignature opens a stored
 * key for signing by alias, and unsecurePayloadFromBackend unwraps a TLV-packed RSA/AES-GCM
 * message with the sdkcore_msg key.
 */
package id.aera.sdk.core;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.StrongBoxUnavailableException;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.common.SdkUncheckedException;
import id.aera.sdk.common.TlvEntry;
import id.aera.sdk.common.TlvMap;
import id.aera.sdk.util.LevelUtil;
import id.aera.sdk.util.LoggerDefaultImpl;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

public final class SdkTEE {
    public static final LoggerDefaultImpl log;

    static {
        log = new LoggerDefaultImpl(SdkTEE.class.getName());
    }

    /**
     * attestTagForL1Cert is the tag for the leaf certificate, and storeAttestCert decides whether
     * the rest of the chain is written under -14. invalidatedByBio applies only on API 24 and
     * higher. KeyInfo is left to callers.
     */
    public static KeyPair genL1EcdsaSignKey(String keyAlias, TlvMap tlvMap, byte[] shuffledApp, byte[] privacyNoticebytes, byte attestTagForL1Cert, boolean storeAttestCert, boolean invalidatedByBio) throws Exception {
        // A 2 is written under -8 before generation; a 1 under the same tag is added only when the
        // StrongBox attempt succeeds.
        tlvMap.addEntry((byte) 2, -8);
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
        KeyGenParameterSpec.Builder keystoreParams = new KeyGenParameterSpec.Builder(keyAlias, 4)
                .setAlgorithmParameterSpec(new ECGenParameterSpec("P-256"))
                .setDigests(new String[]{"SHA-256"});
        // Every use of this key needs user authentication.
        keystoreParams.setUserAuthenticationRequired(true);
        if (LevelUtil.isLevel24OrHigher()) {
            keystoreParams.setInvalidatedByBiometricEnrollment(invalidatedByBio);
        }
        boolean isApi30OrHigher = Build.VERSION.SDK_INT >= 30;
        LoggerDefaultImpl loggerDefaultImpl = SdkTEE.log;
        // From API 30 on, timeout 0 with strong biometrics means each signing operation needs its
        // own biometric authentication.
        if (isApi30OrHigher) {
            SdkTEEUserAuthDefaultApi.setUserAuthParameters(keystoreParams);
            loggerDefaultImpl.getClass();
        }
        if (LevelUtil.isLevel24OrHigher()) {
            // Example: 3 app bytes and 2 notice bytes give a 5-byte challenge, with the notice at
            // offsets 3 and 4.
            byte[] challenge = new byte[shuffledApp.length + privacyNoticebytes.length];
            System.arraycopy(shuffledApp, 0, challenge, 0, shuffledApp.length);
            System.arraycopy(privacyNoticebytes, 0, challenge, shuffledApp.length, privacyNoticebytes.length);
            keystoreParams.setAttestationChallenge(challenge);
        }
        KeyPair keyPair;
        // StrongBox selection exists only from API 28, so older releases generate in the regular
        // keystore directly.
        if (Build.VERSION.SDK_INT < 28) {
            keyPairGenerator.initialize(keystoreParams.build());
            keyPair = keyPairGenerator.generateKeyPair();
        } else {
            // prefer StrongBox, fall back to the regular keystore when it is unavailable
            try {
                keystoreParams.setIsStrongBoxBacked(true);
                keyPairGenerator.initialize(keystoreParams.build());
                keyPair = keyPairGenerator.generateKeyPair();
                tlvMap.addEntry((byte) 1, -8);
                loggerDefaultImpl.getClass();
            } catch (StrongBoxUnavailableException e) {
                e.toString();
                loggerDefaultImpl.getClass();
                keystoreParams.setIsStrongBoxBacked(false);
                keyPairGenerator.initialize(keystoreParams.build());
                keyPair = keyPairGenerator.generateKeyPair();
            } catch (ProviderException e2) {
                loggerDefaultImpl.getClass();
                keystoreParams.setIsStrongBoxBacked(false);
                keyPairGenerator.initialize(keystoreParams.build());
                keyPair = keyPairGenerator.generateKeyPair();
            } catch (Exception e3) {
                loggerDefaultImpl.getClass();
                keystoreParams.setIsStrongBoxBacked(false);
                keyPairGenerator.initialize(keystoreParams.build());
                keyPair = keyPairGenerator.generateKeyPair();
            }
        }
        // Writes the leaf under attestTagForL1Cert, and the chain under -14 when storeAttestCert
        // is true.
        if (LevelUtil.isLevel24OrHigher()) {
            storeCertsAndChallenge(keyAlias, tlvMap, attestTagForL1Cert, -14, storeAttestCert);
        }
        return keyPair;
    }

    public static void generateL1BioSignKey(String keyAlias, TlvMap tlvMap, byte[] shuffledApp, byte[] privacyNoticeBytes, boolean storeAttestCert) throws Exception {
        LoggerDefaultImpl loggerDefaultImpl = SdkTEE.log;
        // Leaf tag -12 is used, and the key is invalidated when new biometrics are enrolled.
        KeyPair keyPairGenL1EcdsaSignKey = genL1EcdsaSignKey(keyAlias, tlvMap, shuffledApp, privacyNoticeBytes, (byte) -12, storeAttestCert, true);
        try {
            KeyInfo keyInfo = (KeyInfo) KeyFactory.getInstance(keyPairGenL1EcdsaSignKey.getPrivate().getAlgorithm(), "AndroidKeyStore").getKeySpec(keyPairGenL1EcdsaSignKey.getPrivate(), KeyInfo.class);
            keyInfo.isUserAuthenticationRequired();
            loggerDefaultImpl.getClass();
            // -4 holds 1 or 2 for the invalidation flag on API 24 and higher, and 0 below it,
            // where the flag is not read.
            if (Build.VERSION.SDK_INT >= 24) {
                SdkTEEKeyInfoApi.checkInvalidatedByBiometricEnrollment(keyInfo);
                tlvMap.addEntry(keyInfo.isInvalidatedByBiometricEnrollment() ? (byte) 1 : (byte) 2, -4);
            } else {
                tlvMap.addEntry((byte) 0, -4);
            }
            keyInfo.getUserAuthenticationValidityDurationSeconds();
            byte b = 2;
            // -3 holds 1 when secure hardware enforces the authentication requirement, otherwise
            // 2.
            if (keyInfo.isUserAuthenticationRequirementEnforcedBySecureHardware()) {
                b = 1;
            }
            tlvMap.addEntry(b, -3);
            // The public key goes under 28, followed by a 1 under 29.
            tlvMap.addEntry(keyPairGenL1EcdsaSignKey.getPublic().getEncoded(), 28);
            tlvMap.addEntry((byte) 1, 29);
        } catch (InvalidKeySpecException e) {
            loggerDefaultImpl.getClass();
            throw new SdkUncheckedException(new AeraError(AeraErrorCode.KEYGEN_ERROR, "L1Key is invalid"), e);
        }
    }

    /**
     * timeoutSeconds is how long one authentication unlocks the key. storeL1BioCert adds a second
     * leaf write under -13 and a chain write under -14, the chain only when storeAttestCert is
     * true.
     */
    public static void generateL3SignKey(String keyAlias, TlvMap tlvMap, byte[] shuffledApp, byte[] privacyNoticeBytes, boolean storeAttestCert, boolean storeL1BioCert, int timeoutSeconds) throws Exception {
        AeraErrorCode aeraErrorCode = AeraErrorCode.KEYGEN_ERROR;
        LoggerDefaultImpl loggerDefaultImpl = SdkTEE.log;
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
        KeyGenParameterSpec.Builder purposes = new KeyGenParameterSpec.Builder(keyAlias, 4)
                .setAlgorithmParameterSpec(new ECGenParameterSpec("P-256"))
                .setDigests("SHA-256", "SHA-512");
        purposes.setUserAuthenticationRequired(true);
        // On API 30 and higher, a strong biometric or a device credential unlocks the key for
        // timeoutSeconds. Older releases set only the validity duration.
        if (Build.VERSION.SDK_INT >= 30) {
            SdkTEEUserAuthTimeoutApi.setUserAuthParameters(purposes, timeoutSeconds);
        } else {
            purposes.setUserAuthenticationValidityDurationSeconds(timeoutSeconds);
        }
        if (LevelUtil.isLevel24OrHigher()) {
            int length = shuffledApp.length;
            byte[] challenge = new byte[length + privacyNoticeBytes.length];
            System.arraycopy(shuffledApp, 0, challenge, 0, shuffledApp.length);
            System.arraycopy(privacyNoticeBytes, 0, challenge, shuffledApp.length, privacyNoticeBytes.length);
            SdkTEEAttestationLocaleApi.setAttestationChallenge(purposes, challenge);
        }
        KeyPair keyPairGenerateKeyPair;
        // Any exception from generation or from writing certificates becomes KEYGEN_ERROR "Failed
        // to generate L3Key", with the cause kept.
        try {
            keyPairGenerator.initialize(purposes.build());
            keyPairGenerateKeyPair = keyPairGenerator.generateKeyPair();
            if (LevelUtil.isLevel24OrHigher()) {
                if (storeL1BioCert) {
                    storeCertsAndChallenge(keyAlias, tlvMap, -13, -14, storeAttestCert);
                }
                // The leaf under -13 and the chain under -16 are written whenever API 24 applies.
                storeCertsAndChallenge(keyAlias, tlvMap, -13, -16, true);
            }
        } catch (Exception e2) {
            loggerDefaultImpl.getClass();
            throw new SdkUncheckedException(new AeraError(aeraErrorCode, "Failed to generate L3Key"), e2);
        }
        try {
            KeyInfo keyInfo = (KeyInfo) KeyFactory.getInstance(keyPairGenerateKeyPair.getPrivate().getAlgorithm(), "AndroidKeyStore").getKeySpec(keyPairGenerateKeyPair.getPrivate(), KeyInfo.class);
            byte b = 2;
            // -2 holds 1 when the private key is inside secure hardware, otherwise 2.
            tlvMap.addEntry(keyInfo.isInsideSecureHardware() ? (byte) 1 : (byte) 2, -2);
            keyInfo.isUserAuthenticationRequired();
            loggerDefaultImpl.getClass();
            if (Build.VERSION.SDK_INT >= 24) {
                SdkTEEKeyInfoApi.checkInvalidatedByBiometricEnrollment(keyInfo);
                tlvMap.addEntry(keyInfo.isInvalidatedByBiometricEnrollment() ? (byte) 1 : (byte) 2, -4);
            } else {
                tlvMap.addEntry((byte) 0, -4);
            }
            keyInfo.getUserAuthenticationValidityDurationSeconds();
            if (keyInfo.isUserAuthenticationRequirementEnforcedBySecureHardware()) {
                b = 1;
            }
            tlvMap.addEntry(b, -3);
            // The public key goes under 31, followed by a 1 under 32.
            tlvMap.addEntry(keyPairGenerateKeyPair.getPublic().getEncoded(), 31);
            tlvMap.addEntry((byte) 1, 32);
        } catch (InvalidKeySpecException e) {
            loggerDefaultImpl.getClass();
            throw new SdkUncheckedException(new AeraError(aeraErrorCode, "L3Key is invalid"), e);
        }
    }

    /**
     * Returns a Signature already initialized for signing with the private key stored under
     * keyAlias. The caller feeds it data and calls sign.
     */
    public static Signature getSCASignature(String keyAlias, String signatureAlgorithm) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore must be loaded with a null parameter before it can be queried.
        keyStore.load(null);
        KeyStore.Entry keyStoreEntry = keyStore.getEntry(keyAlias, null);
        // An unknown alias yields a null entry, which fails this test and gets the same
        // SIGNING_ERROR_KEY_PERM_INVALIDATED error as a non-private entry.
        if (keyStoreEntry instanceof KeyStore.PrivateKeyEntry) {
            Signature signature = Signature.getInstance(signatureAlgorithm);
            signature.initSign(((KeyStore.PrivateKeyEntry) keyStoreEntry).getPrivateKey());
            return signature;
        }
        throw new SdkUncheckedException(new AeraError(AeraErrorCode.SIGNING_ERROR_KEY_PERM_INVALIDATED, "No privateKey found"));
    }

    /**
     * tagForLeaf receives the leaf certificate. When storeCerts is true, tagForRoot receives a
     * nested TLV blob of the middle certificates.
     */
    public static void storeCertsAndChallenge(String keyAlias, TlvMap tlvMap, int tagForLeaf, int tagForRoot, boolean storeCerts) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Certificate[] certificateChain = keyStore.getCertificateChain(keyAlias);
        if (storeCerts) {
            log.getClass();
            // the chain without the leaf and the last certificate
            Certificate[] certificateArrCopyOfRange = Arrays.copyOfRange(certificateChain, 1, certificateChain.length - 1);
            X509Certificate[] x509CertificateArr = new X509Certificate[certificateArrCopyOfRange.length];
            for (int i = 0; i < certificateArrCopyOfRange.length; i++) {
                x509CertificateArr[i] = (X509Certificate) certificateArrCopyOfRange[i];
            }
            TlvMap tlvMap2 = new TlvMap();
            int length = x509CertificateArr.length;
            int i2 = 0;
            for (int i3 = 0; i3 < length; i3++) {
                try {
                    // Inner tags count up from 0 in chain order, so in the example index 1 gets
                    // tag 0 and index 2 gets tag 1.
                    TlvEntry tlvEntryINSTANCE = TlvEntry.create(x509CertificateArr[i3].getEncoded(), i2);
                    tlvMap2.map.put(tlvEntryINSTANCE.tag, tlvEntryINSTANCE);
                    i2++;
                } catch (CertificateException e) {
                    // A certificate that cannot be encoded is rethrown unchecked.
                    throw new IllegalArgumentException(e);
                }
            }
            tlvMap.addEntry(tlvMap2.pack(), tagForRoot);
        }
        // The leaf is written whether or not storeCerts is set.
        tlvMap.addEntry(certificateChain[0].getEncoded(), tagForLeaf);
    }

    /**
     * The input is a packed TlvMap with the ciphertext under tag 1, the IV under 2 and the wrapped
     * AES key under 3. The key is unwrapped with the sdkcore_msg private key.
     */
    public static byte[] unsecurePayloadFromBackend(byte[] encrypted) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        PrivateKey privateKey = (PrivateKey) keyStore.getKey("sdkcore_msg", null);
        new LoggerDefaultImpl(MsgEncUtil.class.getName());
        new SecureRandom();
        TlvMap tlvMapUnpack = TlvMap.unpack(encrypted);
        byte[] ciphertext = tlvMapUnpack.findAndRemoveEntry(1).data;
        byte[] iv = tlvMapUnpack.findAndRemoveEntry(2).data;
        byte[] encryptedKey = tlvMapUnpack.findAndRemoveEntry(3).data;
        // the AES key is RSA-OAEP wrapped, the payload is AES-GCM encrypted
        OAEPParameterSpec oAEPParameterSpec = new OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        // Mode 2 is Cipher.DECRYPT_MODE.
        cipher.init(2, privateKey, oAEPParameterSpec);
        byte[] aesKeyBytes = cipher.doFinal(encryptedKey);
        SecretKeySpec secretKeySpec = new SecretKeySpec(aesKeyBytes, "AES");
        Cipher cipher2 = Cipher.getInstance("AES/GCM/NoPadding");
        // The ciphertext must end with the 16-byte GCM tag. doFinal checks that tag and throws
        // AEADBadTagException if the ciphertext, IV or key does not match.
        cipher2.init(2, secretKeySpec, new GCMParameterSpec(128, iv));
        return cipher2.doFinal(ciphertext);
    }
}
