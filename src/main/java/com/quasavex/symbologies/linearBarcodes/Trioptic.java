/*
 * Keeps a final reference to the object that NativeLib.getSharedObject() returns, set in the
 * constructor.
 */
package com.quasavex.symbologies.linearBarcodes;

import com.quasavex.NativeLib;

public final class Trioptic {

    public final NativeLib nativeLib;

    public Trioptic()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
