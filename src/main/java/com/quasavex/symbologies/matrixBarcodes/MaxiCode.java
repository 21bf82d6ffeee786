/*
 * Keeps a final reference to the object that NativeLib.getSharedObject() returns, set in the
 * constructor.
 */
package com.quasavex.symbologies.matrixBarcodes;

import com.quasavex.NativeLib;

public final class MaxiCode {

    public final NativeLib nativeLib;

    public MaxiCode()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
