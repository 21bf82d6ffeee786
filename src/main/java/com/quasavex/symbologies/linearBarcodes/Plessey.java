/*
 * Keeps a final reference to the object that NativeLib.getSharedObject() returns, set in the
 * constructor.
 */
package com.quasavex.symbologies.linearBarcodes;

import com.quasavex.NativeLib;

public final class Plessey {

    public final NativeLib nativeLib;

    public Plessey()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
