/*
 * Puts the signature bytes into a new SigningResult and passes it to the FpOk's onSuccess. FpOk
 * calls run directly, so this happens on the calling thread.
 */
package id.aera.sdk.core;

public final class SigningSuccessRunnable implements Runnable {
  public final AeraCryptoImpl.FpOk fpOk;
  public final byte[] signatureBytes;

  public SigningSuccessRunnable(AeraCryptoImpl.FpOk fpOk, byte[] signatureBytes) {
    this.fpOk = fpOk;
    this.signatureBytes = signatureBytes;
  }

  @Override
  public void run() {
    SigningResult result = new SigningResult();
    result.signatureBytes = signatureBytes;
    fpOk.onSuccess.apply(result);
  }
}
