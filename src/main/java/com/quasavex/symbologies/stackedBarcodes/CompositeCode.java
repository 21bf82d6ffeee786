package com.quasavex.symbologies.stackedBarcodes;

import com.quasavex.NativeLib;

public final class CompositeCode {

    /**
     * Final handle from NativeLib.getSharedObject(), fixed at construction.
     */
    public final NativeLib nativeLib;

    public CompositeCode()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
