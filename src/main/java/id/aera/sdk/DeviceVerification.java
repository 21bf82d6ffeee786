package id.aera.sdk;

/**
 * Marker interface for device verification.
 */
public interface DeviceVerification {
}
