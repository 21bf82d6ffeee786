/*
 * Stores the object from NativeLib.getSharedObject() in a final field during construction.
 */
package com.quasavex.symbologies.linearBarcodes;

import com.quasavex.NativeLib;

public final class UPCE {


    public final NativeLib nativeLib;

    public UPCE()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
