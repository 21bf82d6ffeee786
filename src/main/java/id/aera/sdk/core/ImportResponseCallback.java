package id.aera.sdk.core;

import id.aera.sdk.http.SendResult;

public final class ImportResponseCallback implements Func1 {
    public final SdkImplementation$22 parent;

    public ImportResponseCallback(SdkImplementation$22 parent) {
        this.parent = parent;
    }

    public void apply(Object obj) {
        SendResult sendResult = (SendResult) obj;
        // Import success and error route back through this instance to the listeners of
        // SdkImplementation$22.
        parent.this$0.importInitializationResponse(sendResult, new InitializationSuccessCallback(this), new InitializationErrorCallback(this));
    }
}
