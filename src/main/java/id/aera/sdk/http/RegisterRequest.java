/*
 * Holds a registration request body as raw bytes in one public field.
 */
package id.aera.sdk.http;

public final class RegisterRequest {
    public byte[] payload;
}
