package com.quasavex.symbologies.postalCodes;

import com.quasavex.NativeLib;

public final class UspsIntelligentMail {

    /**
     * Final handle from NativeLib.getSharedObject(), fixed at construction.
     */
    public final NativeLib nativeLib;

    public UspsIntelligentMail()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
