package id.aera.sdk;

/**
 * How deep the compatibility check goes: NORMAL checks the device state only, NORMAL_WITH_KEYGEN
 * also generates a test key.
 */
public enum CompatibilityCheckMode {
    NORMAL,
    NORMAL_WITH_KEYGEN
}
