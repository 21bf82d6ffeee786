package com.quasavex.symbologies.postalCodes;

import com.quasavex.NativeLib;

public final class UspsPostnet {

    /**
     * Final handle from NativeLib.getSharedObject(), fixed at construction.
     */
    public final NativeLib nativeLib;

    public UspsPostnet()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
