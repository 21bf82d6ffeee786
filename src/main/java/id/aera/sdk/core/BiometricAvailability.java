/*
 * Returns BiometricManager's status code for strong biometrics unchanged, for the caller to
 * compare with its constants.
 */
package id.aera.sdk.core;

import android.hardware.biometrics.BiometricManager;

public final class BiometricAvailability {
  public static int canAuthenticate(BiometricManager biometricManager) {
    return biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
  }
}
