package id.aera.sdk.core;

/** Runs the stop listening logic */
public final class StopListeningRunnable implements Runnable {
    /** Crypto implementation that holds the fingerprint controller */
    public final AeraCrypto aeraCrypto;
    /** SDK implementation object */
    public final SdkImplementation implementation;

    public StopListeningRunnable(SdkImplementation implementation, AeraCrypto aeraCrypto){
        this.implementation = implementation;
        this.aeraCrypto = aeraCrypto;
    }


    /**
     * aeraCrypto must be an AeraCryptoImpl, or the cast throws. This only stops the fingerprint
     * controller and leaves the UI unchanged.
     */
    @Override
    public void run() {
        implementation.log.d("S1 StopListening Action");
        ((AeraCryptoImpl) aeraCrypto).fingerPrintController.stopListening();
    }
}
