package id.aera.sdk.core;

import id.aera.sdk.AeraInitializeResult;

/**
 * Reports a successful initialization with the received auth token.
 */
public final class InitializationSuccessRunnable implements Runnable {
    public final InitializationSuccessCallback parent;
    public final AeraInitializeResult aeraInitializeResult;

    public InitializationSuccessRunnable(InitializationSuccessCallback parent, AeraInitializeResult aeraInitializeResult) {
        this.parent = parent;
        this.aeraInitializeResult = aeraInitializeResult;
    }

    public void run() {
        InitializationResponse response = InitializationResponse.success(aeraInitializeResult.authToken);
        // parent.parent walks InitializationSuccessCallback, then ImportResponseCallback, to reach
        // the caller's success listener.
        parent.parent.onSuccess.onSuccess(response);
    }
}
