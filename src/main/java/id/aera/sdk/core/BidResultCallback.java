/*
 * Func1 that turns a BidResult into a successful InitializationResponse carrying the result's
 * authentication token, then passes it straight to the onSuccess listener.
 */
package id.aera.sdk.core;

public final class BidResultCallback implements Func1 {
    public final SdkImplementation sdkImplementation;
    public final RegistrationView registrationView;
    public final OnInitializationSuccess onSuccess;

    public BidResultCallback(SdkImplementation sdkImplementation, RegistrationView registrationView, OnInitializationSuccess onSuccess) {
        this.sdkImplementation = sdkImplementation;
        this.registrationView = registrationView;
        this.onSuccess = onSuccess;
    }

    public void apply(Object bidResultObj) {
        // The cast throws ClassCastException if anything other than a BidResult is passed in.
        BidResult bidResult = (BidResult) bidResultObj;

        final InitializationResponse initializationResponse = InitializationResponse.success(bidResult.authenticationToken);
        onSuccess.onSuccess(initializationResponse);
    }
}
