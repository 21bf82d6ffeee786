/*
 * Runs a device compatibility check and reports the outcome through exactly one of two callbacks.
 * In NORMAL_WITH_KEYGEN mode it generates a throwaway key named "test" in the TEE and then calls
 * onCompatible. Any exception or error during that keygen becomes a NOT_COMPATIBLE AeraError. That
 * error is submitted through ReportUtil together with the device's compat report, then passed to
 * onNotCompatible. In every other mode onCompatible runs at once with no check.
 */
package id.aera.sdk.core;

import android.app.Activity;
import android.provider.Settings;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.AeraInitializationMode;
import id.aera.sdk.CompatibilityCheckMode;
import id.aera.sdk.common.CompatReport;
import id.aera.sdk.common.SdkUncheckedException;
import id.aera.sdk.common.TlvMap;
import id.aera.sdk.util.LoggerDefaultImpl;

import no.rema.bella.R;

/** Does a compatibility check in background. Depending on the result it will run
 * either the onCompatible, or the onNotCompatible callback. */
public final class CompatibilityCheckTask implements Runnable {

    public final SdkImplementation implementation;
    public final CompatibilityCheckMode compatibilityCheckMode;
    public final AeraInitializationMode aeraInitializationMode;
    /** called when system is compatible */
    public final Runnable onCompatible;
    /** called when system is incompatible */
    public final Func1 onNotCompatible;

    /**
     * Both modes are fixed here rather than taken from the caller; only the implementation and the
     * two callbacks come in as arguments.
     */
    public CompatibilityCheckTask(SdkImplementation implementation, Runnable onCompatibleCallback, Func1 onNotCompatibleCallback) {
        this.compatibilityCheckMode = CompatibilityCheckMode.NORMAL;
        this.aeraInitializationMode = AeraInitializationMode.PreferBiometricAuthentication;
        this.implementation = implementation;
        this.onCompatible = onCompatibleCallback;
        this.onNotCompatible = onNotCompatibleCallback;
    }


    @Override
    public void run() {
        // Only this mode performs a real key generation; the else branch treats the device as
        // compatible without testing anything.
        if (CompatibilityCheckMode.NORMAL_WITH_KEYGEN.equals(compatibilityCheckMode)) {
            // compat check with a test keygen, it can take a while
            new InitCompat();
            Activity context = implementation.context;
            // Read before the try so both catch blocks can attach the report to the submitted
            // error.
            CompatReport compatReport = SdkImplementation.getCompatReport(context);
            LoggerDefaultImpl log = InitCompat.log;
            try {
                TlvMap tlvMap = new TlvMap();
                long start = System.currentTimeMillis();
                // If getString returns null, the getBytes call below throws a
                // NullPointerException, which the Throwable branch reports as incompatibility.
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                byte[] nonce = new byte[20];
                // Chooses the generator from the initialization mode: DualModeAuthentication or
                // RequireBiometricAuthentication use the L1 biometric key, and any other mode uses
                // the L3 key. For example, PreferBiometricAuthentication, as set in the
                // constructor, takes the L3 path.
                if (!aeraInitializationMode.equals(AeraInitializationMode.DualModeAuthentication)
                        && !aeraInitializationMode.equals(AeraInitializationMode.RequireBiometricAuthentication)) {
                    new SdkTEE().generateL3SignKey("test", tlvMap, androidId.getBytes("ISO-8859-1"), nonce, false, true, 1);
                } else {
                    new SdkTEE().generateL1BioSignKey("test", tlvMap, androidId.getBytes("ISO-8859-1"), nonce, false);
                }
                log.d("Compat keygen ms: " + (System.currentTimeMillis() - start));
                // onCompatible runs inside the try, so an exception thrown by the callback itself
                // is also caught and reported as incompatibility.
                onCompatible.run();
            } catch (SdkUncheckedException e) {
                log.d("Compat keygen failed");
                final AeraError error = new AeraError(AeraErrorCode.NOT_COMPATIBLE,
                        context.getString(R.string.aera_sdk_device_not_supported_level), "", e.getMessage());
                ReportUtil.submitCompatError(context, aeraInitializationMode, compatReport, error,
                        e.getCause() != null ? e.getCause() : e);
                onNotCompatible.apply(error);
            } catch (Throwable e) {
                log.d("Compat keygen failed");
                final AeraError error = new AeraError(AeraErrorCode.NOT_COMPATIBLE,
                        context.getString(R.string.aera_sdk_device_not_supported_level), "", e.getMessage());
                ReportUtil.submitCompatError(context, aeraInitializationMode, compatReport, error, e);
                onNotCompatible.apply(error);
            }
        } else {
            onCompatible.run();
        }
    }

}
