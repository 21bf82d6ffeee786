package id.aera.sdk.core;

import id.aera.sdk.AeraInitializeResult;

/** Called when the initialization response was imported successfully */
public final class InitializeSuccessCallback implements Func1<AeraInitializeResult> {
    /** Parent task */
    public final InitializeResultCallback task;

    public InitializeSuccessCallback(InitializeResultCallback task) {this.task = task;}

    /**
     * Calls run() directly, so the success callback runs synchronously on the thread that
     * delivered the result.
     */
    @Override
    public void apply(AeraInitializeResult aeraInitializeResult) {
        new SuccessNotifier(this, aeraInitializeResult).run();
    }

}
