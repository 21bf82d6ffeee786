/*
 * Sets the attestation challenge on a KeyGenParameterSpec builder through a single static call.
 */
package id.aera.sdk.core;

import android.security.keystore.KeyGenParameterSpec;

public final class SdkTEEAttestationApi {
    public static void setAttestationChallenge(KeyGenParameterSpec.Builder builder, byte[] attestationChallenge) {
        builder.setAttestationChallenge(attestationChallenge);
    }
}
