/*
 * Stores the object from NativeLib.getSharedObject() in a final field during construction.
 */
package com.quasavex.symbologies.linearBarcodes;

import com.quasavex.NativeLib;

public final class EAN8 {

    public final NativeLib nativeLib;

    public EAN8()
    {
        nativeLib = NativeLib.getSharedObject();
    }
}
