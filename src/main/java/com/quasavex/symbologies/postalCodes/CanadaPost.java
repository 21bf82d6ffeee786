package com.quasavex.symbologies.postalCodes;

import com.quasavex.NativeLib;

public final class CanadaPost {

    /**
     * Final handle from NativeLib.getSharedObject(), fixed at construction.
     */
    public final NativeLib nativeLib;

    public CanadaPost()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
