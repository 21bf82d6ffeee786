/*
 * Wraps an AeraError in a runtime exception whose message is the error's reason, with an optional
 * underlying cause.
 */
package id.aera.sdk.common;

import id.aera.sdk.AeraError;

/**
 * Unchecked exception carrying an {@link AeraError}.
 *
 */
public final class SdkUncheckedException extends RuntimeException {

    public final AeraError code;

    @Override
    public String toString() {
        return "SdkUncheckedException{" +
                "code=" + code +
                '}';
    }

    /**
     * The error must not be null, since its reason is read before the field is set.
     */
    public SdkUncheckedException(AeraError code) {
        super(code.reason);
        this.code = code;
    }

    public SdkUncheckedException(AeraError code, Throwable cause) {
        super(code.reason, cause);
        this.code = code;
    }
}
