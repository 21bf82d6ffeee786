package com.quasavex.symbologies.postalCodes;

import com.quasavex.NativeLib;

public final class DutchPost {

    /**
     * Final handle from NativeLib.getSharedObject(), fixed at construction.
     */
    public final NativeLib nativeLib;

    public DutchPost()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
