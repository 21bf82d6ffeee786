/*
 * Signs a message behind the system biometric prompt and reports the outcome to a UsageCallback.
 * sign binds the given Signature to the prompt as a CryptoObject, so a successful scan unlocks it.
 * The success callback then signs the message bytes. Authentication errors become SIGNING_ERROR.
 * The negative button runs a CancelOrFallbackRunnable, which reports fallback or cancellation and
 * sets isAlreadyCancelled. That flag stops the error callback from reporting cancellation a second
 * time when the system then delivers BIOMETRIC_ERROR_NEGATIVE_BUTTON.
 */
package id.aera.sdk.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.common.SdkUncheckedException;
import id.aera.sdk.util.LoggerDefaultImpl;

import java.security.Signature;
import java.util.concurrent.Executor;

import no.rema.bella.R;

public final class BiometricHelper {

  public static final LoggerDefaultImpl log =
      new LoggerDefaultImpl(BiometricHelper.class.getName());
  /**
   * Set to true by CancelOrFallbackRunnable once the negative button has been handled; the error
   * callback reads it so cancellation is reported only once.
   */
  public boolean isAlreadyCancelled = false;

  @TargetApi(Build.VERSION_CODES.P)
  public final void sign(
      final Activity activity,
      final SigningRequest signingRequest,
      final byte[] signableMessageBytes,
      final Signature signature,
      final String title,
      final String subtitle,
      final UsageCallback usageCallback) {
    String btnCancelText = activity.getString(R.string.biometric_negative_button_cancel_text);
    boolean showFallback = true;

    // enableFallback takes priority over enableFallbackPin. For example, with both true the button
    // shows the fallback text and showFallback stays true; with neither set it shows the plain
    // cancel text and showFallback becomes false.
    if (signingRequest.enableFallback) {
      btnCancelText = activity.getString(R.string.biometric_negative_button_fallback_text);
    } else if (signingRequest.enableFallbackPin) {
      btnCancelText = activity.getString(R.string.biometric_negative_button_fallback_p_text);
    } else {
      showFallback = false;
    }

    final BiometricBuilder builder = new BiometricBuilder(activity);

    // Only null is replaced by the resource default here; an empty title or subtitle is passed to
    // the prompt as it is.
    builder.title = (title != null) ? title : activity.getString(R.string.biometric_title_auth);
    final String mSubtitle = (subtitle != null) ? subtitle : activity.getString(R.string.biometric_subtitle);
    final Context context = builder.context;

    // The negative button handler and all authentication callbacks run on the main thread through
    // this executor.
    final Executor executor = context.getMainExecutor();

    final String mTitle = builder.title;
    final String description = " ";

    final CancelOrFallbackRunnable cancelTask = new CancelOrFallbackRunnable(this, showFallback, usageCallback);

    final BiometricPrompt.AuthenticationCallback authenticationCallback =
        new BiometricPrompt.AuthenticationCallback() {

          @Override
          public void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);

            // Any error other than the negative button is reported as SIGNING_ERROR with the
            // system's message. A negative-button error reports cancellation only when the button
            // handler has not already reported it.
            if (errorCode != BiometricPrompt.BIOMETRIC_ERROR_NEGATIVE_BUTTON) {
              log.d("biometric authentication error");
              SdkUncheckedException sdkException =
                  new SdkUncheckedException(
                      new AeraError(AeraErrorCode.SIGNING_ERROR, String.valueOf(errString)));
              usageCallback.onSigningError(sdkException);
            } else if (!isAlreadyCancelled) {
              log.d("user cancels authentication");
              usageCallback.onSigningCancelled();
            }
          }

          @Override
          public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            log.d("user has been verified with biometrics");

            // the signature was unlocked by the successful authentication
            byte[] signatureBytes;
            // The signature was unlocked by this authentication. Any exception from update or sign
            // is turned into null so that it is reported as SIGNING_ERROR instead of escaping the
            // callback.
            try {
              signature.update(signableMessageBytes);
              signatureBytes = signature.sign();
            } catch (Exception e) {
              signatureBytes = null;
            }

            if (signatureBytes == null) {
              SdkUncheckedException sdkException =
                  new SdkUncheckedException(
                      new AeraError(
                          AeraErrorCode.SIGNING_ERROR, "Cannot generate ECDSA signature for SCA"));
              usageCallback.onSigningError(sdkException);
              return;
            }

            usageCallback.onSigningSuccess(signatureBytes);
          }

          @Override
          public void onAuthenticationFailed() {
            // A rejected scan only logs; the prompt stays open and the user can try again, so
            // usageCallback is not called.
            super.onAuthenticationFailed();
            log.d("failed to verify with biometrics. user can try again");
          }
        };

    final AeraErrorCode errorCode = AeraErrorCode.INVALID_INPUT_DATA;

    // These checks run before the prompt is built, so a failure throws to the caller of sign and
    // never reaches usageCallback.
    if (mTitle == null) {
      throw new SdkUncheckedException(
          new AeraError(errorCode, "Biometric Dialog title cannot be null"));
    }

    if (mSubtitle == null) {
      throw new SdkUncheckedException(
          new AeraError(errorCode, "Biometric Dialog subtitle cannot be null"));
    }

    if (btnCancelText == null) {
      throw new SdkUncheckedException(
          new AeraError(errorCode, "Biometric Dialog negativeButtonText cannot be null"));
    }

    // The prompt authenticates with this CryptoObject, so the same Signature can sign in
    // onAuthenticationSucceeded.
    final BiometricPrompt.CryptoObject scaCryptoObject =
        CryptoObjectFactory.create(signature);

    final BiometricPrompt biometricPrompt =
        PromptBuilderFactory.create(context)
            .setTitle(mTitle)
            .setSubtitle(mSubtitle)
            .setDescription(description)
            .setNegativeButton(
                btnCancelText, executor, new CancelListener(cancelTask))
            .build();

    // Results arrive asynchronously through authenticationCallback on the main executor; sign
    // itself returns right away.
    biometricPrompt.authenticate(
        scaCryptoObject, new CancellationSignal(), executor, authenticationCallback);

  }
}
