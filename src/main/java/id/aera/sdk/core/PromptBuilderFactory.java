/*
 * Returns a new BiometricPrompt.Builder for the context; BiometricHelper chains the texts and
 * negative button onto it.
 */
package id.aera.sdk.core;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;

public final class PromptBuilderFactory {
  public static BiometricPrompt.Builder create(Context context) {
    return new BiometricPrompt.Builder(context);
  }
}
