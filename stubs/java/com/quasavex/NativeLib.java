package com.quasavex;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the barcode decoder's native library (the JNI side of NativeLib), which can't be
 * had. It keeps the properties that the SDK sets on each handle, decodes the luminance frames that
 * the decoder hands it with ZXing, and, like a licence server that never accepts, refuses every
 * licence key: decoding stays off without a licence.
 * Properties: 0 frame, 1 width, 2 height, 3 row stride, 37 licence key. Per result: 400 corners,
 * 402 symbology, 403 data length, 404 data, 411 symbology, 412 other symbology, 420 101 for a
 * configuration code (a QR code whose text starts with CONFIGURATION_MARK).
 */
public final class NativeLib {
    public static final int ERR_INVALID_HANDLE = 900;
    /**
     * The answer to a licence key: neither 0 (activated) nor 2 (expired).
     */
    public static final int LICENSE_REFUSED = 1;
    public static final String CONFIGURATION_MARK = "CD::";

    private static NativeLib sharedObject;

    private final HashMap<Integer, HashMap<Integer, Object>> handles = new HashMap<>();
    private final List<Result> results = new ArrayList<>();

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
        results.clear();
    }

    public synchronized int CRD_Set(int handle, int property, int value) {
        HashMap<Integer, Object> properties = handles.get(handle);
        if (properties == null) return ERR_INVALID_HANDLE;
        properties.put(property, value);
        return 0;
    }

    /**
     * Frames (property 0) are read when decoded; other buffers are copied as they are set.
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
        results.clear();
    }

    /**
     * Decodes the current frame; returns the number of codes found, at most max.
     */
    public synchronized int CRD_DecodeMulti(int handle, int max) {
        HashMap<Integer, Object> properties = handles.get(handle);
        if (properties == null) return ERR_INVALID_HANDLE;
        results.clear();
        ByteBuffer frame = (ByteBuffer) properties.get(0);
        if (max <= 0 || frame == null) return 0;
        int width = CRD_Get(handle, 1, 0);
        int height = CRD_Get(handle, 2, 0);
        int stride = CRD_Get(handle, 3, 0);
        ByteBuffer source = frame.duplicate();
        source.rewind();
        byte[] luminance = new byte[Math.min(source.remaining(), stride * height)];
        source.get(luminance);
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(luminance, stride, luminance.length / stride, 0, 0, width, height, false)));
            Result[] found = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap);
            results.addAll(Arrays.asList(found).subList(0, Math.min(max, found.length)));
        } catch (NotFoundException e) {
            return 0;
        }
        return results.size();
    }

    public synchronized int CRD_GetMulti(int property, int index) {
        Result result = results.get(index);
        switch (property) {
            case 402:
            case 411:
                return symbologyOf(result.getBarcodeFormat());
            case 403:
                return dataOf(result).length;
            case 420:
                return isConfiguration(result) ? 101 : 0;
            default:
                return 0;
        }
    }

    public synchronized byte[] CRD_GetMulti2(int property, int length, int index) {
        Result result = results.get(index);
        if (property == 404) return Arrays.copyOf(dataOf(result), length);
        if (property != 400) return new byte[length];
        // The corners of the box around ZXing's points, clockwise from top left, each as
        // little-endian x and y.
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = 0, bottom = 0;
        for (ResultPoint point : result.getResultPoints()) {
            if (point == null) continue;
            left = Math.min(left, point.getX());
            top = Math.min(top, point.getY());
            right = Math.max(right, point.getX());
            bottom = Math.max(bottom, point.getY());
        }
        ByteBuffer corners = ByteBuffer.allocate(Math.max(length, 32)).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        corners.putInt((int) left).putInt((int) top).putInt((int) right).putInt((int) top)
                .putInt((int) right).putInt((int) bottom).putInt((int) left).putInt((int) bottom);
        return Arrays.copyOf(corners.array(), length);
    }

    private static byte[] dataOf(Result result) {
        return result.getText().getBytes(StandardCharsets.UTF_8);
    }

    private static boolean isConfiguration(Result result) {
        return result.getBarcodeFormat() == BarcodeFormat.QR_CODE && result.getText().startsWith(CONFIGURATION_MARK);
    }

    /**
     * The symbology bits that CDDecoder reads from property 402.
     */
    private static int symbologyOf(BarcodeFormat format) {
        switch (format) {
            case DATA_MATRIX: return 2;
            case QR_CODE: return 4;
            case AZTEC: return 8;
            case MAXICODE: return 16;
            case PDF_417: return 32;
            case CODE_39: return 1024;
            case ITF: return 2048;
            case CODABAR: return 4096;
            case CODE_128: return 8192;
            case CODE_93: return 16384;
            case UPC_A: return 32768;
            case UPC_E: return 65536;
            case EAN_13: return 131072;
            case EAN_8: return 262144;
            case RSS_14: return 524288;
            case RSS_EXPANDED: return 4194304;
            default: return 0;
        }
    }
}
