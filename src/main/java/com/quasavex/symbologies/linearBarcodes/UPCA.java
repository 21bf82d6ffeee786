/*
 * Stores the object from NativeLib.getSharedObject() in a final field during construction.
 */
package com.quasavex.symbologies.linearBarcodes;

import com.quasavex.NativeLib;

public final class UPCA {

    public final NativeLib nativeLib;

    public UPCA()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
