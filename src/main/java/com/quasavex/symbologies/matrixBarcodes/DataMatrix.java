/*
 * Holds the object from NativeLib.getSharedObject() in a final field and offers a static signOf
 * that reads no fields, so callers need no instance.
 */
package com.quasavex.symbologies.matrixBarcodes;

import androidx.compose.foundation.text.KeyCommand$EnumUnboxingSharedUtility;

import com.quasavex.NativeLib;

public final class DataMatrix
{

    public final NativeLib nativeLib;

    public DataMatrix()
    {
        nativeLib = NativeLib.getSharedObject();
    }

    // Maps the enum ordinal to 1, -1 or 0
    public static int signOf(int i) {
        // Any ordinal above 1, such as 2, reaches the default branch.
        switch (KeyCommand$EnumUnboxingSharedUtility.ordinal(i)) {
            case 0:
                return 1;
            case 1:
                return -1;
            default:
                return 0;
        }
    }
}
