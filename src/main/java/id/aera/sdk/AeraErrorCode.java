package id.aera.sdk;

/**
 * The high-level reason an SDK operation failed. AeraError parcels the constant by name, but
 * SdkImplementation.handleResponseIntent reads ordinals 10, 17 and 26 (rejected by the server, not
 * compatible, blocked) to suggest contacting support, so new constants go at the end.
 */
public enum AeraErrorCode {
    USER_CANCELLED,
    INVALID_INPUT_DATA,
    INVALID_START_URL,
    NOT_INITIALIZED,
    DEVICE_NOT_SECURE,
    BIOMETRIC_NOT_SUPPORTED,
    BIOMETRIC_NOT_ENROLLED,
    BIOMETRIC_ERROR_LOCKOUT,
    BIOMETRIC_ERROR_LOCKOUT_PERMANENT,
    INITIALIZATION_ERROR,
    INITIALIZATION_REJECTED_BY_SERVER,
    INITIALIZATION_SECURE_REQUEST_ERROR,
    INITIALIZATION_SIGNING_ERROR,
    IMPORT_FINALIZE_ERROR,
    KEYGEN_ERROR,
    KEYGEN_INITIAL_ERROR,
    SAFETYNET_REQUEST_ERROR,
    NOT_COMPATIBLE,
    NETWORK_GENERAL_ERROR,
    NETWORK_HTTP_ERROR,
    NETWORK_SSL_ERROR,
    SIGNING_ERROR,
    SIGNING_ERROR_KEY_PERM_INVALIDATED,
    SIGNING_ERROR_NOT_COMPATIBLE,
    SDK_REVOKED,
    APP_PIN_REVOKED,
    SDK_BLOCKED
}
