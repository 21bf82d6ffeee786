/*
 * Turns a requested minimum length into a stored preference and one CRD_Set call on the object
 * from NativeLib.getSharedObject(). Even lengths pass through, and odd ones become 8.
 */
package com.quasavex.symbologies.linearBarcodes;

import android.content.Context;

import com.quasavex.NativeLib;
import com.quasavex.utils.PrefUtil;

public final class Interleaved2Of5 {

    public final NativeLib nativeLib;

    public Interleaved2Of5()
    {
        nativeLib = NativeLib.getSharedObject();
    }

    public final void setMinimumLength(Context context, int minimumLength)
    {
        int l;
        // Zero and even negatives such as -4 count as even here; any odd value, negative or not,
        // leaves a nonzero remainder and takes the else branch.
        if (minimumLength % 2 == 0)
        {
            // The preference keeps the length as given, before any quiet-zone increment.
            PrefUtil.storeSettingsToPreferences(context, minimumLength, "CDSDK_SYM_Interleaved2Of5_LengthPlusQuietZone");
            int quietZone = context.getSharedPreferences("CDSDK_Settings", 0).getInt("CDSDK_SYM_Interleaved2Of5_QuietZone", 0);
            l = minimumLength;
            // For example, 10 with a stored QuietZone of 1 sends 11; any other value, or no entry
            // (default 0), sends 10.
            if (quietZone == 1) l++;
        }
        else
        {
            // Odd lengths are replaced by 8
            l = 8;
            PrefUtil.storeSettingsToPreferences(context, 8, "CDSDK_SYM_Interleaved2Of5_LengthPlusQuietZone");
        }

        nativeLib.CRD_Set(1, 204, l);
    }

}
