package com.quasavex.symbologies.postalCodes;

import com.quasavex.NativeLib;

public final class UspsPlanet {

    /**
     * Final handle from NativeLib.getSharedObject(), fixed at construction.
     */
    public final NativeLib nativeLib;

    public UspsPlanet()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
