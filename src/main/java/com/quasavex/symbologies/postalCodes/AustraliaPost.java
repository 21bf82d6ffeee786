package com.quasavex.symbologies.postalCodes;

import com.quasavex.NativeLib;

public final class AustraliaPost {

    /**
     * Final handle from NativeLib.getSharedObject(), fixed at construction.
     */
    public final NativeLib nativeLib;

    public AustraliaPost()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
