package com.quasavex;

import android.view.View;

import com.quasavex.utils.Size;

import java.util.ArrayList;

/**
 * A camera back end (CDCamera1, CDCamera2 or CDCameraXSource): CDCamera drives it as its
 * captureSource, and it hands the frames that CDCamera requests to the decoder.
 */
public interface CameraApi extends OrientationSource {
    /**
     * The torch settings, as CDCamera.torch holds them.
     */
    int LED_FORCE_OFF = 1;
    int LED_FORCE_ON = 2;

    boolean openCamera();

    void startCamera();

    View startPreview();

    View getPreviewView();

    Size getPreviewSize();

    void setPreviewActive(boolean active);

    void stopPreview();

    void releaseCamera();

    /**
     * 1 for the back camera, 2 for the front camera.
     */
    int getFacing();

    void setExposureCompensation();

    String getSensitivityBoost();

    void setSensitivityBoost();

    ArrayList<String> getIsoValues();

    /**
     * A back end without a manual exposure time reports 0 and applies nothing.
     */
    default long getFixedExposureTime() {
        return 0L;
    }

    default void setFixedExposure() {
    }

    default void onResume() {
    }

    default long getLastFrameTime() {
        return 0L;
    }
}
