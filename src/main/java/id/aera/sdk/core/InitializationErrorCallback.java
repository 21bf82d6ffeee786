package id.aera.sdk.core;

import id.aera.sdk.AeraError;

public final class InitializationErrorCallback implements Func1 {
    public final ImportResponseCallback parent;

    public InitializationErrorCallback(ImportResponseCallback parent) {
        this.parent = parent;
    }

    public void apply(Object obj) {
        // Passes the error unchanged to the onError held by ImportResponseCallback.
        parent.onError.apply((AeraError) obj);
    }
}
