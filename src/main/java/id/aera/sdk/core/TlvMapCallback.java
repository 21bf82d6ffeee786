/*
 * Takes the TlvMap made for initialization and keeps it on the SDK implementation for
 * RegistrationBidCallback. It writes the SDK id, the mode value, the compatibility report and the
 * fingerprint-prompt flag to the data store, with the report value under two keys. When an old SDK
 * id is present, it is appended to the map as an extra entry.
 */
package id.aera.sdk.core;

import id.aera.sdk.AeraInitializationMode;
import id.aera.sdk.common.CompatReport;
import id.aera.sdk.common.TlvMap;
import id.aera.sdk.util.Verify;

import java.io.UnsupportedEncodingException;

public final class TlvMapCallback implements Func1 {
    public final SdkImplementation sdkImplementation;
    public final String sdkId;
    public final AeraInitializationMode aeraInitializationMode;
    public final CompatReport compatReport;
    public final InitializationRequest initializationRequest;
    public final String oldSdkId;

    public TlvMapCallback(SdkImplementation sdkImplementation, String sdkId, AeraInitializationMode aeraInitializationMode, CompatReport compatReport, InitializationRequest initializationRequest, String oldSdkId) {
        this.sdkImplementation = sdkImplementation;
        this.sdkId = sdkId;
        this.aeraInitializationMode = aeraInitializationMode;
        this.compatReport = compatReport;
        this.initializationRequest = initializationRequest;
        this.oldSdkId = oldSdkId;
    }

    public void apply(Object tlvMapObj) {
        TlvMap tlvMap = (TlvMap) tlvMapObj;

        // RegistrationBidCallback reads this field and stops with KEYGEN_INITIAL_ERROR while it is
        // still null.
        sdkImplementation.tlvMap = tlvMap;

        // persist the initialization state
        sdkImplementation.dataStore.writeEncrypted("AI", sdkId);
        sdkImplementation.dataStore.writeLong("A2", aeraInitializationMode.value);
        sdkImplementation.dataStore.writeLong("A7", compatReport.getAsLong());
        sdkImplementation.dataStore.writeEncrypted("A3", "0");
        sdkImplementation.dataStore.writeLong("AD", compatReport.getAsLong());

        sdkImplementation.dataStore.saveFPrompt(initializationRequest.disableLegacyFingerprintPrompt);

        try {
            // The old id is added only when Verify.hasLength accepts it, as its ISO-8859-1 bytes
            // under tag 34. For example, "ab" adds the bytes 0x61 0x62. Every Java platform must
            // support ISO-8859-1, so the catch is not reached.
            if (Verify.hasLength(new String[]{oldSdkId})) {
                tlvMap.addEntry(oldSdkId.getBytes("ISO-8859-1"), 34);
            }
        } catch (UnsupportedEncodingException uee) {
            // never
        }
    }
}
