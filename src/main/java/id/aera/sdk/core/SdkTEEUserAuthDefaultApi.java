/*
 * Requires a strong biometric authentication for every single use of the key being built. This
 * needs API 30.
 */
package id.aera.sdk.core;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

public final class SdkTEEUserAuthDefaultApi {
    public static void setUserAuthParameters(KeyGenParameterSpec.Builder builder) {
        builder.setUserAuthenticationParameters(0, KeyProperties.AUTH_BIOMETRIC_STRONG);
    }
}
