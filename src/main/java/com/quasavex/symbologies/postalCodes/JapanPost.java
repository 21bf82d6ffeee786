package com.quasavex.symbologies.postalCodes;

import com.quasavex.NativeLib;

public final class JapanPost {

    /**
     * Final handle from NativeLib.getSharedObject(), fixed at construction.
     */
    public final NativeLib nativeLib;

    public JapanPost()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
