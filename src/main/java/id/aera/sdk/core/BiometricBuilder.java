/*
 * Carries the context and the title that BiometricHelper.sign resolves before building the prompt.
 */
package id.aera.sdk.core;

import android.content.Context;

public final class BiometricBuilder {
  public final Context context;
  public String title;

  public BiometricBuilder(Context context) {
    this.context = context;
  }
}
