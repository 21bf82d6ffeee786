/*
 * Drives one camera through the Camera2 API: it opens a device facing the requested way, shows its
 * preview in a TextureView, and copies each YUV frame from an ImageReader into an NV21 array that
 * is handed to the decoder when a frame is requested. openCamera blocks until stateCallback
 * reports the open, and startPreview waits until it has a device, a surface and a chosen
 * previewSize. startPreview then builds one request for both surfaces, and the session callback
 * applies focus, zoom, flash, white balance and exposure to it. Stop and release are posted to the
 * camera thread and coordinated through wantPreview, previewRunning, stopPending and
 * cdCamera.cameraLock. Every setter changes the one shared requestBuilder and reissues the
 * repeating request, so settings accumulate.
 */
package com.quasavex;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.util.Log;
import android.util.Range;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.quasavex.utils.Size;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Callbacks, image delivery and the posted stop and release run on decoder.cameraHandler.
 * startPreview, stopPreview and releaseCamera are called from other threads and synchronize on
 * this instance.
 */
final public class CDCamera2 implements CameraApi
{
    static final String TAG = "CDL.Camera2";

    /**
     * Holder of shared settings and state; the constructor sets its captureSource to this instance
     * before anything else runs.
     */
    public final CDCamera cdCamera;

    public CameraManager       cameraManager;
    /**
     * Stream configurations of the opened camera, set in openCamera; configPreviewSize and
     * startPreview choose sizes from it.
     */
    public StreamConfigurationMap configMap;
    /**
     * Set by SurfaceListener when the texture becomes available, and null again after it is
     * destroyed.
     */
    public Size surfaceSize;
    /**
     * Chosen once per surface by configPreviewSize; null means no size yet, which makes
     * startPreview wait.
     */
    public Size previewSize;

    /**
     * One builder shared by all setters. Each setter changes some keys and reissues the repeating
     * request, so earlier settings stay in force.
     */
    public CaptureRequest.Builder  requestBuilder;
    /**
     * Characteristics of the camera last examined in openCamera, which is the one opened when a
     * camera matches.
     */
    public CameraCharacteristics   characteristics;

    /**
     * Replaced before each openCamera call. onOpened and onError both count it down, so
     * openCamera stops waiting whether the open succeeds or fails.
     */
    public CountDownLatch openLatch = new CountDownLatch(1);
    /**
     * Set in onOpened and cleared by onError, onDisconnected and ReleaseRunnable; openCamera
     * reports success from it.
     */
    public CameraDevice cameraDevice;

    public final CDDecoder decoder;
    /**
     * Guarded by lock, because handleImage reads from it while stopPreviewSynchronous may close
     * it.
     */
    public ImageReader imageReader;
    public final Object lock = new Object();
    public CameraCaptureSession captureSession;

    /**
     * Set by startPreview and cleared by stopPreview; the surface, open and stop callbacks start a
     * preview only while it is true.
     */
    public boolean wantPreview = false;
    /**
     * True from the moment startPreview begins creating a session, not only once frames flow.
     */
    public boolean previewRunning = false;
    /** Set while a stop posted by stopPreview has not yet run on the camera thread. */
    private boolean stopPending = false;
    private Surface previewSurface;
    public CameraPreview preview;
    /**
     * The negative of the translation onMeasure gives the view; handleImage passes them to
     * setPreviewOffset with each decoded frame.
     */
    public int offsetX = 0, offsetY = 0;

    /** Last auto focus state reported by the capture callback. */
    public int afState = -1;

    /**
     * The most recent NV21 frame produced by handleImage.
     */
    public byte[] frameBytes;
    /**
     * Direct copy of frameBytes that the decoder reads; it is filled only when a frame was
     * requested.
     */
    public ByteBuffer frameBuffer;

    /**
     * Delivered on decoder.cameraHandler, because openCamera passes that handler to
     * CameraManager.openCamera.
     */
    public final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            cameraDevice = camera;
            openLatch.countDown();
            // startPreview cannot build a request without a device, so a start that was asked for
            // earlier is repeated here.
            if (wantPreview && !previewRunning)
                startPreview();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            // Counts down as onError does, so a disconnect during openCamera ends its wait and it
            // returns false.
            openLatch.countDown();
            cameraDevice = null;
            camera.close();
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            // Counts down before dropping the device, so openCamera returns false at once instead
            // of waiting out its timeout.
            openLatch.countDown();
            cameraDevice = null;
            camera.close();
        }

        @Override
        public void onClosed(CameraDevice camera) {
        }
    };


    /**
     * Registered by startPreview on decoder.cameraHandler, so frames are copied on the camera
     * thread.
     */
    public final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            try {
                // Holding lock keeps stopPreviewSynchronous and startPreview from closing or
                // replacing imageReader while a frame is being copied.
                synchronized (lock) {
                    handleImage(reader);
                }
            } catch(Exception e) {
                Log.e(TAG, "Error in onPreviewFrame: " + e.getMessage());
            } catch (java.lang.Error e) {
                Log.e(TAG, "Error in onPreviewFrame: " + e.getMessage());
            }
        }
    };

    /**
     * Attached only to the single capture issued in onConfigured. Partial results update only the
     * autofocus state; the completed result also feeds exposure values back.
     */
    public final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
            super.onCaptureStarted(session, request, timestamp, frameNumber);
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
            super.onCaptureProgressed(session, request, partialResult);

            handleCaptureResult(CDCamera2.this, partialResult, 0);
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);

            // Flag 1 makes handleCaptureResult copy sensitivity, exposure time and compensation
            // into cdCamera and reapply them.
            handleCaptureResult(CDCamera2.this, result, 1);
        }

        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
            super.onCaptureFailed(session, request, failure);
        }
        @Override
        public void onCaptureSequenceCompleted(CameraCaptureSession session,
                                               int sequenceId,
                                               long frameNumber) {
            super.onCaptureSequenceCompleted(session, sequenceId, frameNumber);
        }
        @Override
        public void onCaptureSequenceAborted(CameraCaptureSession session,
                                             int sequenceId) {
            super.onCaptureSequenceAborted(session, sequenceId);
        }
    };

    private final CameraCaptureSession.CaptureCallback afCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            // Passed with 0, so only the autofocus part of handleCaptureResult runs.
            handleCaptureResult(CDCamera2.this, result, 0);
        }
    };

    /**
     * Runs one autofocus scan as a capture with trigger START followed by a repeating IDLE
     * request. handleCaptureResult also calls it when AF goes INACTIVE in AUTO mode.
     */
    public final Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            // Without a running session there is no request to carry the trigger.
            if ((requestBuilder == null) || !previewRunning || (captureSession == null))
                return;
            try {
                // Start an autofocus scan with the trigger
                if (!cdCamera.autoFocusing) {
                    // autoFocusing stays true until handleCaptureResult sees a locked,
                    // passive-focused or inactive state, so calls made during a scan do nothing.
                    cdCamera.autoFocusing = true;
                    requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                    captureSession.capture(requestBuilder.build(), null, decoder.cameraHandler);
                    // Then set the trigger back to IDLE
                    requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                    // The builder is left at IDLE, so later builds from requestBuilder by other
                    // setters do not start the scan again. The IDLE request repeats with afCallback,
                    // so the AF states of the scan keep arriving until it ends.
                    captureSession.setRepeatingRequest(requestBuilder.build(), afCallback, decoder.cameraHandler);
                }
            } catch (Exception e) {
                Log.e(TAG, "mCameraDevice.autoFocus(autoFocusCallback): " + e.getMessage());
            }
        }
    };

    /**
     * With createPreview false, no view is made and no camera is opened. startPreview or
     * getPreviewView creates the view later, and startCamera opens the device.
     */
    public CDCamera2(CDCamera cdCamera0, boolean createPreview, CDDecoder decoder0) {
        super();
        cdCamera = cdCamera0;
        decoder = decoder0;
        // Must come before openCamera, because configPreviewSize and onMeasure rotate sizes
        // through cdCamera.captureSource.
        cdCamera0.captureSource = this;
        cdCamera0.setCameraAPI(2);

        if(createPreview) {
            if (preview == null) {
                preview = new CameraPreview(CDCamera.appContext);
            }

            // The listener feeds the surface size and its availability into configPreviewSize and
            // startPreview.
            preview.setSurfaceTextureListener(new SurfaceListener(this));
            // Can block up to five seconds on a pending release and again on the device open. On
            // decoder.cameraThread openCamera throws, so this constructor must not run there.
            openCamera();
        }
    }


    /**
     * Runs on the camera thread through StopPreviewRunnable. It tears down the session first, then
     * the ImageReader under lock, and then runs a start that was queued behind the stop.
     */
    public void stopPreviewSynchronous() {
        // Cleared first, so an onConfigured that is still in flight sees the stop and does not
        // adopt its session.
        previewRunning = false;
        if(captureSession != null) {
            try {
                // Devices for which CDDevice says so get their in-flight captures aborted before
                // the repeating request stops.
                if (CDDevice.needsAbortCaptures()) captureSession.abortCaptures();

                captureSession.stopRepeating();
            } catch (CameraAccessException e) {
                Log.e(TAG, "Error in stopCameraPreviewSynchronous(): " + e.getMessage());
            }
            // The session is closed even when stopRepeating threw, because the catch only logs.
            captureSession.close();
            captureSession = null;
        }
        // Taken under lock, so a frame handler running at the same moment finishes with the reader
        // before it is closed.
        synchronized (lock) {
            if(imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
        }
        // Synchronized with startPreview and stopPreview, which set stopPending and wantPreview
        // under the same monitor.
        synchronized (this) {
            if (stopPending) {
                stopPending = false;
                // A start requested while this stop was queued was held back until now.
                if (wantPreview)
                    startPreview();
            }
        }
    } // stopPreviewSynchronous

    /**
     * Chooses previewSize once per surface from the surface size and the configured resolution.
     * Later calls do nothing until onSurfaceTextureDestroyed clears previewSize.
     */
    public void configPreviewSize() {
        if (configMap == null) {
            Log.e(TAG, "tryConfigPreviewSize(): mCameraConfigs is null!");
            return;
        }

        // Initial config of preview size
        if (surfaceSize != null && previewSize == null) {
            CDCamera.refreshSettings();
            Size cameraResolution = CDUtilities.getResolutionSize(cdCamera.resolution);
            // The surface size is adjusted by the capture source's rotation before its
            // height-to-width ratio is taken; a 1920 by 1080 result gives 1080/1920 = 0.5625.
            Size previewSize0 = CDUtilities.rotateSize(surfaceSize, cdCamera.captureSource);
            double aspectRatio = previewSize0.height * 1.0 / previewSize0.width;

            // Picks, among the sizes the camera can stream to a SurfaceTexture, the one nearest to
            // the configured resolution reshaped to this ratio.
            previewSize = getClosestPreviewSize(
                    configMap.getOutputSizes(SurfaceTexture.class),
                    cameraResolution,
                    aspectRatio);
            if (previewSize != null) {
                cdCamera.previewHeight = previewSize.height;
                cdCamera.previewWidth = previewSize.width;
            } else {
                cdCamera.previewHeight = cameraResolution.height;
                cdCamera.previewWidth = cameraResolution.width;
            }

            // Layout must run on the main thread; requestLayout makes onMeasure rescale the view
            // to the new previewSize.
            decoder.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    preview.requestLayout();
                }
            });
        }
    } // configPreviewSize


    /**
     * TextureView that sizes itself to the preview's aspect ratio. It overflows its parent on one
     * axis, recentres itself with a translation, and records the visible part of the frame as
     * cdCamera.defaultRoi.
     */
    public final class CameraPreview extends TextureView {

        public CameraPreview(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            // Determine the new width/height after adjustment for aspectRatio
            CDCamera2 cc = CDCamera2.this;
            // If no rotated preview size is available, the view keeps the size the parent
            // measured.
            Size previewSize = CDUtilities.rotateSize(cc.previewSize , cc.cdCamera.captureSource);

            if (previewSize != null) {
                int newWidth;
                int newHeight;
                // Compares the two width-to-height ratios by cross-multiplying. Example: view
                // 1080x2000 and preview 720x1280 give 1080*1280 = 1382400 < 2000*720 = 1440000, so
                // newHeight is 2000 and newWidth is 2000*720/1280 = 1125.
                if (width * previewSize.height < height * previewSize.width) {
                    // Use up all height and allow cropping width
                    newHeight = height;
                    newWidth = height * previewSize.width / previewSize.height;
                } else {
                    // Use up all width and allow cropping height
                    newWidth = width;
                    newHeight = width * previewSize.height / previewSize.width;
                }

                setMeasuredDimension(newWidth, newHeight);
                // Negative when the view overflows its parent; in the example dx = (1080-1125)/2 =
                // -22.5 and dy = 0.
                float dx = (width - newWidth) * 0.5f;
                float dy = (height - newHeight) * 0.5f;

                // Records how far the visible area starts inside the enlarged view, 22 pixels in
                // the example, for setPreviewOffset.
                cc.offsetX = (int) (-dx);
                cc.offsetY = (int) (-dy);
                String.format(Locale.getDefault(), "onMeasure: offset %f %f", dx, dy);

                // Shifting by half the negative overflow centres the oversized view on its parent.
                setTranslationX(dx);
                setTranslationY(dy);

                // Preview pixels per view pixel: 1280/2000 = 0.64 in the example.
                double scale = previewSize.height * 1.0 / newHeight;

                // The visible region in preview pixels, as left, top, width and height: (14, 0,
                // 691, 1280) in the example.
                Rect rectRoi = new Rect(
                        (int) ((-dx) * scale),
                        (int) ((-dy) * scale),
                        (int) (width * scale),
                        (int) (height * scale));

                int previewOrientation = cc.cdCamera.captureSource.getRotationDegrees();
                // When the frame is turned sideways relative to the display, x and y swap so the
                // region is in the frame's own axes.
                if (previewOrientation == 90 || previewOrientation == 270) {
                    rectRoi = new Rect(
                            rectRoi.top,
                            rectRoi.left,
                            rectRoi.bottom,
                            rectRoi.right
                    );
                }

                // Store the default region of interest; right and bottom hold the width and height
                int left = rectRoi.left;
                int top = rectRoi.top;
                int right = rectRoi.right;
                int bottom = rectRoi.bottom;
                String.format(Locale.getDefault(), "setDefaultRegionOfInterest(%d, %d, %d, %d)",
                        left, top, right, bottom);
                // defaultRoi is updated in place, so any holder of the same Rect sees the new
                // bounds.
                if (cc.cdCamera.defaultRoi == null) {
                    cc.cdCamera.defaultRoi = new Rect(0, 0, 0, 0);
                }
                Rect roi = cc.cdCamera.defaultRoi;
                roi.left = left;
                // Converts width and height into right and bottom edges: 14 + 691 = 705 in the
                // example.
                roi.right = left + right;
                roi.top = top;
                roi.bottom = top + bottom;
            }
        }
    } // CameraPreview


    @Override
    public Size getPreviewSize() {
        return previewSize;
    }


    @Override
    public synchronized View startPreview() {
        // Set before any early return, so each later trigger knows a preview is wanted.
        wantPreview = true;

        if (preview == null) {
            Log.e(TAG, "startPreview(): mCameraPreview is null!");
            preview = new CameraPreview(CDCamera.appContext);
        }

        // No size means there is no surface size yet or no config map.
        if (previewSize == null) {
            // No surface available. Delay starting preview
            configPreviewSize();
            return preview;
        }

        if(preview.getSurfaceTexture() == null) {
            // No surface texture yet, delay starting preview
            return preview;
        }

        // While a posted stop is still queued, the start is left to stopPreviewSynchronous.
        if (previewRunning || stopPending) {
            return preview;
        }
        // Set before the asynchronous session setup, so a second call does not start another and
        // stopPreview can cancel this one by clearing the flag.
        previewRunning = true;

        try {
            // Replaces any STILL_CAPTURE builder from startCamera with a preview template.
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

            SurfaceTexture surfaceTexture = preview.getSurfaceTexture();

            // Set the buffer size before creating the capture session
            surfaceTexture.setDefaultBufferSize(
                    previewSize.width,
                    previewSize.height);

            // The Surface from the previous start is released, because a new one wraps the same
            // texture.
            if (previewSurface != null)
                previewSurface.release();
            previewSurface = new Surface(surfaceTexture);
            requestBuilder.addTarget(previewSurface);

            // Choose an image size that is close to the preview resolution
            double aspectRatio = previewSize.height * 1.0 / previewSize.width;
            // The analysis stream uses a YUV size near previewSize with the same ratio, which may
            // differ from the preview's own size.
            Size cameraSize = getClosestPreviewSize(
                    configMap.getOutputSizes(ImageFormat.YUV_420_888),
                    previewSize,
                    aspectRatio);

            if(cameraSize == null)
                return preview;

            cdCamera.cameraSize = cameraSize;

            synchronized (lock) {
                // A reader left by an earlier attempt is closed before it is replaced.
                if (imageReader != null)
                    imageReader.close();
                // maxImages is 1, so each image must be closed in handleImage before the next can
                // be acquired.
                imageReader = ImageReader.newInstance(
                        cameraSize.width,
                        cameraSize.height,
                        ImageFormat.YUV_420_888,
                        1);
            }
            // Images arrive on the camera thread, the same handler that runs the session
            // callbacks.
            imageReader.setOnImageAvailableListener(imageListener, decoder.cameraHandler);
            requestBuilder.addTarget(imageReader.getSurface());

            int I = previewSize.width;

            // The session is configured with exactly the two targets added to requestBuilder.
            cameraDevice.createCaptureSession(
                    Arrays.asList(previewSurface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {

                        @Override
                        public void onConfigured(CameraCaptureSession cameraSession) {
                            // A device closed by an error or a release during configuration leaves
                            // nothing to drive.
                            if (cameraDevice == null) {
                                return;
                            }

                            // stopPreview cleared the flag during configuration, so the new
                            // session is not adopted.
                            if (!previewRunning)
                                return;

                            captureSession = cameraSession;
                            try {
                                float minFocusDist = 0;
                                try {
                                    // Read into a float, so a missing key throws on unboxing and
                                    // is logged; minFocusDist then stays 0.
                                    minFocusDist = characteristics.get(
                                            CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
                                } catch (Exception se) {
                                    Log.w(TAG, "LENS_INFO_MINIMUM_FOCUS_DISTANCE not supported");
                                }
                                try {
                                    int m = characteristics.get(
                                            CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION);

                                    if (m == CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_UNCALIBRATED) {
                                        Log.w(TAG, "Lens focus distance is uncalibrated!");
                                    }
                                } catch (Exception se) {
                                    Log.w(TAG, "LENS_INFO_FOCUS_DISTANCE_CALIBRATION not supported");
                                }

                                try {
                                    int[] modes = characteristics.get(
                                            CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);

                                    for(int mode : modes) {
                                    }
                                } catch (Exception se) {
                                    Log.w(TAG, "CONTROL_AF_AVAILABLE_MODES not supported");
                                }

                                // Region and stabilization settings go into requestBuilder only;
                                // they take effect with the repeating request set at the end.
                                setCenterFocus(CDCamera2.this);
                                setCenterMetering(CDCamera2.this);

                                setBestVideoStabilization(CDCamera2.this);

                            int focusMode = cdCamera.focus;
                            Integer afMode;

                            // Flash
                            switch (cdCamera.torch) {
                                case LED_FORCE_ON:
                                    requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                                    break;

                                case LED_FORCE_OFF:
                                    requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                                    break;
                            }

                            // Reapplies the zoom and white balance stored in cdCamera, because the
                            // builder was recreated from the template. Each of these calls
                            // reissues the repeating request with the builder as built so far.
                            setZoom(cdCamera.zoom);
                            setWhiteBalance(cdCamera.whiteBalanceMode, cdCamera.whiteBalanceEnabled);
                            Log.i("Camera Running", "Camera2");
                            // The stored compensation, written back by handleCaptureResult, is
                            // clamped to the camera's range before it is applied; with a range of
                            // [-12, 12], a stored 20 becomes 12.
                            cdCamera.exposureCompensation = cdCamera.preferences.getInt("custom_exposure_comp_val", 0);
                            if (cdCamera.exposureCompensation <= getExposureCompensationRange3()[0]) {
                                cdCamera.exposureCompensation = getExposureCompensationRange3()[0];
                            } else if (cdCamera.exposureCompensation >= getExposureCompensationRange3()[1]) {
                                cdCamera.exposureCompensation = getExposureCompensationRange3()[1];
                            }
                            setExposureCompensation();

                            // focus 1 asks for autofocus and 2 for a fixed distance; other values
                            // leave the AF mode the template gave.
                            boolean isAutoFocus = (focusMode == 1);

                            // Use a fixed focus distance if the camera supports it,
                            // else fall back to autofocus
                            if (focusMode == 2) {
                                boolean isFocusDistSup = false;
                                try {
                                    // FULL devices are taken to support a manual focus distance
                                    // and LEGACY devices never. Other levels qualify when the lens
                                    // reports a minimum focus distance above 0.
                                    switch (characteristics.get(
                                            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL))
                                    {
                                        case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
                                            isFocusDistSup = true;
                                            break;
                                        case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
                                            isFocusDistSup = false;
                                            break;
                                        default:
                                            float minDist = 0;
                                            try {
                                                minDist = characteristics.get(
                                                        CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
                                            } catch (Exception se) {
                                                Log.w(TAG, "LENS_INFO_MINIMUM_FOCUS_DISTANCE not supported");
                                            }
                                            isFocusDistSup = (minDist > 0);
                                    }
                                } catch(Exception e) {
                                    Log.e(TAG, "Error in isFocusDistanceSupported: " + e.getMessage());
                                    isFocusDistSup = false;
                                }

                                if (isFocusDistSup) {
                                    requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                                    // Focus distance is in inches, the lens takes diopters
                                    float dist = (float) (1.0 / (cdCamera.focusDistanceInches * 0.0254));
                                    // Both values are in diopters, and min keeps the lens no
                                    // nearer than it can focus. Example: 10 inches is 0.254 m,
                                    // giving 1/0.254 = 3.94 diopters; with a lens minimum of 10
                                    // diopters, 3.94 is used.
                                    float FL = Math.min(dist, minFocusDist);
                                    requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, FL);
                                } else {
                                    // Without manual focus support, the fixed-distance request
                                    // falls back to autofocus.
                                    isAutoFocus = true;
                                }
                            } // fixed focus

                            // Use continuous autofocus if available
                            if (isAutoFocus) {
                                // CONTINUOUS_PICTURE is preferred, then CONTINUOUS_VIDEO; with
                                // neither available the AF mode stays as already set.
                                if (isAfModeAvailable(CDCamera2.this, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)) {
                                    afMode = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
                                    requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, afMode);
                                } else if (isAfModeAvailable(CDCamera2.this, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)) {
                                    afMode = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO;
                                    requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, afMode);
                                }
                            }

                            // The repeating request carries no callback. AF and exposure results
                            // come only from the one-shot capture below, and AF results also from
                            // the request that autoFocusRunnable repeats.
                            captureSession.setRepeatingRequest(
                                    requestBuilder.build(), null, decoder.cameraHandler);

                            // One capture with captureCallback reports the settled exposure values
                            // and AF state to handleCaptureResult.
                            captureSession.capture(
                                    requestBuilder.build(), captureCallback, decoder.cameraHandler);

                        } catch (CameraAccessException e) {
                            Log.e(TAG, "Error in startCameraPreview: " + e.getMessage());
                            // A failed request leaves no running session, so a later startPreview
                            // can try again.
                            captureSession.close();
                            captureSession = null;
                            previewRunning = false;
                        }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
                            Log.e(TAG, "onConfigureFailed(" + cameraCaptureSession + ")");
                            // Cleared so a later startPreview can try again.
                            previewRunning = false;
                        }

                        @Override
                        public void onActive(CameraCaptureSession session) {
                            super.onActive(session);
                        }

                        @Override
                        public void onReady(CameraCaptureSession session) {
                            super.onReady(session);
                        }

                        @Override
                        public void onClosed(CameraCaptureSession session) {
                            super.onClosed(session);
                        }
                    },
                    decoder.cameraHandler);
        } catch (Exception e) {
            Log.e(TAG, "Error in startCameraPreview: " + e.getMessage());
            // Any failure while building the request or the session, including a missing device,
            // clears the flag so the next trigger can retry.
            previewRunning = false;
        }

        return preview;
    } // startPreview()


    @Override
    public View getPreviewView() {
        if (preview == null) {
            preview = (CameraPreview) startPreview();
        }
        return preview;
    }


    @Override
    public synchronized void stopPreview() {
        wantPreview = false;
        // A preview that is still configuring also counts as running, because startPreview sets
        // the flag before creating the session.
        if(!previewRunning) return;

        previewRunning = false;
        stopPending = true;
        decoder.postToCameraThread(new StopPreviewRunnable(this)); // always stop on the background camera thread

        String model = android.os.Build.MODEL;
        // On one device model the camera is also released after the stop is posted.
        if (model.equals("Nexus 7")) {
            // releaseCamera calls stopPreview again. That call returns at once because
            // previewRunning is already false.
            releaseCamera();
        } else if (model.equals("Nexus 5")) {
            // the preview is stopped on the background camera thread above
        }
    } // stopPreview



    @Override
    public synchronized void releaseCamera() {
        stopPreview();
        // cameraLock is already closed when a release is queued and has not yet run, so a second
        // request is dropped.
        if(!cdCamera.cameraLock.block(1)) {
            Log.i(TAG, "releaseCamera(): releaseCamera() already pending");
            return;
        }

        cdCamera.cameraLock.close();

        decoder.postToCameraThread(new ReleaseRunnable(this)); // always release on the background camera thread
    } // releaseCamera


    @Override
    public boolean openCamera() {
        // Waits for a queued ReleaseRunnable so the device is not reopened while it is being
        // closed; after 5000 ms it logs and carries on anyway.
        if (!cdCamera.cameraLock.block(5000)) {
            Log.e(TAG, "openCamera(): Timeout waiting for camera to close!");
        }
        // Checked after the wait, so a device that is being released is not reported as open.
        if (cameraDevice != null) {
            return true;
        }
        // This method blocks on cameraLock and openLatch, so calling it on the camera thread is
        // refused.
        if (Thread.currentThread() == decoder.cameraThread) {
            throw new RuntimeException("openCamera() called on background thread!");
        }
        cameraManager = (CameraManager) CDCamera.appContext.getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager == null) {
            return false;
        }
        try {
            // Only the first camera whose facing matches is tried, because the method returns from
            // inside the loop whatever the outcome. cameraFacing 2 wants the front camera, 1 the
            // back, and any other value accepts the first camera that reports a facing.
            for (String cameraId : cameraManager.getCameraIdList()) {
                characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // Skip cameras that don't face the requested way
                if (lensFacing == null
                        || (cdCamera.cameraFacing == 2 && lensFacing != CameraCharacteristics.LENS_FACING_FRONT)
                        || (cdCamera.cameraFacing == 1 && lensFacing != CameraCharacteristics.LENS_FACING_BACK)) {
                    continue;
                }
                int hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                openLatch = new CountDownLatch(1);
                if (ContextCompat.checkSelfPermission(CDCamera.appContext, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    throw new SecurityException("Requires camera permission to be granted.");
                }
                // Opening is asynchronous and stateCallback runs on the camera thread, which is
                // why the calling thread must not be that thread.
                cameraManager.openCamera(cameraId, stateCallback, decoder.cameraHandler);
                // The stream configuration is read straight away, so configPreviewSize can pick a
                // size while the device is still opening.
                configMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                cdCamera.streamConfigMap = configMap;
                configPreviewSize();
                // Waits up to 5000 ms; the return value alone shows whether onOpened has set
                // cameraDevice.
                openLatch.await(5000, TimeUnit.MILLISECONDS);
                return cameraDevice != null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in openCamera: " + e.getMessage());
        }
        return false;
    } // openCamera


    @Override
    public void startCamera() {
        if (!openCamera()) {
            Log.e(TAG, "startCamera(): could not start camera!");
            if (!openCamera()) {
                return;
            }
        }
        try {
            if (requestBuilder == null) {
                requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in startCameraPreview: " + e.getMessage());
            previewRunning = false;
        }
    } // startCamera


    @Override
    public int getRotationDegrees() {
        WindowManager windowManager = (WindowManager) CDCamera.appContext.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        if (windowManager == null) {
            // Without a window manager the result is 0, and the sensor orientation is not applied.
            return 0;
        }
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Uses the characteristics chosen in openCamera, so openCamera must have run first.
        int sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) {
            return (360 - (sensorOrientation + degrees) % 360) % 360;
        }
        return (sensorOrientation - degrees + 360) % 360;
    } // getRotationDegrees


    @Override
    public int getFacing() {
        return cdCamera.cameraFacing;
    }


    @Override
    public String getSensitivityBoost() {
        try {
            Integer iso = requestBuilder.get(CaptureRequest.SENSOR_SENSITIVITY);
            return String.valueOf(iso);

        } catch(Exception e) {
            Log.e(TAG, "Error in getSensitivityBoostValue(): " + e.getMessage());
            return "";
        }
    }


    @Override
    public void setSensitivityBoost() {
        try
        {
            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
            requestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY,
                    Integer.parseInt(cdCamera.sensitivityBoost));
            captureSession.setRepeatingRequest(requestBuilder.build(), null, decoder.cameraHandler);
        } catch (Exception e) {
            Log.e(TAG, "Error in setSensitivityBoost(): " + e.getMessage());
        }
    }


    // Get auto exposure values
    @Override
    public long getFixedExposureTime() {
        try {
            long[] expRange = getFixedExposureTimeRange2();
            if (expRange == null || expRange.length != 2) {
                return 0;
            }
            return requestBuilder.get(CaptureRequest.SENSOR_EXPOSURE_TIME);

        } catch (Exception e) {
            Log.e(TAG, "Error in getFixedExposureTime(): " + e.getMessage());
            return 0;
        }

    }

    @Override
    public ArrayList getIsoValues() {
        try {
            Range<Integer> isoValues = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
            if (isoValues == null) {
                return null;
            }
            ArrayList<String> str = new ArrayList<>();
            str.add(String.valueOf(isoValues.getLower()));
            str.add(String.valueOf(isoValues.getUpper()));
            return str;

        } catch (Exception e) {
            Log.e(TAG, "Error in retrieving ISO values: " + e.getMessage());
            return null;
        }
    }

    @Override
    public void setFixedExposure() {
        try {
            long[] expRange = getFixedExposureTimeRange2();
            if (expRange == null || expRange.length != 2) {
                return;
            }
            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
            requestBuilder.set(
                    CaptureRequest.SENSOR_EXPOSURE_TIME,
                    cdCamera.fixedExposureTime);

            captureSession.setRepeatingRequest(requestBuilder.build(), null, decoder.cameraHandler);
        } catch (Exception e) {
            Log.e(TAG, "Error in setFixedExposureTime(): " + e.getMessage());
        }
    } // setFixedExposure


    /**
     * Returns {lower, upper} in nanoseconds, or null; callers treat null as no manual exposure
     * support.
     */
    public long[] getFixedExposureTimeRange2() {
        try {
            Range<Long> expRanges = characteristics.get(
                    CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
            if (expRanges == null) {
                return null;
            }

            long lower = expRanges.getLower();
            long upper = expRanges.getUpper();
            long[] expValues = {lower, upper};
            return expValues;

        } catch (Exception e) {
            Log.e(TAG, "Error in getFixedExposureTimeRange(): " + e.getMessage());
            return null;
        }
    }


    /**
     * Get the exposure compensation limits supported by the camera hardware.
     * @return The minimum and maximum exposure compensation values for the camera
     */
    public int[] getExposureCompensationRange3() {
        try {
            Range<Integer> compRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);

            if (compRanges == null) {
                return null;
            }

            int lower = compRanges.getLower();
            int upper = compRanges.getUpper();
            int[] range = {lower, upper};
            return range;

        } catch (Exception e) {
            Log.e(TAG, "Error in getExposureCompensationRange(): " + e.getMessage());
            return null;
        }
    } // getExposureCompensationRange


    /**
     * Set the exposure compensation level of the Camera2
     */
    @Override
    public void setExposureCompensation() {
        // Get the maximum and minimum value
        try {
            // Compensation counts in steps of CONTROL_AE_COMPENSATION_STEP. A range of [0, 0] or a
            // step that is not positive leaves the builder unchanged.
            int min = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE).getLower();
            int max = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE).getUpper();
            float step = 0f;
            try {
                step = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP).floatValue();
            }
            catch(Exception e) {
                Log.e(TAG, "Error in getExposureStep(): " + e.getMessage());
            }
            // Check that the exposure compensation level is supported
            if(((max != 0) || (min != 0)) && (step > 0)) {
                // Compensation acts only with AE on, so this replaces an AE off left by
                // setFixedExposure or setSensitivityBoost.
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                requestBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, cdCamera.exposureCompensation);

                captureSession.setRepeatingRequest(requestBuilder.build(), null, decoder.cameraHandler);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in setExposureCompensation(): " + e.getMessage());
        }
    } // setExposureCompensation


    /**
     * Crops the active sensor array around its centre by zoomFactor. Example: a 4000 by 3000 array
     * at zoom 2 gives the crop (1000, 750, 3000, 2250); zoom 1 gives the whole array.
     */
    public final void setZoom(float zoomFactor) {
        try {
            // Stored first, so onConfigured reapplies it even when no session exists yet.
            cdCamera.zoom = zoomFactor;

            Rect rect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

            if (rect == null)
                return;

            // Crop the sensor area around its center
            float hratio = (float) (rect.right / zoomFactor);
            float vratio = (float) (rect.bottom / zoomFactor);
            int hcentered = (rect.right - (int) hratio) / 2;
            int vcentered = (rect.bottom - (int) vratio) / 2;
            Rect cropRegion = new Rect(hcentered,vcentered,
                    hcentered + (int) hratio, vcentered + (int) vratio);
            requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);

            captureSession.setRepeatingRequest(requestBuilder.build(), null, decoder.cameraHandler);
        } catch (Exception e) {
            if(requestBuilder == null)
                Log.e(TAG, "Preview not ready to zoom");
            else
                Log.e(TAG, "Error in setting Camera Zoom: " + e.getMessage());
        }
    } // setZoom(float)


    /**
     * Sets the TextureView transform for the display rotation. For 90 and 270 degrees it maps the
     * view onto a buffer rect with swapped dimensions, scales it to cover the view and rotates it
     * by 90*(rotation-2): -90 for ROTATION_90 and 90 for ROTATION_270. For 0 and 180 degrees the
     * identity matrix resets any earlier transform.
     */
    void configurePreviewTransform(int viewWidth, int viewHeight) {
        if (preview == null || previewSize == null) {
            return;
        }

        int rotation = ((WindowManager) CDCamera.appContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();

        Matrix matrix = new Matrix();

        RectF viewRect = new RectF(0.0f, 0.0f, viewWidth, viewHeight);
        RectF bufferRect = new RectF(0.0f, 0.0f, previewSize.height, previewSize.width);

        float viewCenterX = viewWidth * 0.5f;
        float viewCenterY = viewHeight * 0.5f;

        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(viewCenterX - bufferRect.centerX(), viewCenterY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);

            // max makes the preview fill the view and overflow on one axis; a 1920x1080 view with
            // a 1280x720 preview gives 1080/720 = 1920/1280 = 1.5.
            float scale = Math.max(
                    (float) viewHeight / previewSize.height,
                    (float) viewWidth / previewSize.width);

            matrix.postScale(scale, scale, viewCenterX, viewCenterY);
            matrix.postRotate(90 * (rotation - 2), viewCenterX, viewCenterY);
        }

        preview.setTransform(matrix);

    } // configurePreviewTransform


    /**
     * A partialResult of 1, passed only for completed results from captureCallback, also copies
     * the AE values into cdCamera and reapplies them. A value of 0 handles autofocus only.
     */
    void  handleCaptureResult(CDCamera2 cc, CaptureResult result, int partialResult) {

        if(partialResult == 1) {
            // Auto Exposure
            int newSensitivity = result.get(CaptureResult.SENSOR_SENSITIVITY);
            cc.cdCamera.setExposureSensitivity(String.valueOf(newSensitivity));

            long exposureTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
            cc.cdCamera.fixedExposureTime = exposureTime;
            // setFixedExposure sets AE off with the measured time. setExposureCompensation then
            // turns AE on again if the camera supports compensation, so the later call decides the
            // AE mode.
            cc.cdCamera.captureSource.setFixedExposure();

            int comp = result.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
            cc.cdCamera.exposureCompensation = comp;
            // Persists the value that onConfigured reads back as custom_exposure_comp_val on the
            // next start.
            cc.cdCamera.preferencesEditor.putInt("custom_exposure_comp_val", comp);
            cc.cdCamera.preferencesEditor.commit();
            cc.cdCamera.captureSource.setExposureCompensation();
        }


        // Auto Focus
        if (result.get(CaptureResult.CONTROL_AF_STATE) != null) {
            int afState = result.get(CaptureResult.CONTROL_AF_STATE);

            // Ignore repeats of the same af state unless the af state is inactive
            if ((afState != cc.afState) || (afState == CaptureResult.CONTROL_AF_STATE_INACTIVE)) {
                cc.afState = afState;
                switch (afState) {
                    case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
                    case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
                    case CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED:
                        // A finished scan lets autoFocusRunnable trigger again.
                        cc.cdCamera.autoFocusing = false;
                        break;

                    case CaptureResult.CONTROL_AF_STATE_INACTIVE:
                        cc.cdCamera.autoFocusing = false;
                        // restart the autofocus scan in auto mode
                        if (cc.requestBuilder.get(CaptureRequest.CONTROL_AF_MODE) == CaptureRequest.CONTROL_AF_MODE_AUTO) {
                            cc.autoFocusRunnable.run();
                        }
                        return;

                    default:
                        // Scanning states are recorded in afState and otherwise ignored.
                        return;
                } // switch(afState)
            }
        } // CONTROL_AF_STATE
    } // handleCaptureResult


    /**
     * Returns false when the camera lists no matching AF mode or the key is missing.
     */
    private static boolean isAfModeAvailable(CDCamera2 _this, int preferredMode) {
        try {
            int[] modes = _this.characteristics.get(
                    CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
            for (int mode : modes) {
                if (preferredMode == mode) {
                    return true;
                }
            }
            // Preferred mode not found
            return false;
        } catch (Exception se) {
            Log.w(TAG, "CONTROL_AF_AVAILABLE_MODES not supported");
            return false;
        }
    }


    /**
     * A list length above 1 is taken as support beyond OFF. Optical stabilization wins, and the
     * other kind is set off in both branches; with neither available, the builder is not changed.
     */
    static void setBestVideoStabilization(CDCamera2 _this) {
        try {
            // Set video stabilize if supported
            if (_this.characteristics
                    .get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION)
                    .length > 1) {
                // Prefer optical stabilization over software
                _this.requestBuilder.set(
                        CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                        CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);

                _this.requestBuilder.set(
                        CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                        CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
            } else if (_this.characteristics
                    .get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES)
                    .length > 1) {
                _this.requestBuilder.set(
                        CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                        CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);
                // Set software stabilization enabled if supported
                _this.requestBuilder.set(
                        CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                        CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error in setBestVideoStabilization(true): " + e.getMessage());
        }
    } // setBestVideoStabilization

    /**
     * Sets one AF region of 500 by 500 sensor pixels, weight 1, when the camera allows AF regions.
     * MeteringRectangle takes the point as its top-left corner, so the region starts at the sensor
     * centre and extends right and down. A missing key throws, is logged, and leaves the regions
     * unset.
     */
    static void setCenterFocus(CDCamera2 _this) {
        try {
            Rect sensor = _this.characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

            Point fpt = new Point(sensor.centerX(), sensor.centerY());

            // Let the fpt define center of the touch, but a rectangle defines the area to focus
            android.util.Size fsize = new android.util.Size(500, 500);

            int max_af = _this.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
            if (max_af > 0) {
                MeteringRectangle focusAreaTouch = new MeteringRectangle(fpt, fsize, 1);

                _this.requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS,
                                        new MeteringRectangle[] {focusAreaTouch});
            } // max_af > 0

        } catch(Exception e) {
            Log.w(TAG, "Error in setCenterFocus: " + e.getMessage());
        }
    } // setCenterFocus


    /**
     * Applies the same region as setCenterFocus to auto-exposure metering, when the camera allows
     * AE regions.
     */
    static void setCenterMetering(CDCamera2 _this) {
        try {
            Rect sensor = _this.characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            if (sensor == null)
                return;
            Point fpt = new Point(sensor.centerX(), sensor.centerY());

            // Let the fpt define center of the touch, but the rectangle defines the area to meter
            android.util.Size fsize = new android.util.Size(500, 500);
            int max_ae = _this.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);

            if(max_ae > 0) {
                MeteringRectangle fAETarget = new MeteringRectangle(fpt, fsize, 1);

                _this.requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS,
                        new MeteringRectangle[]{fAETarget});
            }

        } catch (Exception e) {
            Log.w(TAG, "Error in setCenterMetering(): " + e.getMessage());
        }
    } // setCenterMetering


    /**
     * The target keeps the pixel count of cameraResolution at the given ratio, and the supported
     * size with the least summed width and height difference wins, the earliest winning ties.
     * Example: 1920x1080 at 0.5625 gives sqrt(2073600*0.5625) = 1080 high and 1080/0.5625 = 1920
     * wide. Returns null when there are no sizes or no resolution.
     */
    public static Size getClosestPreviewSize(
            android.util.Size[] sizes,
            Size cameraResolution,
            double previewAspectRatio) {

        if ((sizes == null)         ||
                (sizes.length == 0) ||
                (cameraResolution == null))
            return null;

        double arDesired = previewAspectRatio;
        // The ratio is height over width of a landscape frame; a ratio above 1 is inverted, so
        // 16/9 becomes 0.5625.
        if (arDesired > 1) {
            Log.e(TAG, "getClosestPreviewSize: aspect ratio > 1!");
            arDesired = 1 / arDesired;
        }

        // Calculate the approximate dimensions in pixels for the display
        int imagePixelsDesired = cameraResolution.width * cameraResolution.height;
        int heightDesired = (int) Math.sqrt(imagePixelsDesired * arDesired);
        int widthDesired = (int) (heightDesired / arDesired);

        // Find the size with closest dimensions
        Size closestSize = null;

        int bestWidth = 0;
        int bestHeight = 0;

        if (sizes.length != 0) {
            double minDiff = Double.MAX_VALUE;

            for (android.util.Size size1 : sizes) {
                int widthSupported = size1.getWidth();
                int heightSupported = size1.getHeight();
                int diffHeight = Math.abs(heightSupported - heightDesired);
                int diffWidth = Math.abs(widthSupported - widthDesired);
                double diff = (double) (diffWidth + diffHeight);

                if (diff < minDiff) {
                    minDiff = diff;
                    bestWidth = widthSupported;
                    bestHeight = heightSupported;
                }
            }

            // A best size with a zero dimension is not returned.
            if ((bestWidth != 0) && (bestHeight != 0)) {
                closestSize = new Size(bestWidth, bestHeight);
            }
        }

        return closestSize;
    } // getClosestPreviewSize


    @Override
    public void setPreviewActive(boolean enable) {
        if ((enable == false) && (captureSession != null)) {
            try {
                if (CDDevice.needsAbortCaptures()) captureSession.abortCaptures();

                captureSession.stopRepeating();
                cdCamera.previewActive = false;
                return;
            } catch (CameraAccessException e) {
                Log.e(TAG, "Error in setPreviewActive: " + e.getMessage());
            }
        }

        // Start a capture session
        if(enable) {
            startCamera();
            if (captureSession != null) {
                try {
                    // Without a session, as before startPreview has configured one, only the open
                    // happens and previewActive is unchanged.
                    captureSession.setRepeatingRequest(requestBuilder.build(), null, decoder.cameraHandler);
                    cdCamera.previewActive = true;
                } catch (CameraAccessException e) {
                    Log.e(TAG, "Error in setPreviewActive: " + e.getMessage());
                    captureSession.close();
                    captureSession = null;
                    previewRunning = false;
                }
            }
        }
    } // setPreviewActive


    public void setWhiteBalance(String wb, boolean enable) {
        try {
            // Disabling only clears the flag; the last AWB mode stays in the builder and in the
            // repeating request.
            if(!enable) {
                cdCamera.whiteBalanceEnabled = false;
                return;
            }

            cdCamera.whiteBalanceEnabled = true;
            cdCamera.whiteBalanceMode = wb;
            requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, awbModeValue(wb));
            captureSession.setRepeatingRequest(requestBuilder.build(), null, decoder.cameraHandler);
        } catch (Exception e) {
            Log.e(TAG, "Error in setting the White Balance: " + e.getMessage());
        }
    } // setWhiteBalance


    /**
     * Maps the exact name of a Camera2 constant to its value; any other name gives AUTO.
     */
    public int awbModeValue(String whiteBalance)
    {
        if(whiteBalance.equals("CONTROL_AWB_MODE_OFF"))
            return CaptureRequest.CONTROL_AWB_MODE_OFF;

        if(whiteBalance.equals("CONTROL_AWB_MODE_AUTO"))
            return CaptureRequest.CONTROL_AWB_MODE_AUTO;

        if(whiteBalance.equals("CONTROL_AWB_MODE_INCANDESCENT"))
            return CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT;

        if(whiteBalance.equals("CONTROL_AWB_MODE_FLUORESCENT"))
            return CaptureRequest.CONTROL_AWB_MODE_FLUORESCENT;

        if(whiteBalance.equals("CONTROL_AWB_MODE_WARM_FLUORESCENT"))
            return CaptureRequest.CONTROL_AWB_MODE_WARM_FLUORESCENT;

        if(whiteBalance.equals("CONTROL_AWB_MODE_DAYLIGHT"))
            return CaptureRequest.CONTROL_AWB_MODE_DAYLIGHT;

        if(whiteBalance.equals("CONTROL_AWB_MODE_CLOUDY_DAYLIGHT"))
            return CaptureRequest.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT;

        if(whiteBalance.equals("CONTROL_AWB_MODE_TWILIGHT"))
            return CaptureRequest.CONTROL_AWB_MODE_TWILIGHT;

        if(whiteBalance.equals("CONTROL_AWB_MODE_SHADE"))
            return CaptureRequest.CONTROL_AWB_MODE_SHADE;

        // return auto mode by default
        return CaptureRequest.CONTROL_AWB_MODE_AUTO;

    } // awbModeValue


    /**
     * Copies the crop of one YUV_420_888 image into a new NV21 array. When cdCamera.frameRequest
     * is 1, it also copies the array into frameBuffer and posts decoding to the decode thread.
     * Runs under lock on the camera thread.
     */
    public void handleImage(ImageReader reader) {
        Image image;
        try {
            // A failed acquire, as when no image is queued, skips the frame.
            image = reader.acquireNextImage();
        } catch (Exception exc) {
            Log.e(TAG, "Could not acquire image: " + exc.getMessage());
            return;
        }

        // While the decoder is off, the image is released at once so the single-image reader keeps
        // delivering.
        if (!decoder.decoding) {
            image.close();
            return;
        }

        int w = image.getWidth();
        int h = image.getHeight();
        int rowStride = image.getPlanes()[0].getRowStride();
        Rect rect = image.getCropRect();
        int format = image.getFormat();

        // Image is YUV_420_888 = { Y plane, U plane, V plane }, copied out as NV21

        int width = rect.width();
        int height = rect.height();
        // The Y pixel count. The whole NV21 array takes 12 bits per pixel, so 640x480 gives QQ =
        // 307200 and 460800 bytes.
        int QQ = width * height;

        Image.Plane[] planes = image.getPlanes();

        // For YUV_420_888, we need 1.5 * pixels
        byte[] data = new byte[ImageFormat.getBitsPerPixel(format) * QQ / 8];

        // Read image data
        byte[] rowData = new byte[planes[0].getRowStride()];

        int channelOffset = 0;
        int outputStride = 1;
        // NV21 is the Y plane followed by interleaved V and U. Plane 0 (Y) fills from offset 0
        // with stride 1. Plane 2 (V) starts at QQ and plane 1 (U) at QQ+1, each written to every
        // second byte.
        for (int i = 0; i < planes.length; i++) {
            switch (i) {
                case 0:
                    channelOffset = 0;
                    outputStride = 1;
                    break;
                case 1:
                    channelOffset = QQ + 1;
                    outputStride = 2;
                    break;
                case 2:
                    channelOffset = QQ;
                    outputStride = 2;
                    break;
            }

            ByteBuffer buffer = planes[i].getBuffer();
            int rowStride1 = planes[i].getRowStride();
            int pixelStride = planes[i].getPixelStride();
            // Chroma planes are subsampled by 2 in both directions, so 640x480 has 320x240 chroma
            // samples.
            int shift = (i == 0) ? 0 : 1;
            int w1 = width >> shift;
            int h1 = height >> shift;
            // Starts reading at the crop's top-left corner in this plane, scaled for subsampling.
            buffer.position(rowStride1 * (rect.top >> shift) + pixelStride *
                                                               (rect.left >> shift));
            for (int row = 0; row < h1; row++) {
                int length;
                // A tightly packed Y row is copied with one bulk get.
                if (pixelStride == 1 && outputStride == 1) {
                    length = w1;
                    buffer.get(data, channelOffset, length);
                    channelOffset += length;
                } else {
                    // Reads only up to the row's last sample rather than a whole stride, so the
                    // final row never reads past the end of the buffer; w1 = 320 with pixelStride
                    // 2 reads 639 bytes.
                    length = (w1 - 1) * pixelStride + 1;
                    buffer.get(rowData, 0, length);
                    for (int col = 0; col < w1; col++) {
                        data[channelOffset] = rowData[col * pixelStride];
                        channelOffset += outputStride;
                    }
                }
                // Skips the padding to the next row. This is not done after the last row, where
                // the buffer may end.
                if (row < h1 - 1) {
                    buffer.position(buffer.position() + rowStride1 - length);
                }
            }
        } // for(i)

        // The image width, not the crop width, is passed to the decoder as both width and stride.
        final int frameWidth = w;
        frameBytes = data;

        // Reallocate the direct frame buffer when the frame size changes
        if ((frameBuffer == null) || (frameBuffer.capacity() != frameBytes.length)) {
            frameBuffer = ByteBuffer.allocateDirect(frameBytes.length);
        }

        // only copy when a new frame was requested
        if (cdCamera.frameRequest == 1) {
            // Rewinding before put writes from the start, and rewinding after leaves the position
            // at 0 for the decoder.
            frameBuffer.rewind();
            frameBuffer.put(frameBytes);
            frameBuffer.rewind();
        }

        // Closed before decoding is queued, which frees the reader's single slot for the next
        // image while frameBuffer holds the copy.
        image.close();

        if (!decoder.decoding)
            return;

        if(decoder.agcMode == 2) {
            decoder.agcIsoCount++;
            Log.e(TAG, "agc camera iso count:" + decoder.agcIsoCount);
        }

        if(decoder.agcMode == 3) {
            decoder.agcIsoCount++;
            decoder.agcCount++;
        }


        if (cdCamera.frameRequest == 1) {
            // Cleared before posting, so no further frame is queued until another one is
            // requested.
            cdCamera.frameRequest = 0;

            // The decode thread is started on first use.
            if (decoder.decodeHandler == null)
                decoder.startDecodeThread();

            decoder.decodeHandler.post(new Runnable() {
                @Override
                public void run() {
            // decoding is checked again on the decode thread, because it may have been turned off
            // after the post.
            if(!decoder.decoding)
                return;
            cdCamera.setFrameSize(frameWidth, h);
            cdCamera.setPreviewOffset((View) preview.getParent(), offsetX, offsetY);

                    if (decoder.decoding)
                    decoder.decode(frameBuffer,
                            frameWidth,
                            h,
                            frameWidth);
                }
            });
        }
    } // handleImage()

} // CDCamera2
