package com.google.mlkit.vision.barcode.common;

/**
 * Stand-in for ML Kit's barcode result (com.google.mlkit:barcode-scanning), whose decoder is native
 * code that can't run here: a decoded value and its format, with the members the app calls.
 */
public class Barcode {
    public static final int FORMAT_QR_CODE = 256;

    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
