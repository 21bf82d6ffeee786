/*
 * Lets the key be used for timeoutSeconds after a strong biometric or device credential
 * authentication. This needs API 30.
 */
package id.aera.sdk.core;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

public final class SdkTEEUserAuthTimeoutApi {
    public static void setUserAuthParameters(KeyGenParameterSpec.Builder builder, int timeoutSeconds) {
        builder.setUserAuthenticationParameters(timeoutSeconds, KeyProperties.AUTH_BIOMETRIC_STRONG | KeyProperties.AUTH_DEVICE_CREDENTIAL);
    }
}
