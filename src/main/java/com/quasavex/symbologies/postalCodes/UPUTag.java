package com.quasavex.symbologies.postalCodes;

import com.quasavex.NativeLib;

public final class UPUTag {

    /**
     * Final handle from NativeLib.getSharedObject(), fixed at construction.
     */
    public final NativeLib nativeLib;

    public UPUTag()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
