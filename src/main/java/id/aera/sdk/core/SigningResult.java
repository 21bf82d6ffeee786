/*
 * Holds a signing result as one public array of signature bytes.
 */
package id.aera.sdk.core;

public final class SigningResult {
    public byte[] signatureBytes;
}
