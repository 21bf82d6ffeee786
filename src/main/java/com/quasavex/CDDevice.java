/*
 * Keeps one shared object holding a tone generator, a vibrator and beep and vibrate switches,
 * built on the first shared call, plus static checks that test the Build.MODEL string.
 */
package com.quasavex;

import android.content.Context;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

public final class CDDevice {
    public static CDDevice sharedInstance = null;
    public ToneGenerator toneGenerator;
    public Vibrator vibrator;
    public boolean beepEnabled;
    public boolean vibrateEnabled;

    /**
     * Builds the instance only when none exists; later calls return it and ignore their context,
     * and both switches start enabled.
     */
    public static CDDevice shared(Context context) {
        if (sharedInstance == null) {
            CDDevice cd = new CDDevice();
            cd.beepEnabled = true;
            cd.vibrateEnabled = true;
            // Stream type 5 is AudioManager.STREAM_NOTIFICATION, and volume 100 is the top of
            // ToneGenerator's 0 to 100 range.
            cd.toneGenerator = new ToneGenerator(5, 100);
            cd.vibrator = (Vibrator)context.getSystemService("vibrator");
            sharedInstance = cd;
        }

        return sharedInstance;
    }

    /**
     * Logs and throws IllegalStateException whenever no shared instance exists, so callers can
     * guard use of the shared fields.
     */
    public static void checkOpen() {
        if (sharedInstance == null) {
            Log.e("CDDevice", "Shared object has already been closed!");
            throw new IllegalStateException("Shared object has already been closed!"
            );
        }
    }

    /**
     * Uses substring tests, so a model string with extra text around any listed code still
     * matches.
     */
    public static boolean isGalaxyS6_S7_S8_S9() {
        return Build.MODEL.contains("SM-G960") ||
                Build.MODEL.contains("SM-G965") ||
                Build.MODEL.contains("SM-N950") ||
                Build.MODEL.contains("SM-G955") ||
                Build.MODEL.contains("SM-N930") ||
                Build.MODEL.contains("SM-G930") ||
                Build.MODEL.contains("SM-G935") ||
                Build.MODEL.contains("SM-G891A") ||
                Build.MODEL.contains("SM-G920") ||
                Build.MODEL.contains("SM-G925");
    }

    /**
     * Because contains is a substring test, "Nexus 5X" already matches the first check.
     */
    public static boolean needsAbortCaptures() {
        return Build.MODEL.contains("Nexus 5") ||
                Build.MODEL.contains("Nexus 5X") ||
                Build.MODEL.contains("Nexus 6P");
    }

    public static void setCallbackInOpen() {
        if (Build.MODEL.equals("SAMSUNG-SM-G920A") ||
                Build.MODEL.equals("SAMSUNG-SM-G900A") ||
                Build.MODEL.equals("Nexus 5")) {
            ;
        }
    }
}
