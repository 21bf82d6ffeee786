package com.google.mlkit.vision.common;

import android.graphics.ImageFormat;
import android.media.Image;

/**
 * Stand-in for ML Kit's input image (com.google.mlkit:vision-common), with the members the app and
 * the barcode-scanning stand-in call: a camera frame and its rotation, handed on to the scanner.
 */
public class InputImage {
    private final Image mediaImage;
    private final int rotationDegrees;

    private InputImage(Image mediaImage, int rotationDegrees) {
        this.mediaImage = mediaImage;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(image, rotationDegrees);
    }

    public Image getMediaImage() {
        return mediaImage;
    }

    public int getFormat() {
        return mediaImage == null ? ImageFormat.UNKNOWN : mediaImage.getFormat();
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
