/*
 * Func1 callback that receives an AeraError. apply only casts its argument, so any other type
 * throws ClassCastException.
 */
package id.aera.sdk.core;

import id.aera.sdk.AeraError;

public final class ErrorLogCallback implements Func1 {
    public final SdkImplementation sdkImplementation;

    public ErrorLogCallback(SdkImplementation sdkImplementation) {
        this.sdkImplementation = sdkImplementation;
    }

    public void apply(Object aeraErrorObj) {
        AeraError aeraError = (AeraError) aeraErrorObj;
    }
}
