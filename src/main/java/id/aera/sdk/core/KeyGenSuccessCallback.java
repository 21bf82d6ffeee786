/*
 * Runs after key generation to finish the registration TLV map and start signing. It hides the
 * loading UI and adds the package name, ANDROID_ID and the compat report value to the task's map.
 * It also moves up to three one-shot values from the data store into the map. It records the bytes
 * to sign, the view and the report on SdkImplementation. It then either launches PActivity for a
 * result or calls signRegistration with a SigningUsageCallback that later packs the map into the
 * register request.
 */
package id.aera.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Base64;

import id.aera.sdk.AeraInitializationMode;
import id.aera.sdk.common.CompatReport;
import id.aera.sdk.common.TlvMap;
import id.aera.sdk.util.Verify;

import java.nio.charset.StandardCharsets;

/** Called when the keygen was successful */
public final class KeyGenSuccessCallback implements Func1<byte[]> {
    /** Contains pre-generated intermediate state for the activation. */
    public final KeyGenRunnable task;

    public KeyGenSuccessCallback(KeyGenRunnable task) {
        this.task = task;
    }

    @Override
    public void apply(byte[] tobeSignedBytes) {
        task.registrationView.loadingContainer.animate().alpha(0.0F);
        task.registrationView.loadingText.setText("");

        SdkImplementation implementation = task.implementation;

        final RegistrationView regContext = task.registrationView;
        Context context = regContext.getContext();
        // A new crypto object is built from the view's context here; the task's own aeraCrypto is
        // not used on this path.
        AeraCryptoImpl aeraCryptoImpl = new AeraCryptoImpl(context);
        Activity activity = implementation.context;
        final TlvMap tlvMap = task.tlvMap;

        final CompatReport compatReport = task.compatReport;
        tlvMap.addEntry(activity.getPackageName().getBytes(StandardCharsets.UTF_8), 25);
        // No try surrounds this; a null ANDROID_ID throws a NullPointerException out of apply.
        tlvMap.addEntry(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID).getBytes(StandardCharsets.UTF_8), 23);
        tlvMap.addEntry(-9, compatReport.getAsLong());

        KeyValueDataStore dataStore = implementation.dataStore;

        // stored values are added to the map once and then removed from the store
        String[] ch = new String[]{dataStore.readString("CH")};
        if (Verify.hasLength(ch)) {
            // CH is stored as Base64 (NO_WRAP) and decoded to raw bytes, while SNR and SNM below
            // are added as UTF-8 text.
            tlvMap.addEntry(Base64.decode(ch[0], Base64.NO_WRAP), 35);
            // Writing null removes the value, so the next registration will not add it again.
            dataStore.write("CH", null);
        }

        String[] snr = new String[]{dataStore.readString("SNR")};
        if (Verify.hasLength(snr)) {
            tlvMap.addEntry(snr[0].getBytes(StandardCharsets.UTF_8), 37);
            dataStore.write("SNR", null);
        }

        String[] snm = new String[]{dataStore.readString("SNM")};
        if (Verify.hasLength(snm)) {
            tlvMap.addEntry(snm[0].getBytes(StandardCharsets.UTF_8), 38);
            dataStore.write("SNM", null);
        }

        // Only PreferBiometricAuthentication allows fallback. For example,
        // RequireBiometricAuthentication gives false, so cancelling signing deletes the SDK and
        // reports an error instead of opening the device credential prompt.
        boolean allowFallback = AeraInitializationMode.PreferBiometricAuthentication.equals(task.aeraInitializationMode);
        // Stored on the shared implementation before branching, so these values are set on both
        // paths.
        implementation.tbs = tobeSignedBytes;
        implementation.registrationView = regContext;
        implementation.currentCompatReport = compatReport;
        // Takes the PActivity path only in biometric-or-app-PIN mode and when pDisable is false;
        // every other case signs directly.
        if (AeraInitializationMode.RequireBiometricOrAppPinAuthentication.equals(task.aeraInitializationMode)
                && !implementation.pDisable) {
            // biometric or app PIN: continue in PActivity
            Intent intent = new Intent(activity, PActivity.class);
            InitializationRequest request = new InitializationRequest();
            request.initializationUrl = "NURL";
            intent.putExtra("initReq", request);
            intent.putExtra("sid", request.sid);
            // The SDK id is read from the encrypted store under "AI".
            intent.putExtra("sdkId", dataStore.readEncrypted("AI"));
            // Tells PActivity whether level-1 biometrics are configured, taken from the compat
            // report.
            intent.putExtra("bioFallback", compatReport.level1Configured);
            // The result comes back to this activity's onActivityResult under request code 12012.
            activity.startActivityForResult(intent, 12012);
        } else {
            implementation.signRegistration(context,
                    aeraCryptoImpl,
                    regContext,
                    compatReport,
                    task.aeraInitializationMode,
                    tobeSignedBytes,
                    new SigningUsageCallback(implementation, task.onError, allowFallback,
                            tlvMap, task.onSuccess));
        }
    }
}
