/*
 * Keeps a final reference to the object that NativeLib.getSharedObject() returns, set in the
 * constructor.
 */
package com.quasavex.symbologies.linearBarcodes;

import com.quasavex.NativeLib;

public final class Code11 {

    public final NativeLib nativeLib;

    public Code11()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
