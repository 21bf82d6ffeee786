/*
 * Static helpers over one SharedPreferences file. Writers use apply, so readers see a value at
 * once while the disk write runs in the background, and readers return the caller's default when
 * the key is missing.
 */
package com.quasavex.utils;

import android.content.Context;

/**
 * Reads and writes the SDK's settings in the private "CDSDK_Settings" preferences, the store that
 * CDLicense also reads directly.
 */
public final class PrefUtil {

    /**
     * Argument order differs by type: value comes before key here, and key before value in the
     * String overload.
     */
    public static void storeSettingsToPreferences(Context context, int value, String key) {
        context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void storeSettingsToPreferences(Context context, String key, String value) {
        context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static int getStoredSettingsFromPreferencesInt(Context context, int defaultValue, String key) {
        return context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static String getStoredSettingsFromPreferencesString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
