package com.quasavex.symbologies.stackedBarcodes;

import com.quasavex.NativeLib;

public final class CodablockF {

    /**
     * Final handle from NativeLib.getSharedObject(), fixed at construction.
     */
    public final NativeLib nativeLib;

    public CodablockF()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
