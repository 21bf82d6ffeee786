/*
 * Keeps a final reference to the object that NativeLib.getSharedObject() returns, set in the
 * constructor.
 */
package com.quasavex.symbologies.linearBarcodes;

import com.quasavex.NativeLib;

public final class Code32 {

    public final NativeLib nativeLib;

    public Code32()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
