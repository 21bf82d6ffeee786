/*
 * Generates the SDK's Android Keystore signing keys for one initialization mode and writes their
 * public keys, attestation certificates and key properties into the caller's TlvMap. A P-256 base
 * key under alias sdkcore_base is created on every call. In RequireBiometricOrAppPinAuthentication
 * mode the base key must be inside secure hardware, or the call fails. Depending on the mode and
 * compatReport.level1Configured, SdkTEE then creates the L1 biometric key, the L3 key and the L2
 * key. The method ends by recording the resulting key level and the elapsed time, so the TlvMap is
 * complete only once it returns without throwing.
 */
package id.aera.sdk.core;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.AeraInitializationMode;
import id.aera.sdk.common.CompatReport;
import id.aera.sdk.common.SdkUncheckedException;
import id.aera.sdk.common.TlvMap;
import id.aera.sdk.util.LevelUtil;
import id.aera.sdk.util.LoggerDefaultImpl;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;

public final class SdkKeyHandler {
    public final LoggerDefaultImpl log;

    public SdkKeyHandler(KeyValueDataStore keyValueDataStore) {
        this.log = new LoggerDefaultImpl(SdkKeyHandler.class.getName());
    }

    /**
     * shuffledApp and privacyNoticeBytes must be non-null whenever a challenge is built, because
     * their lengths are read. Failures surface as SdkUncheckedException with NOT_COMPATIBLE or
     * KEYGEN_ERROR, or as the keystore's checked exceptions.
     */
    public final void generateKeys(AeraInitializationMode aeraInitializationMode, CompatReport compatReport, TlvMap tlvMap, byte[] shuffledApp, byte[] privacyNoticeBytes) throws Exception {
        new SdkTEE();
        AeraInitializationMode biometricOrAppPinMode = AeraInitializationMode.RequireBiometricOrAppPinAuthentication;
        // This flag alone decides whether the base key gets an attestation challenge, a
        // secure-hardware check and stored certificates.
        boolean isBiometricOrAppPin = biometricOrAppPinMode.equals(aeraInitializationMode);
        LoggerDefaultImpl loggerDefaultImpl = SdkTEE.log;
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
        // Purpose 4 is KeyProperties.PURPOSE_SIGN. The base key needs no user authentication, so
        // it can sign without a prompt.
        KeyGenParameterSpec.Builder purposes = new KeyGenParameterSpec.Builder("sdkcore_base", 4).setAlgorithmParameterSpec(new ECGenParameterSpec("P-256")).setDigests("SHA-256", "SHA-512").setUserAuthenticationRequired(false);
        // Attestation challenges need API 24, so on older releases the base key is generated
        // without attestation.
        if (LevelUtil.isLevel24OrHigher() && isBiometricOrAppPin) {
            // attestation challenge is the app bytes followed by the privacy notice bytes
            byte[] challenge = new byte[shuffledApp.length + privacyNoticeBytes.length];
            System.arraycopy(shuffledApp, 0, challenge, 0, shuffledApp.length);
            System.arraycopy(privacyNoticeBytes, 0, challenge, shuffledApp.length, privacyNoticeBytes.length);
            SdkTEEAttestationLocaleApi.setAttestationChallenge(purposes, challenge);
        }
        keyPairGenerator.initialize(purposes.build());
        KeyPair baseKeyPair = keyPairGenerator.generateKeyPair();
        AeraErrorCode aeraErrorCode = AeraErrorCode.KEYGEN_ERROR;
        if (isBiometricOrAppPin) {
            try {
                KeyInfo keyInfo = (KeyInfo) KeyFactory.getInstance(baseKeyPair.getPrivate().getAlgorithm(), "AndroidKeyStore").getKeySpec(baseKeyPair.getPrivate(), KeyInfo.class);
                // This SdkUncheckedException is not an InvalidKeySpecException, so it passes
                // through the catch below unchanged.
                if (!keyInfo.isInsideSecureHardware()) {
                    loggerDefaultImpl.getClass();
                    throw new SdkUncheckedException(new AeraError(AeraErrorCode.NOT_COMPATIBLE, "BaseKey not in HW"));
                }
                keyInfo.isUserAuthenticationRequired();
                loggerDefaultImpl.getClass();
                if (Build.VERSION.SDK_INT >= 24) {
                    SdkTEEKeyInfoApi.checkInvalidatedByBiometricEnrollment(keyInfo);
                }
                keyInfo.getUserAuthenticationValidityDurationSeconds();
                keyInfo.isUserAuthenticationRequirementEnforcedBySecureHardware();
            } catch (InvalidKeySpecException e) {
                loggerDefaultImpl.getClass();
                throw new SdkUncheckedException(new AeraError(aeraErrorCode, "BaseKey is invalid"), e);
            }
        }
        if (LevelUtil.isLevel24OrHigher() && isBiometricOrAppPin) {
            // Writes the base key's leaf certificate under tag -13, and its chain minus the leaf
            // and the last certificate under -16.
            SdkTEE.storeCertsAndChallenge("sdkcore_base", tlvMap, -13, -16, true);
        }
        this.log.getClass();
        // The timer starts after the base key is finished, so the -15 entry measures only the L1,
        // L2 and L3 steps and the writes between them.
        long currentTimeMillis = System.currentTimeMillis();
        // The base public key is looked up again by alias and written under tag 16, followed by a
        // 1 under tag 18.
        tlvMap.addEntry(KeyUtil.getPublicKey("sdkcore_base").getEncoded(), 16);
        tlvMap.addEntry((byte) 1, 18);
        AeraInitializationMode dualMode = AeraInitializationMode.DualModeAuthentication;
        // PreferBiometricAuthentication is not in this list, so that mode never creates the L1
        // biometric key, even with level 1 configured.
        boolean generateL1Bio = compatReport.level1Configured && (AeraInitializationMode.RequireBiometricAuthentication.equals(aeraInitializationMode) || biometricOrAppPinMode.equals(aeraInitializationMode) || dualMode.equals(aeraInitializationMode));
        // Later keys write their own certificate chain only when no L1 key was made.
        boolean storeAttestCert = !generateL1Bio;
        int keyLevel;
        if (generateL1Bio) {
            SdkTEE.generateL1BioSignKey("sdkcore_l1bio", tlvMap, shuffledApp, privacyNoticeBytes, true);
            System.currentTimeMillis();
            keyLevel = 1;
        } else {
            keyLevel = 0;
        }
        // The timeout is 30 seconds on any model whose name contains "pixel 4", otherwise 2
        // seconds; it is used only for the L3 key.
        int authTimeoutSeconds = Build.MODEL.toLowerCase().contains("pixel 4") ? 30 : 2;
        // Secure lock screen mode forces level 3, even over an L1 key made above. Here the L3 key
        // also writes its leaf under -13 and its chain under -14, the latter only when
        // storeAttestCert is true.
        if (AeraInitializationMode.RequireSecureLockScreenAuthentication.equals(aeraInitializationMode)) {
            System.currentTimeMillis();
            keyLevel = 3;
            SdkTEE.generateL3SignKey("sdkcore_l3", tlvMap, shuffledApp, privacyNoticeBytes, storeAttestCert, true, authTimeoutSeconds);
            System.currentTimeMillis();
        } else if (dualMode.equals(aeraInitializationMode) || AeraInitializationMode.PreferBiometricAuthentication.equals(aeraInitializationMode)) {
            System.currentTimeMillis();
            SdkTEE.generateL3SignKey("sdkcore_l3", tlvMap, shuffledApp, privacyNoticeBytes, storeAttestCert, false, authTimeoutSeconds);
            System.currentTimeMillis();
            // A level of 1 from the L1 key is kept; only 0 is raised to 3.
            keyLevel = keyLevel == 0 ? 3 : keyLevel;
            if (compatReport.level1Configured) {
                System.currentTimeMillis();
                // The L2 key uses leaf tag -1 and is not invalidated by new biometric enrollment.
                KeyPair l2KeyPair = SdkTEE.genL1EcdsaSignKey("sdkcore_l2", tlvMap, shuffledApp, privacyNoticeBytes, (byte) -1, storeAttestCert, false);
                KeyFactory keyFactory = KeyFactory.getInstance(l2KeyPair.getPrivate().getAlgorithm(), "AndroidKeyStore");
                try {
                    KeyInfo l2KeyInfo = (KeyInfo) keyFactory.getKeySpec(l2KeyPair.getPrivate(), KeyInfo.class);
                    l2KeyInfo.isUserAuthenticationRequired();
                    loggerDefaultImpl.getClass();
                    if (Build.VERSION.SDK_INT >= 24) {
                        SdkTEEKeyInfoApi.checkInvalidatedByBiometricEnrollment(l2KeyInfo);
                        // -4 holds 1 when the key is invalidated by biometric enrollment, 2 when
                        // it is not, and 0 below API 24.
                        tlvMap.addEntry(l2KeyInfo.isInvalidatedByBiometricEnrollment() ? (byte) 1 : (byte) 2, -4);
                    } else {
                        tlvMap.addEntry((byte) 0, -4);
                    }
                    l2KeyInfo.getUserAuthenticationValidityDurationSeconds();
                    tlvMap.addEntry(l2KeyInfo.isUserAuthenticationRequirementEnforcedBySecureHardware() ? (byte) 1 : (byte) 2, -3);
                    tlvMap.addEntry(l2KeyPair.getPublic().getEncoded(), 3);
                    tlvMap.addEntry((byte) 1, 4);
                } catch (InvalidKeySpecException e) {
                    loggerDefaultImpl.getClass();
                    throw new SdkUncheckedException(new AeraError(aeraErrorCode, "L2Key is invalid"));
                }
                System.currentTimeMillis();
                // Traces: PreferBiometricAuthentication with level 1 configured goes 0 to 3 to 2;
                // DualModeAuthentication with level 1 configured stays at 1.
                keyLevel = keyLevel == 3 ? 2 : keyLevel;
            }
        }
        // Other traces: RequireBiometricAuthentication without level 1 records 0, and
        // PreferBiometricAuthentication without level 1 records 3.
        tlvMap.addEntry(-7, keyLevel);
        tlvMap.addEntry(-15, System.currentTimeMillis() - currentTimeMillis);
    }
}
