package com.quasavex;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.ConditionVariable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;

import com.quasavex.utils.Size;

/**
 * The camera settings and state that the decoder and its back ends share, one per process.
 * captureSource is the running back end; cameraApi says which kind it is: 1 Camera1, 2 camera2,
 * 3 CameraX, 5 frames handed in from outside the SDK.
 */
public final class CDCamera {
    public static CDCamera sharedInstance;
    public static Context appContext;

    public CameraApi captureSource;
    public int cameraApi;
    public int sourceType;
    public int previewSourceType;
    public int frameSourceType;

    /**
     * 1 for the back camera, 2 for the front camera.
     */
    public int cameraFacing;
    public Camera legacyCamera;
    public StreamConfigurationMap streamConfigMap;
    /**
     * Open while no camera is held or being released.
     */
    public ConditionVariable cameraLock;
    /**
     * 1 to 4: 3840x2160, 1920x1080, 1280x720, 640x360.
     */
    public int resolution;
    public Size previewSize;
    public int previewWidth;
    public int previewHeight;
    public Size cameraSize;
    public int frameWidth;
    public int frameHeight;
    public int previewOffsetX;
    public int previewOffsetY;
    public RelativeLayout previewLayout;
    public SurfaceHolder surfaceHolder;
    public boolean surfaceAvailable;
    public boolean previewActive;
    /**
     * 1 while the decoder waits for a frame; the back end that hands one over sets it back to 0.
     */
    public int frameRequest;

    /**
     * 1 for continuous autofocus, 2 for a fixed focus distance.
     */
    public int focus;
    public float focusDistanceInches;
    public boolean autoFocusing;
    public Rect defaultRoi;
    public int torch;
    public float zoom;
    public String whiteBalanceMode;
    public boolean whiteBalanceEnabled;
    public int exposureCompensation;
    public String sensitivityBoost;
    public long fixedExposureTime;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    public Matrix coordinateTransform;
    public boolean highlightBarcodes;
    public int highlightColor;
    public boolean quietZoneEnabled;
    public int quietZoneTop;
    public int quietZoneRight;
    public int quietZoneLeft;
    public int quietZoneBottom;
    public boolean dotCodeScanlines;
    public int contrastEnhancement;
    public int scanMode;

    /**
     * The context from the first call is kept; later ones are ignored.
     */
    public static CDCamera shared(Context context) {
        if (sharedInstance == null) {
            CDCamera camera = new CDCamera();
            appContext = context;
            camera.cameraFacing = 1;
            camera.cameraLock = new ConditionVariable(true);
            camera.resolution = 3;
            camera.focus = 1;
            camera.torch = CameraApi.LED_FORCE_OFF;
            camera.zoom = 1.0f;
            camera.highlightColor = Color.GREEN;
            camera.preferences = PreferenceManager.getDefaultSharedPreferences(context);
            camera.preferencesEditor = camera.preferences.edit();
            sharedInstance = camera;
            refreshSettings();
        }
        return sharedInstance;
    }

    public static void ensureShared() {
        if (sharedInstance == null) {
            Log.e("CDCamera", "Shared object has already been closed!");
            throw new IllegalStateException("Shared object has already been closed!");
        }
    }

    /**
     * Reloads the camera settings kept in the preferences.
     */
    public static void refreshSettings() {
        ensureShared();
        sharedInstance.exposureCompensation = sharedInstance.preferences.getInt("custom_exposure_comp_val", 0);
    }

    public final void setCameraAPI(int api) {
        cameraApi = api;
    }

    /**
     * The back end's preview view inside the layout that overlays are drawn on, built once.
     */
    public final RelativeLayout getPreviewLayout() {
        if (previewLayout == null) {
            previewLayout = new RelativeLayout(appContext);
            previewLayout.addView(captureSource.getPreviewView(), 0);
        }
        return previewLayout;
    }

    /**
     * Records and applies a sensor sensitivity (ISO).
     */
    public final void setExposureSensitivity(String iso) {
        sensitivityBoost = iso;
        captureSource.setSensitivityBoost();
    }

    public final void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    /**
     * Records how far the preview view is shifted inside its parent to centre the crop.
     */
    public final void setPreviewOffset(View parent, int offsetX, int offsetY) {
        previewOffsetX = offsetX;
        previewOffsetY = offsetY;
    }

    /**
     * Describes a frame handed in from outside the SDK, which has no camera preview behind it.
     */
    public final void prepareExternalFrame(int verification, int width, int height, int previewWidth, int previewHeight) {
        setFrameSize(width, height);
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }
}
