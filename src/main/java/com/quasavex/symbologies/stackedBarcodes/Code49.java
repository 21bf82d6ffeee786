package com.quasavex.symbologies.stackedBarcodes;

import com.quasavex.NativeLib;

public final class Code49 {

    /**
     * Final handle from NativeLib.getSharedObject(), fixed at construction.
     */
    public final NativeLib nativeLib;

    public Code49()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
