/*
 * Wraps a Signature in a BiometricPrompt CryptoObject so that a successful authentication unlocks
 * it for signing.
 */
package id.aera.sdk.core;

import android.hardware.biometrics.BiometricPrompt;

import java.security.Signature;

public final class CryptoObjectFactory {
  public static BiometricPrompt.CryptoObject create(Signature signature) {
    return new BiometricPrompt.CryptoObject(signature);
  }
}
