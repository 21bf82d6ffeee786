package com.quasavex;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Stand-in for the barcode decoder's native library (the JNI side of NativeLib), which can't be
 * had. It keeps the properties that the SDK sets on each handle and, like a licence server that never
 * accepts, refuses every licence key. Decoding runs only behind an accepted licence, so as none ever
 * is, the decoder finds no code in any frame that it is handed.
 * Properties: 0 frame, 1 width, 2 height, 3 row stride, 37 licence key.
 */
public final class NativeLib {
    public static final int ERR_INVALID_HANDLE = 900;
    /**
     * The answer to a licence key: neither 0 (activated) nor 2 (expired).
     */
    public static final int LICENSE_REFUSED = 1;

    private static NativeLib sharedObject;

    private final HashMap<Integer, HashMap<Integer, Object>> handles = new HashMap<>();

    public static synchronized NativeLib getSharedObject() {
        if (sharedObject == null) {
            sharedObject = new NativeLib();
        }
        return sharedObject;
    }

    /**
     * Nothing to load: this library is Java.
     */
    public void loadNativeDecoderLibrary() {
    }

    public synchronized int CRD_Create() {
        handles.put(1, new HashMap<>());
        return 1;
    }

    public synchronized void CRD_Destroy(int handle) {
        handles.remove(handle);
    }

    public synchronized int CRD_Set(int handle, int property, int value) {
        HashMap<Integer, Object> properties = handles.get(handle);
        if (properties == null) return ERR_INVALID_HANDLE;
        properties.put(property, value);
        return 0;
    }

    /**
     * Frames (property 0) are kept as handed, as the decoder reads them in place; other buffers are
     * copied as they are set.
     */
    public synchronized int CRD_Set(int handle, int property, ByteBuffer value) {
        HashMap<Integer, Object> properties = handles.get(handle);
        if (properties == null) return ERR_INVALID_HANDLE;
        if (property == 37) return LICENSE_REFUSED;
        if (property == 0) {
            properties.put(property, value);
        } else {
            byte[] bytes = new byte[value.remaining()];
            value.duplicate().get(bytes);
            properties.put(property, bytes);
        }
        return 0;
    }

    public synchronized int CRD_Get(int handle, int property, int arg) {
        HashMap<Integer, Object> properties = handles.get(handle);
        Object value = properties == null ? null : properties.get(property);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public synchronized void CRD_InitMulti(int handle, int count) {
    }

    /**
     * Decodes the current frame; returns the number of codes found. No licence key is ever accepted,
     * so none is found.
     */
    public synchronized int CRD_DecodeMulti(int handle, int max) {
        return handles.containsKey(handle) ? 0 : ERR_INVALID_HANDLE;
    }

    /**
     * The results of the last decode: there are none to read.
     */
    public synchronized int CRD_GetMulti(int property, int index) {
        return 0;
    }

    public synchronized byte[] CRD_GetMulti2(int property, int length, int index) {
        return new byte[length];
    }
}
