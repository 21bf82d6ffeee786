/*
 * Builds two TLV maps of device and app facts. getDeviceInfoStruct writes a fixed {0,1} value
 * under tag 1, then the SDK id, the compat report as a long, the package name and ANDROID_ID,
 * skipping any part whose input is null. getDeviceInfoStructOuter writes the OS version, build
 * identifiers, the default locale and the security patch level. Both swallow exceptions: an entry
 * that throws ends its try block, and the map built so far is returned, so callers may get a
 * partial map.
 */
package id.aera.sdk.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import id.aera.sdk.common.CompatReport;
import id.aera.sdk.common.TlvMap;
import id.aera.sdk.common.TlvUtil;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class SignHelper {

    public static TlvMap getDeviceInfoStruct(Context context, String sdkid, CompatReport compatReport) {
        TlvMap result = new TlvMap();
        try {
            result.addEntry(new byte[]{0, 1}, 1);
            if (sdkid != null) {
                result.addEntry(sdkid.getBytes(StandardCharsets.UTF_8), 6);
            }
            if (compatReport != null) {
                result.addEntry(-9, compatReport.getAsLong());
            }
        } catch (Exception ignored) {
        }
        // These entries sit in their own try block, so a failure above does not skip them.
        if (context != null) {
            try {
                String appNam = context.getPackageName();
                result.addEntry(appNam.getBytes(StandardCharsets.UTF_8), 25);
                result.addEntry(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).getBytes(StandardCharsets.UTF_8), 23);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public static TlvMap getDeviceInfoStructOuter() {
        TlvMap result = new TlvMap();
        try {
            result.addEntry((byte) 1, -5);
            result.addEntry(-6, Build.VERSION.SDK_INT);
            result.addEntry(TlvUtil.getLengthToTwo(1510), 7);
            result.addEntry(21, Build.MANUFACTURER);
            result.addEntry(22, Build.MODEL);
            result.addEntry(20, Build.FINGERPRINT);
            result.addEntry(-71, Build.BOOTLOADER);
            result.addEntry(42, Locale.getDefault().toString());
            result.addEntry(-72, Build.VERSION.SECURITY_PATCH);
        } catch (Exception ignored) {
        }
        return result;
    }
}
