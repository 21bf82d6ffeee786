package id.aera.sdk.core;

import id.aera.sdk.AeraInitializeResult;

/** This class takes the AeraInitializeResult as an immutable argument and
 * invokes the success communication via onSuccess. */
public final class SuccessNotifier implements Runnable {

    public final InitializeSuccessCallback parent;
    public final AeraInitializeResult aeraInitializeResult;


    public SuccessNotifier(InitializeSuccessCallback parent,
                    AeraInitializeResult aeraInitializationResult) {
        this.parent = parent;
        this.aeraInitializeResult = aeraInitializationResult;
    }

    /**
     * Only the authToken is forwarded; the other fields of the initialize result are not passed to
     * onSuccess.
     */
    @Override
    public void run() {
        parent.task.onSuccess.onSuccess(InitializationResponse.success(aeraInitializeResult.authToken));
    }
}
