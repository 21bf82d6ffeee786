package com.quasavex.symbologies.postalCodes;

import com.quasavex.NativeLib;

public final class RoyalMail {

    /**
     * Final handle from NativeLib.getSharedObject(), fixed at construction.
     */
    public final NativeLib nativeLib;

    public RoyalMail()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
