/*
 * Marks the key being built so it stays valid when new biometrics are enrolled.
 */
package id.aera.sdk.core;

import android.security.keystore.KeyGenParameterSpec;

public final class SdkTEEBiometricBuilderApi {
    public static void disableInvalidatedByBiometricEnrollment(KeyGenParameterSpec.Builder builder) {
        builder.setInvalidatedByBiometricEnrollment(false);
    }
}
