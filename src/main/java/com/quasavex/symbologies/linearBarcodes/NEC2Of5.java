/*
 * Keeps a final reference to the object that NativeLib.getSharedObject() returns, set in the
 * constructor.
 */
package com.quasavex.symbologies.linearBarcodes;

import com.quasavex.NativeLib;

public final class NEC2Of5 {

    public final NativeLib nativeLib;

    public NEC2Of5()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
