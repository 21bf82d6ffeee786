/*
 * Keeps a final reference to the object that NativeLib.getSharedObject() returns, set in the
 * constructor.
 */
package com.quasavex.symbologies.linearBarcodes;

import com.quasavex.NativeLib;

public final class GS1DataBar14 {

    public final NativeLib nativeLib;

    public GS1DataBar14()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
