/*
 * Reports whether the device runs Android API level 24 (N) or newer.
 */
package id.aera.sdk.util;

import android.os.Build;

public final class LevelUtil {
    public static boolean isLevel24OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
