/*
 * Handles the prompt's negative button. It reports fallback when allowed and cancellation
 * otherwise, then marks the helper as cancelled.
 */
package id.aera.sdk.core;

public final class CancelOrFallbackRunnable implements Runnable {
  public final BiometricHelper helper;
  public final boolean allowFallback;
  public final UsageCallback usageCallback;

  public CancelOrFallbackRunnable(
      BiometricHelper helper, boolean allowFallback, UsageCallback usageCallback) {
    this.helper = helper;
    this.allowFallback = allowFallback;
    this.usageCallback = usageCallback;
  }

  @Override
  public void run() {
    BiometricHelper.log.d("user cancels system biometric dialog");
    if (allowFallback) {
      usageCallback.onSigningFallback();
    } else {
      usageCallback.onSigningCancelled();
    }

    // The flag is set after the callback returns, so the later negative-button error in
    // BiometricHelper does not report cancellation again.
    helper.isAlreadyCancelled = true;
  }
}
