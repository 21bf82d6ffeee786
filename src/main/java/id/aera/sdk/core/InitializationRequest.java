/*
 * Serializable request passed to InitializationActivity in the "initReq" intent extra; onCreate
 * reads its mode and sid.
 */
package id.aera.sdk.core;

import id.aera.sdk.AeraInitializationMode;

import java.io.Serializable;

public final class InitializationRequest implements Serializable {
    public String initializationUrl;
    public String sid;
    public AeraInitializationMode aeraInitializationMode;
    public Boolean prefBioModeGotoSls;
    public boolean disableLegacyFingerprintPrompt;
    public boolean pDisable;
}
