package id.aera.sdk;

/**
 * The parent of client facing responses in Aera SDK.
 */
public interface AeraSdkResult {
}
