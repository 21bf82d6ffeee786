package id.aera.sdk;

import java.util.LinkedHashMap;

import no.prinelor.bella.feature.scanandpay.aera.CheckCompatibilityResultCallback;
import no.prinelor.bella.feature.scanandpay.aera.CheckCompatibilityResumeRunnable;

/**
 * Entry point of the SDK.
 * <ul>
 * <li/>Initialize the SDK object
 * <li/>Check compatibility of the device
 * </ul>
 *
 */
public interface AeraSdk {

    /**
     * Starts initialization of the Aera SDK.
     *
     * @param appKey app key.
     * @param options initialization options.
     */
    void startInitialization(String appKey, LinkedHashMap options);



    /**
     * startInitialization returns nothing, so this is the only synchronous status check this
     * interface offers.
     */
    boolean isInitialized();

    /**
     * To report device security capabilities.
     *
     * @param onSuccess Success callback when security capabilities is found.
     * @param onError Error or exception happened during device capability reading.
     */
    void checkCompatibility(
            CheckCompatibilityResumeRunnable onSuccess,
            CheckCompatibilityResultCallback onError);

}
