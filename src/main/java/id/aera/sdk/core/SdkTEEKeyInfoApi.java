/*
 * Calls KeyInfo.isInvalidatedByBiometricEnrollment on the given key info, without returning its
 * value.
 */
package id.aera.sdk.core;

import android.security.keystore.KeyInfo;

public final class SdkTEEKeyInfoApi {
    public static void checkInvalidatedByBiometricEnrollment(KeyInfo keyInfo) {
        keyInfo.isInvalidatedByBiometricEnrollment();
    }
}
