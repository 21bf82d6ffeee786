package com.quasavex.symbologies.stackedBarcodes;

import com.quasavex.NativeLib;

public final class PDF417 {

    /**
     * Final handle from NativeLib.getSharedObject(), fixed at construction.
     */
    public final NativeLib nativeLib;

    public PDF417()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
