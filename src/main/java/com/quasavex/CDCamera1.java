/*
 * Drives the legacy android.hardware.Camera API for a decoder. It opens the camera that matches
 * the owner's requested facing and sizes its preview to the decoder resolution. It applies zoom,
 * torch, focus, white balance and exposure from the owner's settings, and hands the luminance
 * bytes of a preview frame to the decoder when one is requested. Opening and releasing run on the
 * decoder's camera thread: openCamera posts the open there and waits on a latch, and
 * owner.cameraLock stays closed while a release is pending so that an open waits for it. The lock
 * object serialises camera calls across threads, and previewWanted and previewRunning, together
 * with the nested CameraPreview surface callbacks, decide when the preview actually starts or
 * stops.
 */
package com.quasavex;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import androidx.compose.foundation.text.KeyCommand$EnumUnboxingSharedUtility;
import androidx.core.content.ContextCompat;

import com.quasavex.utils.Size;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class CDCamera1 implements CameraApi, android.hardware.Camera.PreviewCallback {

    /**
     * Index passed to Camera.open; getRotationDegrees reads CameraInfo for it again to get the
     * sensor orientation and facing.
     */
    public int cameraId; // ID of the opened camera

    /**
     * Set by openCameraSynchronous and cleared by releaseCameraSynchronous2, both of which mirror
     * it into owner.legacyCamera; null means no camera is open.
     */
    public Camera camera; // android.hardware.Camera

    public final CDCamera owner; // owner Camera object
    public final CDDecoder decoder; // our decoder

    /**
     * Held by open, release, stop, startPreview and each decodeFrame, so a frame is not decoded
     * while another thread swaps or stops the camera under the same lock.
     */
    public final Object lock = new Object(); // for locking access to camera from multiple threads

    /**
     * Created lazily by startPreview; its constructor registers the surface callbacks that set
     * owner.surfaceAvailable.
     */
    public CameraPreview preview;

    /**
     * Raw list from Camera.Parameters, filled when the camera opens.
     */
    public List flashModes;

    /**
     * Read by applyFocusMode, which opens the camera first so that this list has been filled.
     */
    public List focusModes = null;

    /**
     * Its length tracks the current frame's luminance size, so decodeFrame reallocates it together
     * with directBuffer only when the preview size changes.
     */
    public byte[] previewBuffer;

    /**
     * The copy of the luminance plane that is passed to decoder.decode on the decode handler.
     */
    public ByteBuffer directBuffer;

    // flag that autofocus is running
    public boolean autoFocusInProgress = false;

    /**
     * previewWanted records that the caller asked for a preview, and previewRunning records that
     * camera.startPreview succeeded; surfaceCreated starts the preview only when it is wanted and
     * not running.
     */
    public boolean previewWanted = false;
    public boolean previewRunning = false;

    /**
     * Negated centring translation computed in CameraPreview.onMeasure, passed to
     * owner.setPreviewOffset with each decoded frame.
     */
    public int offsetX = 0;
    public int offsetY = 0;

    // callback for autofocus completion
    public final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        // Ignores success; it only clears the flag that stopPreview checks before calling
        // cancelAutoFocus.
        @Override
        public final void onAutoFocus(boolean success, Camera camera) {
            autoFocusInProgress = false; // we now know autofocus is not in progress
        }
    };

    public CDCamera1(CDCamera owner, CDDecoder decoder) {
        this.owner = owner;
        this.decoder = decoder;
        // Registers itself as the owner's active API before any camera call can be routed through
        // owner.captureSource.
        owner.captureSource = this;
        // Records API number 1 on the owner, right after this instance became its captureSource.
        owner.setCameraAPI(1);
    }

    @Override
    public final void onResume() {
    }

    /**
     * Opens the camera matching the requested facing and applies its initial parameters.
     * This should be called on the camera thread!
     *
     * @return true if camera is successfully opened
     */
    public final boolean openCameraSynchronous() {
        // Holding lock across the whole scan keeps other camera calls out until the initial
        // parameters are applied.
        synchronized (lock) {
            int numCameras = Camera.getNumberOfCameras();

            for (int i = 0; i < numCameras; i++) {

                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);

                // Skips cameras whose facing doesn't match: back cameras unless cameraFacing is 1,
                // front cameras unless it is 2. For example, cameraFacing 2 skips every back
                // camera and takes the first front camera that opens.
                if ((info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && owner.cameraFacing != 1) ||
                    (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && owner.cameraFacing != 2)) {
                    continue;
                }

                try {
                    // A missing permission is thrown as SecurityException and caught below, so the
                    // loop moves on; with no permission, every matching camera fails and false is
                    // returned.
                    if(ContextCompat.checkSelfPermission(CDCamera.appContext, Manifest.permission.CAMERA) !=
                            PackageManager.PERMISSION_GRANTED){
                        throw new SecurityException("Requires camera permission to be granted.");
                    }
                    // Camera.open throws if the camera is unavailable; the catch logs it and the
                    // loop tries the next index.
                    camera = Camera.open(i);
                    if (camera != null) {
                        cameraId = i;
                        owner.legacyCamera = camera;

                        Camera.Parameters parameters = camera.getParameters();
                        flashModes = parameters.getSupportedFlashModes();
                        focusModes = parameters.getSupportedFocusModes();

                        CDDevice.setCallbackInOpen();
                        // Sets preview and picture size from owner.resolution before any preview
                        // is started.
                        setDecoderResolution2(owner.resolution);
                        // startPreview builds a SurfaceView, so it is posted to the main handler
                        // instead of running on this camera thread; requestLayout makes onMeasure
                        // run again with the new preview size.
                        decoder.mainHandler.post(() -> startPreview().requestLayout());

                        setCenterFocus2();
                        setCenterMetering2();

                        // Device-specific tuning replaces the generic step that turns EIS on, for
                        // devices that CDDevice recognises.
                        if (CDDevice.isGalaxyS6_S7_S8_S9()) {
                            setGalaxyParameters2();
                        } else {
                            setVideoStabilization(true);
                        }
                        // Stops at the first camera that opened; other matching cameras are not
                        // tried.
                        break;
                    } else {
                        Log.e("CDL.Camera1", "Could not open camera!");
                        // Returns immediately, without trying further matching cameras.
                        return false;
                    }
                } catch (Exception ex) {
                    Log.e("CDL.Camera1", "Camera.open(): " + ex.getMessage());
                }
            }
            // False when no camera matched the facing or when every matching open threw.
            return (camera != null);
        }
    }

    /**
     * Release the camera so other applications can use it
     */
    public final void releaseCameraSynchronous2() {
        // The preview is stopped and its callback removed first, so no frame is handled for a
        // camera that is being released.
        try {
            // stop & release preview first
            stopCameraPreviewSynchronous2();

            synchronized (lock) {
                if (null == camera) {
                    // Opened even when nothing was open, so openCamera and releaseCamera
                    // waiting on cameraLock are not left blocked.
                    owner.cameraLock.open();
                    return;
                }

                // Kept closed during release so openCamera waits (up to 5 s) instead of opening
                // while the old camera is still held.
                owner.cameraLock.close();

                CDDevice.setCallbackInOpen();

                // and release camera
                camera.release();
                // Cleared under lock, so decodeFrame, which runs under the same lock, never reads
                // parameters from a released camera.
                camera = null;
                owner.legacyCamera = null;

                // Reopens the gate for any openCamera that is waiting in block(5000).
                owner.cameraLock.open();
            }
        } catch (Exception ex) {
            // If release throws after the close above, cameraLock stays closed, and a later
            // openCamera waits its full 5 s before going on.
            CameraErrorLogger.logError(ex, new StringBuilder("Error in releaseCameraSynchronous(): "), "CDL.Camera1");
        }
    }

    /**
     * Set focus to center of viewfinder
     */
    public final void setCenterFocus2() {
        ArrayList<Camera.Area> focusAreas = new ArrayList<>();
        // Camera.Area coordinates run from -1000 to 1000 across the frame, so this square spans
        // the middle quarter of the width and of the height, with weight 1.
        Rect areaRect = new Rect(-250, -250, 250, 250);
        focusAreas.add(new Camera.Area(areaRect, 1));
        try {
            Camera.Parameters params = camera.getParameters();
            // The area is set only when the camera supports at least one focus area; setParameters
            // is called either way.
            if (params.getMaxNumFocusAreas() > 0) {
                params.setFocusAreas(focusAreas);
            }
            camera.setParameters(params);
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("Error in setCenterFocus(): "), "CDL.Camera1");
        }
    }

    /**
     * Set metering to center of viewfinder
     */
    public final void setCenterMetering2() {
        ArrayList<Camera.Area> meteringAreas = new ArrayList<>();
        Rect areaRect1 = new Rect(-250, -250, 250, 250);
        meteringAreas.add(new Camera.Area(areaRect1, 1));
        try {
            Camera.Parameters params = camera.getParameters();
            // Same centre square as for focus, set only when the camera supports at least one
            // metering area.
            if (params.getMaxNumMeteringAreas() > 0) {
                params.setMeteringAreas(meteringAreas);
            }
            camera.setParameters(params);
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("Error in setCenterMetering(): "), "CDL.Camera1");
        }
    }

    /**
     * Set parameters specific to the Galaxy S6, 7, 8. and 9
     */
    public final void setGalaxyParameters2() {
        try {
            Camera.Parameters params = camera.getParameters();
            // Each vendor key is changed only when its matching "-values" key is present, so
            // cameras without these keys are not touched.
            if (params.get("phase-af-values") != null) {
                String phaseafValue = params.get("phase-af");
                if (!phaseafValue.equals("on")) {
                    params.set("phase-af", "on");
                }
            }

            if ((params.get("metering-values") != null && !params.get("metering-values").isEmpty())
                    || (params.get("auto-exposure-values") != null && !params.get("auto-exposure-values").isEmpty())) {
                String meteringValue = params.get("metering");
                if (!meteringValue.equals("spot")) {
                    // use spot metering
                    params.set("metering", "spot");
                }
            }

            if (params.get("denoise-values") != null && !params.get("denoise-values").isEmpty()) {
                String denoiseValue = params.get("denoise");
                if (!denoiseValue.equals("denoise-off")) {
                    params.set("denoise", "denoise-off");
                }
            }

            // Disable EIS and OIS for SM-G930, SM-G891A and SM-G935*
            String model = Build.MODEL;
            // The listed model strings get both stabilisations turned off; every other device on
            // this path gets EIS off and OIS on.
            if (model.contains("SM-G930") || model.contains("SM-G891A") || model.contains("SM-G935")) {
                setVideoStabilization(false);
                setOis(false);
                // Disable EIS and enable OIS for all other devices
            } else {
                setVideoStabilization(false);
                setOis(true);
            }
            setZsl();

            // Applies the phase-af, metering and denoise changes gathered in params; the helper
            // calls above each read and write their own Parameters object before this call.
            camera.setParameters(params);
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("Error in setGalaxyParameters(): "), "CDL.Camera1");
        }
    }

    /**
     * Starts an autofocus run if the camera is in auto focus mode and the preview is running
     */
    public final void triggerAutoFocus() {
        if (camera != null) {
            String currentFocusMode = null;
            boolean isAutoFocus = false;
            // check camera for autofocus
            try {
                // A failed read leaves the mode null, which the equals check below treats as not
                // auto.
                currentFocusMode = camera.getParameters().getFocusMode();
            } catch (Exception ex) {
                CameraErrorLogger.logError(ex, new StringBuilder("Error in getFocusMode(): "), "CDL.Camera1");
            }
            // Only FOCUS_MODE_AUTO gets an explicit autoFocus call; continuous modes focus without
            // one.
            if (Camera.Parameters.FOCUS_MODE_AUTO.equals(currentFocusMode))
                isAutoFocus = true;

            if (!isAutoFocus)
                return;
            if (!previewRunning) // we are not focusing if the preview is not running
                return;

            try {
                // The flag is set after the call, so it stays false if autoFocus throws.
                camera.autoFocus(autoFocusCallback);
                autoFocusInProgress = true; // we are focusing
            } catch (Exception ex) {
                CameraErrorLogger.logError(ex, new StringBuilder("mCamera.autoFocus(autoFocusCallback): "), "CDL.Camera1");
            }
        }
    }

    @Override
    public final String getSensitivityBoost() {
        try {
            // Reads the vendor "iso" key; returns "" when reading the parameters throws, including
            // when no camera is open.
            return camera.getParameters().get("iso");
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("Error in getSensitivityBoostValue: "), "CDL.Camera1");
        }
        return "";
    }

    /**
     * Stops the camera preview
     */
    public final void stopCameraPreviewSynchronous2() {
        try {
            synchronized (lock) {
                if (null == camera) {
                    Log.e("CDL.Camera1", "stopCameraPreviewSynchronous(): mCamera is null!");
                    return;
                }
                // null out camera preview callback
                CDDevice.setCallbackInOpen();

                // The callback is removed before stopPreview, so onPreviewFrame isn't invoked
                // during the stop.
                camera.setPreviewCallback(null);
                // Important: Call stopPreview() to stop updating the preview surface
                camera.stopPreview();
                // Cleared so a later stopPreview doesn't call cancelAutoFocus for this stopped
                // preview.
                autoFocusInProgress = false; // we are no longer autofocusing
            }
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("Error in stopCameraPreviewSynchronous(): "), "CDL.Camera1");
        }
    }

    /**
     * Frame timestamps are not tracked with Camera1.
     *
     * @return always 0
     */
    @Override
    public final long getLastFrameTime() {
        return 0L;
    }

    @Override
    public final void releaseCamera() {
        // With nothing open it only reopens the gate, so that waiters are released.
        if (null == camera) {
            owner.cameraLock.open();
            return;
        }

        // Waits at most 1 ms for a release that is already in progress; if the gate is still
        // closed, another release is pending and this call does nothing.
        if (!owner.cameraLock.block(1))
            return;

        // Closed here and reopened by releaseCameraSynchronous2 on the camera thread, so
        // openCamera blocks until the release has finished.
        owner.cameraLock.close();

        // and release it - on the camera thread
        ReleaseCameraTask task = new ReleaseCameraTask(this);
        // The posted task runs releaseCameraSynchronous2, which stops the preview, releases the
        // camera and reopens the gate.
        decoder.postToCameraThread(task);
    }

    /**
     * Applies a new setting for user-controlled focus
     *
     * @param focusMode the focus setting
     */
    public final void applyFocusMode(int focusMode) {
        // Opens the camera if needed, which can wait up to 5 s, so focusModes is filled; if that
        // fails it returns quietly.
        if (!owner.captureSource.openCamera()) {
            return;
        }

        try {
            // Act on the focus
            switch (CDCamera1SwitchMap.focus[KeyCommand$EnumUnboxingSharedUtility.ordinal(focusMode)]) {
                case 1:
                    // Prefers continuous-picture and falls back to continuous-video; owner.focus
                    // changes only if one of them is listed and setFocusMode2 applied it.
                    if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) &&
                            setFocusMode2(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        owner.focus = focusMode;
                        return;
                    } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) &&
                            setFocusMode2(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        owner.focus = focusMode;
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("setFocus: "), "CDL.Camera1");
        }
    }

    @Override
    public final ArrayList getIsoValues() {
        try {
            ArrayList isoValues = new ArrayList();
            // Vendor key holding the supported ISO values as one comma-separated string; an absent
            // or empty key yields an empty list, and an exception yields null.
            String isoSupported = camera.getParameters().get("iso-values");

            if (isoSupported != null && !isoSupported.equals("")) {
                // Split on "," keeps surrounding spaces, so "a, b" gives "a" and " b".
                String[] values = isoSupported.split(",");

                ArrayList<String> listSizes = new ArrayList<>();
                for (String value : values) {
                    listSizes.add(String.copyValueOf(value.toCharArray()));
                }
                isoValues = listSizes;
            }
            return isoValues;
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("Error in retrieving ISO values: "), "CDL.Camera1");
        }
        return null;
    }

    /**
     * Stops the Camera preview on the camera thread.
     */
    @Override
    public final void stopPreview() {
        // Cleared first, so surfaceCreated won't restart the preview even when nothing is stopped
        // here.
        previewWanted = false;
        // don't do anything if the preview has never been successfully started
        if (null == camera || !previewRunning) {
            return;
        }
        // Cleared on the calling thread before the stop is posted; StopPreviewTask checks it again
        // and skips the stop if startPreview has set it in the meantime.
        previewRunning = false;

        if (autoFocusInProgress) {
            // The autofocus cancel runs here on the calling thread, before the stop reaches the
            // camera thread.
            camera.cancelAutoFocus();
        }

        try {
            decoder.postToCameraThread(new StopPreviewTask(this));
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("Error in stopCameraPreview(): "), "CDL.Camera1");
        }
    }

    /**
     * Turns Electronic Image Stabilization on or off
     *
     * @param value true to turn it on, false to turn it off
     */
    public final void setVideoStabilization(boolean value) {
        try {
            Camera.Parameters params = camera.getParameters();
            // On cameras without stabilisation support, setParameters is still called with the
            // unchanged parameters.
            if (params.isVideoStabilizationSupported()) {
                params.setVideoStabilization(value);
            }
            camera.setParameters(params);
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("Error in setEIS(").append(value).append("): "), "CDL.Camera1");
        }
    }

    /**
     * Turns Optical Image Stabilization on or off, if the camera reports OIS support.
     *
     * @param value true to turn it on, false to turn it off
     */
    public final void setOis(boolean value) {
        try {
            Camera.Parameters params = camera.getParameters();
            // OIS is written only when this vendor key reads "true": "still" to enable, 0 to
            // disable; a missing key ends in the catch below.
            String oisSupported = params.get("ois-supported");
            if (oisSupported.equals("true")) {
                if (value) {
                    params.set("ois", "still");
                } else {
                    params.set("ois", 0);
                }
            }
            camera.setParameters(params);
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("Error in setOIS(").append(value).append("): "), "CDL.Camera1");
        }
    }


    /**
     * Turns ZSL on if the camera reports ZSL values.
     */
    public final void setZsl() {
        try {
            Camera.Parameters params = camera.getParameters();
            String zslSpeed = params.get("zsl-values");
            // Only the presence of "zsl-values" is checked, not its contents.
            if (zslSpeed != null) {
                params.set("zsl", "on");
            }
            camera.setParameters(params);
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("Error in setZSL(true): "), "CDL.Camera1");
        }
    }

    @Override
    public final void setSensitivityBoost() {
        try {
            Camera.Parameters params = camera.getParameters();
            // Writes owner.sensitivityBoost to the vendor "iso" key as it is; a value the camera
            // rejects makes setParameters throw, and the failure is only logged.
            params.set("iso", owner.sensitivityBoost);
            camera.setParameters(params);
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("Error in setting Sensitivity Boost(ISO): "), "CDL.Camera1");
        }
    }

    /**
     * Returns the requested camera facing.
     */
    @Override
    public final int getFacing() {
        return owner.cameraFacing;
    }

    /**
     * Opens the camera on the camera thread and waits up to five seconds for it.
     */
    @Override
    public final synchronized boolean openCamera() {
        // ensure the camera is released first
        if (!owner.cameraLock.block(5000)) {
            // A timeout is only logged; the method goes on to the checks below.
            Log.e("CDL.Camera1", "openCamera(): Timeout waiting for camera to close!");
        }
        // An already open camera counts as success without opening again, so repeat calls return
        // at once once the gate is open.
        if (camera != null) {
            return true;
        }
        // already on the camera thread: open directly
        if (Thread.currentThread() == decoder.cameraThread) {
            // Posting and waiting from the camera thread would block the very thread that must run
            // the task, so the open runs inline here.
            Log.w("CDL.Camera1", "openCamera() called on background thread!");
            return openCameraSynchronous();
        }
        // The latch and the one-element array carry the result back from the camera thread; the
        // synchronized method keeps two callers from posting opens at the same time.
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean results[] = new boolean[1];
        decoder.postToCameraThread(new Runnable() {
            @Override
            public void run() {
                results[0] = openCameraSynchronous();
                latch.countDown();
            }
        });
        try {
            // The await result is ignored: on timeout results[0] is still false and false is
            // returned, although the posted open can still finish later and set camera.
            latch.await(5000, TimeUnit.MILLISECONDS);
            if (!results[0] || camera == null) {
                return false;
            }
        } catch (InterruptedException e) {
            // Handles interruption of the wait; a plain timeout is covered by the results check
            // above.
            Log.e("CDL.Camera1", "Timeout waiting for camera to open");
            return false;
        }
        return true;
    }

    /**
     * Returns the orientation of the camera relative to the device display.
     */
    @Override
    public final int getRotationDegrees() {
        final WindowManager wm = ((WindowManager) CDCamera.appContext.getSystemService(Context.WINDOW_SERVICE));
        // Without a window service, the rotation is taken as 0.
        if (wm == null)
            return 0;

        int rotation = wm.getDefaultDisplay().getRotation();
        int displayRotation = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                displayRotation = 0;
                break;
            case Surface.ROTATION_90:
                displayRotation = 90;
                break;
            case Surface.ROTATION_180:
                displayRotation = 180;
                break;
            case Surface.ROTATION_270:
                displayRotation = 270;
                break;
        }
        Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        // Uses cameraId from the last successful open.
        android.hardware.Camera.getCameraInfo(cameraId, info);

        int degrees = info.orientation;
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the sum is inverted: with sensor 270 and display 90,
            // (270+90)%360 = 0, then (360-0)%360 = 0; with display 0 it gives 270, then 90.
            result = (degrees + displayRotation) % 360;
            result = (360 - result) % 360;
        } else {
            // Back camera: with sensor 90 and display 90, (90-90+360)%360 = 0; with display 0 it
            // gives 90.
            result = (degrees - displayRotation + 360) % 360;
        }
        return result;
    }

    /**
     * Returns {min, max} compensation steps, or null if reading fails; startCamera and
     * startPreview index it directly, so a null there ends in their catch.
     */
    public final int[] getExposureCompensationRange2() {
        try {
            int[] expCompRange = new int[2];
            Camera.Parameters params = camera.getParameters();
            int maxExpComp = params.getMaxExposureCompensation();
            int minExpComp = params.getMinExposureCompensation();
            expCompRange[0] = minExpComp;
            expCompRange[1] = maxExpComp;
            return expCompRange;
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("Error in getExposureCompensationRange(): "), "CDL.Camera1");
        }
        return null;
    }

    @Override
    public final void onPreviewFrame(byte[] data, android.hardware.Camera camera) {
        // Need to ensure that all callbacks are from the current camera
        // If not, get out and let the next callback come in from the current camera
        if (camera != this.camera) {
            Log.e("CDL.Camera1", "Got preview frame for wrong camera!");
            return;
        }

        // Filter for decoding
        if (!decoder.decoding) {
            return;
        }
        try {
            // Decoding under lock keeps release and stop from changing the camera while
            // decodeFrame reads its preview size.
            synchronized (this.lock) {
                decodeFrame(data);
            }
        } catch (Exception e) {
            CameraErrorLogger.logError(e, new StringBuilder("Error in onPreviewFrame:"), "CDL.Camera1");
        }
    }

    @Override
    public final Size getPreviewSize() {
        // May open the camera and wait, and is called from CameraPreview.onMeasure.
        if (!openCamera()) {
            return null;
        }

        try {
            android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
            // Size in sensor orientation; onMeasure swaps it for rotations of 90 and 270.
            return new Size(size.width, size.height);
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("Error in getPreviewSize(): "), "CDL.Camera1");
        }
        return null;
    }

    /**
     * Starts the preview operation of the camera, if it was previously stopped
     */
    @Override
    public final void startCamera() {
        // if the camera closed for whatever reason, open it again
        if (!openCamera()) {
            // Retries the open once; each attempt can wait on both the gate and the latch.
            Log.e("CDL.Camera1", "startCameraPreview(): could not start camera!");
            if (!openCamera()) {
                return;
            }
        }

        try {
            synchronized (lock) {
                // set the display orientation
                int displayOrientation = getRotationDegrees();
                // Sets orientation and hardware settings but never calls camera.startPreview;
                // starting the preview is left to startPreview.
                camera.setDisplayOrientation(displayOrientation);

                Log.i("Camera Running", "Camera1");

                //Enable Hardware Features
                setZoom(owner.zoom);

                // Flash, focus, white balance and exposure are applied only once the surface
                // exists; the zoom above is applied regardless.
                if (owner.surfaceAvailable) {
                    setFlashMode(owner.torch);

                    applyFocusMode(owner.focus);

                    setWhiteBalance(owner.whiteBalanceMode, owner.whiteBalanceEnabled);

                    // The saved compensation is reloaded from preferences each time and then
                    // clamped into the camera's range: with range -12..12, a stored 20 becomes 12
                    // and -20 becomes -12.
                    owner.exposureCompensation = owner.preferences.getInt("custom_exposure_comp_val", 0);

                    if (owner.exposureCompensation >= getExposureCompensationRange2()[1])
                        owner.exposureCompensation = getExposureCompensationRange2()[1];
                    else if (owner.exposureCompensation <= getExposureCompensationRange2()[0])
                        owner.exposureCompensation = getExposureCompensationRange2()[0];

                    setExposureCompensation();
                }
            }
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("startCamera: "), "CDL.Camera1");
        }

    }

    @Override
    public final void setExposureCompensation() {
        try {
            Camera.Parameters params = camera.getParameters();

            int minExpComp = params.getMinExposureCompensation();
            int maxExpComp = params.getMaxExposureCompensation();
            float expCompStep = params.getExposureCompensationStep();

            // A 0..0 range or a non-positive step means the camera offers no compensation, so
            // nothing is sent; otherwise owner.exposureCompensation is sent as it is, and callers
            // clamp it first.
            if ((maxExpComp == 0 && minExpComp == 0) || expCompStep <= 0) {
                return;
            }
            params.setExposureCompensation(owner.exposureCompensation);
            camera.setParameters(params);
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("Error in setExposureCompensation(): "), "CDL.Camera1");
        }
    }

    public final float[] getZoomRatios2() {
        try {
            List<Integer> zooms = camera.getParameters().getZoomRatios();
            // Ratios are percentages in ascending order, so the first and last entries give the
            // minimum and maximum as factors: a list from 100 to 400 gives {1.0, 4.0}; an empty
            // list throws and null is returned.
            float[] minMax = new float[]{zooms.get(0) / 100f, zooms.get(zooms.size() - 1) / 100f};
            return minMax;
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("Error in retrieving Zoom Ratios: "), "CDL.Camera1");
        }
        return null;
    }

    @Override
    public final View startPreview() {
        // Recorded even when the surface isn't ready, so that surfaceCreated can start the preview
        // later.
        previewWanted = true;
        // Building the view registers its SurfaceHolder callbacks; openCameraSynchronous posts
        // this method to the main handler.
        if (preview == null)
            preview = new CameraPreview(CDCamera.appContext);
        // A preview that is already running keeps its settings; nothing is applied again.
        if (previewRunning)
            return preview;
        try {
            synchronized (lock) {
                if (owner.surfaceHolder != null && owner.surfaceAvailable) {
                    // Without a surface the display isn't attached and the preview isn't started
                    // below, so previewRunning stays false and a later call tries again.
                    camera.setPreviewDisplay(owner.surfaceHolder);
                }

                // set the display orientation
                int displayOrientation = getRotationDegrees();
                camera.setDisplayOrientation(displayOrientation);

                Log.i("Camera Running", "Camera1");

                //Enable Hardware Features
                setZoom(owner.zoom);

                if (owner.surfaceAvailable) {
                    // previewRunning is set only after camera.startPreview returned normally.
                    camera.startPreview();
                    previewRunning = true;

                    setFlashMode(owner.torch);

                    applyFocusMode(owner.focus);

                    setWhiteBalance(owner.whiteBalanceMode, owner.whiteBalanceEnabled);

                    owner.exposureCompensation = owner.preferences.getInt("custom_exposure_comp_val", 0);

                    if (owner.exposureCompensation >= getExposureCompensationRange2()[1])
                        owner.exposureCompensation = getExposureCompensationRange2()[1];
                    else if (owner.exposureCompensation <= getExposureCompensationRange2()[0])
                        owner.exposureCompensation = getExposureCompensationRange2()[0];

                    setExposureCompensation();
                }

                // Install a preview callback
                CDDevice.setCallbackInOpen();
                // Installed on every call that gets this far, whether or not the preview started.
                camera.setPreviewCallback(this);
            }
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("startCameraPreview: "), "CDL.Camera1");
        }
        // Returns the view even when starting failed; failures are only logged.
        return preview;
    }

    @Override
    public final View getPreviewView() {
        // Creating the view this way also marks the preview as wanted and tries to start it.
        if (preview == null) {
            // startPreview always returns the preview field, so the cast holds.
            preview = (CameraPreview) startPreview();
        }
        return preview;
    }

    /**
     * @param res the decoder resolution
     */
    public final void setDecoderResolution2(int res) {
        // Stored before the null check, so a later open applies it through openCameraSynchronous.
        owner.resolution = res;
        if (null == camera) {
            return;
        }
        try {
            Size size = CDUtilities.getResolutionSize(res);
            int width = size.width;
            int height = size.height;

            // find the closest supported preview size
            Size optimalSize = CDUtilities.getOptimalPreviewSize(camera, width, height);
            // With no suitable match, the owner gets the requested dimensions while the camera
            // keeps its current preview size.
            if (null == optimalSize) {
                owner.previewHeight = height;
                owner.previewWidth = width;
                return;
            }
            width = optimalSize.width;
            height = optimalSize.height;
            owner.previewWidth = width;
            owner.previewHeight = height;

            // preview and picture size are set to the same resolution
            android.hardware.Camera.Parameters params = camera.getParameters();
            params.setPreviewSize(width, height);
            // owner.previewSize is updated only on this path, not when no optimal size was found.
            owner.previewSize = optimalSize;
            camera.setParameters(params);
            // The picture size is applied in its own try: if the camera rejects it, the failure is
            // logged and the preview size set just before stays applied.
            try {
                params.setPictureSize(width, height);
                camera.setParameters(params);
            } catch (Exception ex) {
                Log.e("CDL.Camera1", "Could not set picture size to match preview size: " + ex.getMessage());
            }
        } catch (Exception ex) {
            Log.e("CDL.Camera1", "setDecoderResolution(" + CDCamera$CDResolution$EnumUnboxingLocalUtility.stringValueOf(res) + "):" + ex.getMessage());
        }
    }

    @Override
    public final void setPreviewActive(boolean active) {
        if (!active) {
            // Deactivation also removes the callback directly, in case the posted stop hasn't run
            // yet, and then stops decoding.
            stopPreview();
            CDDevice.setCallbackInOpen();
            camera.setPreviewCallback(null);
            owner.previewActive = false;
            decoder.stopDecoding();
        }
        if (active) {
            // startCamera opens the camera and applies settings; startPreview then
            // starts the preview if the surface exists.
            startCamera();
            startPreview();
            CDDevice.setCallbackInOpen();
            // Set again here because the early return in startPreview, taken when the preview is
            // already running, skips its own setPreviewCallback.
            camera.setPreviewCallback(this);
            owner.previewActive = true;
        }
    }

    public final void setZoom(float fractionZoom) {
        try {
            float[] zoomLevels = getZoomRatios2();
            // fractionZoom is a factor such as 2.0; a value outside the range of the ratios is
            // rejected without changing owner.zoom.
            if ((fractionZoom > zoomLevels[1]) || (fractionZoom < zoomLevels[0])) {
                Log.e("CDL.Camera1", "Passed zoom value in setZoom is not in the supported range");
                return;
            } else {
                Camera.Parameters params = camera.getParameters();
                // Converted to the camera's percentage units: 2.0 becomes 200, and the cast
                // truncates, so 1.555 becomes 155.
                int zoomPercent = (int) (fractionZoom * 100);
                owner.zoom = fractionZoom;
                List<Integer> zoomRatios = params.getZoomRatios();

                float[] zoomRatioFloat = new float[zoomRatios.size()];
                for (int i = 0; i < zoomRatios.size(); i++) {
                    zoomRatioFloat[i] = zoomRatios.get(i);
                }

                // On a miss binarySearch returns -(insertion point)-1, so the fix-up below picks
                // the next larger ratio: with ratios 100, 150, 200 and a request of 175 it returns
                // -3, and abs minus 1 gives index 2, the 200 entry.
                int newZoom = Arrays.binarySearch(zoomRatioFloat, zoomPercent);
                if (newZoom < 0) {
                    newZoom = (Math.abs(newZoom) - 1);
                }
                // Indices outside 0..getMaxZoom are ignored instead of being sent to the camera.
                if (newZoom <= params.getMaxZoom() && newZoom >= 0) {
                    params.setZoom(newZoom);
                    camera.setParameters(params);
                }
            }
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("Error in setting Camera Zoom: "), "CDL.Camera1");
        }
    }

    /**
     * Set the focus mode
     *
     * @param focusMode the mode to set
     */
    public final boolean setFocusMode2(String focusMode) {
        try {
            // Holds lock so the mode change and the focus trigger run together; Java monitors are
            // re-entrant, so callers that already hold lock, such as startCamera and startPreview,
            // don't block.
            synchronized (lock) {
                android.hardware.Camera.Parameters params = camera.getParameters();
                params.setFocusMode(focusMode);
                camera.setParameters(params);
                // Starts a focus run only when the new mode is FOCUS_MODE_AUTO and the preview is
                // running; the continuous modes set by applyFocusMode don't trigger one.
                triggerAutoFocus();
            }
            // Returns true only when setParameters accepted the mode; applyFocusMode relies on
            // this to choose its fallback.
            return true;
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("Error in setFocusMode(" + focusMode + "): "), "CDL.Camera1");
        }
        return false;
    }

    public final void setFlashMode(int mode) {
        if (null == camera)
            return;

        try {
            Camera.Parameters params = camera.getParameters();
            // owner.torch is stored before the switch, even if setParameters fails afterwards.
            owner.torch = mode;
            // Through CDCamera1SwitchMap.torch, table index 1 gives case 1 (torch) and index 0
            // gives case 2 (off); any other index changes nothing, but setParameters is still
            // called.
            switch (CDCamera1SwitchMap.torch[KeyCommand$EnumUnboxingSharedUtility.ordinal(mode)]) {
                case 1:
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    break;
                case 2:
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    break;
                default:
                    break;
            }

            camera.setParameters(params);

        } catch (RuntimeException ex) {
            Log.e("CDL.Camera1", "Could not set flash mode to " + CDCamera$CDTorch$EnumUnboxingLocalUtility.stringValueOf(mode) + ":" + ex.getMessage());
        }
    }


    /**
     * Sets the white balance mode.
     *
     * @param mode          - mode - see Camera.Parameters.WHITE_BALANCE_*
     * @param allowApiLevel - apply the mode, otherwise only mark white balance control as off
     */
    public final void setWhiteBalance(String mode, boolean allowApiLevel) {
        Camera.Parameters params;
        try {
            params = camera.getParameters();
            // Parameters are read in their own try, so a read failure returns before any owner
            // state changes.
            if (params == null)
                return;
        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("Could not set White Balance mode to " + mode + ":"), "CDL.Camera1");
            return;
        }
        try {

            // With allowApiLevel false the camera keeps its current mode and only the enabled flag
            // drops; owner.whiteBalanceMode is kept for a later call.
            if (allowApiLevel) {
                params.setWhiteBalance(mode);
                camera.setParameters(params);

                // Owner fields change only after setParameters succeeded.
                owner.whiteBalanceEnabled = true;
                owner.whiteBalanceMode = mode;
            } else {
                owner.whiteBalanceEnabled = false;
            }

        } catch (Exception ex) {
            CameraErrorLogger.logError(ex, new StringBuilder("Could not set White Balance mode to " + mode + ":"), "CDL.Camera1");
        }
    }


    /**
     * Copies the luminance plane of a preview frame and hands it to the decoder.
     * The buffers are reused while the preview size stays the same.
     */
    public final void decodeFrame(byte[] data) {
        // check if we are decoding here instead of onPreviewFrame
        if (!decoder.decoding)
            return;

        long t1 = System.currentTimeMillis();
        // The preview size is read from the camera on each frame, not from owner.previewSize.
        android.hardware.Camera.Size cameraSize = camera.getParameters().getPreviewSize();
        int height = cameraSize.height;
        int width = cameraSize.width;
        // Only the first width*height bytes are used, the luminance plane in the default NV21
        // preview format; for example, 640x480 gives 307200 bytes.
        int yuvLength = width * height;

        long t2 = System.currentTimeMillis();
        //optimization
        if (previewBuffer == null || previewBuffer.length != yuvLength) {
            // Both buffers are replaced together, so directBuffer always holds exactly one
            // luminance plane.
            previewBuffer = new byte[yuvLength];
            directBuffer = ByteBuffer.allocateDirect(yuvLength);
        }

        long t3 = System.currentTimeMillis();

        // only copy the frame if one was requested
        if (owner.frameRequest == 1) {
            // Rewinding before the put writes from position 0; rewinding after it leaves the
            // buffer ready to be read from the start.
            directBuffer.rewind();
            directBuffer.put(data, 0, yuvLength);
            directBuffer.rewind();
        }

        long t4 = System.currentTimeMillis();

        // check if we are decoding here as well
        if (!decoder.decoding)
            return;

        // These decoder counters advance on every frame that reaches this point, whether or not a
        // frame was requested.
        if (decoder.agcMode == 2) {
            decoder.agcIsoCount++;
        } else if (decoder.agcMode == 3) {
            decoder.agcIsoCount++;
            decoder.agcCount++;
        }

        if (owner.frameRequest == 1) {
            // Cleared before posting, so each request yields one decode, and later frames skip the
            // copy until the owner sets it to 1 again.
            owner.frameRequest = 0;
            // Decoding is posted to decodeHandler, so the preview callback returns and releases
            // lock without waiting for the decode.
            decoder.decodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!decoder.decoding) // check again to see we really need to start decode
                        return;

                    // width and height are captured from this frame, while offsetX and offsetY are
                    // read when the task runs.
                    owner.setFrameSize(width, height);
                    owner.setPreviewOffset((View) preview.getParent(), offsetX, offsetY);

                    // The row stride equals the width because the copied plane has no padding.
                    decoder.decode(directBuffer, width, height, width);
                }
            });
        }
    }

    /**
     * SurfaceView that scales itself to the preview's aspect ratio while covering its measured
     * area, centres itself by translation, and passes surface creation and destruction on to the
     * owner and the preview state.
     */
    public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
        public CameraPreview(Context context) {
            super(context);

            // Install a SurfaceHolder.Callback so we get notified when the
            // underlying surface is created and destroyed.
            owner.surfaceHolder = getHolder();
            owner.surfaceHolder.addCallback(this);
            // The push-buffer type is needed by the legacy camera on old platform versions; newer
            // versions set it automatically.
            owner.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        @Override
        public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            final int measuredWidth = getMeasuredWidth();
            final int measuredHeight = getMeasuredHeight();
            // May open the camera and wait, since getPreviewSize calls openCamera.
            final Size previewSize = owner.captureSource.getPreviewSize();
            if (null != previewSize) {
                int orientation = getRotationDegrees();

                int previewWidth = previewSize.width;
                int previewHeight = previewSize.height;

                // Swap the preview width/height if the device is rotated to 90 or 270 degrees
                if (orientation == 90 || orientation == 270) {
                    previewWidth = previewSize.height;
                    previewHeight = previewSize.width;
                }

                int newWidth = measuredWidth;
                int newHeight = measuredHeight;

                // try to fill the full width
                if (measuredWidth * previewHeight < measuredHeight * previewWidth) {
                    newWidth = measuredHeight * previewWidth / previewHeight;
                } else {
                    newHeight = measuredWidth * previewHeight / previewWidth;
                }
                setMeasuredDimension(newWidth, newHeight);

                // Half the overflow, negative when the view grew: (1080-1125)/2 = -22.5 shifts the
                // view 22.5 px left to keep it centred, and offsetX becomes 22 after truncation.
                float updateWidth = ((float) (measuredWidth - newWidth)) / 2;
                float updateHeight = ((float) (measuredHeight - newHeight)) / 2;
                offsetX = (int) -updateWidth;
                offsetY = (int) -updateHeight;
                String s = String.format(Locale.getDefault(), "onMeasure: offset %f %f", updateWidth, updateHeight);

                setTranslationX(updateWidth);

                setTranslationY(updateHeight);
            }
        }

        // Called immediately after the surface is first created.
        @Override
        public final void surfaceCreated(SurfaceHolder holder) {
            owner.surfaceAvailable = true;
            // A preview requested before the surface existed is started now.
            if (!previewRunning && previewWanted) {
                startPreview();
            }
        }

        // Called immediately before a surface is being destroyed.
        @Override
        public final void surfaceDestroyed(SurfaceHolder holder) {
            owner.surfaceAvailable = false;
            // stopPreview also clears previewWanted, so a recreated surface won't restart the
            // preview by itself.
            stopPreview();
        }

        // Called immediately after any structural changes (format or
        // size) have been made to the surface.
        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            final int displayOrientation = getRotationDegrees();
            try {
                // A null camera throws here, and the failure is only logged.
                camera.setDisplayOrientation(displayOrientation);
            } catch (Exception ex) {
                Log.e("CDL.CameraPreview", "setDisplayOrientation() is called on a null Camera1 object");
            }
        }
    }
}
