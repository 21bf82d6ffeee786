/*
 * Only the QR format is accepted here, and any other format throws IllegalArgumentException,
 * unlike ML Kit, whose builder takes all of its barcode formats.
 */
package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ML Kit's scanner options (com.google.mlkit:barcode-scanning): the formats to look
 * for, as ZXing names them for the stand-in scanner.
 */
public class BarcodeScannerOptions {
    final List<BarcodeFormat> formats;

    private BarcodeScannerOptions(List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public static class Builder {
        private final List<BarcodeFormat> formats = new ArrayList<>();

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            formats.clear();
            formats.add(toZxing(format));
            for (int more : moreFormats) {
                formats.add(toZxing(more));
            }
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(new ArrayList<>(formats));
        }

        private static BarcodeFormat toZxing(int format) {
            if (format == Barcode.FORMAT_QR_CODE) {
                return BarcodeFormat.QR_CODE;
            }
            throw new IllegalArgumentException("Unsupported barcode format " + format);
        }
    }
}
