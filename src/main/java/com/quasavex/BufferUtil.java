package com.quasavex;

import java.nio.ByteBuffer;

/**
 * Turns text into the direct buffers that string properties of the native library take.
 */
public final class BufferUtil {

    public static ByteBuffer toByteBuffer(String value) {
        return CDUtilities.toDirectByteBuffer(value.toCharArray());
    }
}
