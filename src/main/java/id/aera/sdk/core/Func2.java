package id.aera.sdk.core;

// 2-arg, 0ret func
public interface Func2<A, B> {

    /**
     * Used for error callbacks where a is the error code and b an optional subError that may be
     * null.
     */
    void apply(A a, B b);
}
