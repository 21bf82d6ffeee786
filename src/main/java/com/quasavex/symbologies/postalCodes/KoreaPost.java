package com.quasavex.symbologies.postalCodes;

import com.quasavex.NativeLib;

public final class KoreaPost {

    /**
     * Final handle from NativeLib.getSharedObject(), fixed at construction.
     */
    public final NativeLib nativeLib;

    public KoreaPost()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
