/*
 * Func1 callback for an Integer result. apply only casts its argument, so any non-Integer value
 * throws ClassCastException.
 */
package id.aera.sdk.core;

public final class IntegerResultCallback implements Func1 {
    public final SdkImplementation sdkImplementation;

    public IntegerResultCallback(SdkImplementation sdkImplementation) {
        this.sdkImplementation = sdkImplementation;
    }

    public void apply(Object integerObj) {
        Integer integer = (Integer) integerObj;
    }
}
