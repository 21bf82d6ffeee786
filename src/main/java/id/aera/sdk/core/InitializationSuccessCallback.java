/*
 * Wraps an imported AeraInitializeResult in an InitializationSuccessRunnable and runs it at once
 * on the calling thread. The success listener, reached through the parent ImportResponseCallback,
 * is therefore called before apply returns.
 */
package id.aera.sdk.core;

import id.aera.sdk.AeraInitializeResult;

public final class InitializationSuccessCallback implements Func1 {
    public final ImportResponseCallback parent;

    public InitializationSuccessCallback(ImportResponseCallback parent) {
        this.parent = parent;
    }

    public void apply(Object obj) {
        AeraInitializeResult aeraInitializeResult = (AeraInitializeResult) obj;
        InitializationSuccessRunnable initializationSuccessRunnable = new InitializationSuccessRunnable(this, aeraInitializeResult);
        initializationSuccessRunnable.run();
    }
}
