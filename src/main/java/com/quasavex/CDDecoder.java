/*
 * Drives a native barcode engine over frames from the built-in camera or an outside source, and
 * turns its output into CDResult objects for a callback. shared(context) builds one instance: it
 * gathers the license, camera, device, performance and tracker objects, starts a camera handler
 * thread, recreates native handle 1, sets the first engine parameters and picks a capture source.
 * Each frame goes through decode(), which can first run gain control to retune ISO and exposure,
 * then hands the frame and its parameters to the engine. A positive count below 900 goes to
 * processResults(); any other count is turned into an error status and sent through
 * deliverResults(). processResults reads each barcode's text, corners and symbology, acts on
 * configuration and license barcodes, posts outlines to the main thread and beeps or vibrates.
 * setDecoding(true) must be called again after each successful frame, because decode clears the
 * decoding flag and then drops built-in camera frames until it is set.
 */
package com.quasavex;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.quasavex.callbacks.CDDecoderLibraryCallback;
import com.quasavex.utils.PrefUtil;
import com.quasavex.utils.Size;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * One shared instance holds all decode state in public fields, and OverlayRunnable reads
 * coordinateLists, camera and overlayViews from it directly.
 */
public final class CDDecoder {
    // FrameScale defaults
    private static final int FRAMESCALE_BARCODE = 50;
    private static final int FRAMESCALE_QUICKRESPONSE = 100;

    /**
     * Ladder of doubling values used by gain control: decode compares the capture source's fixed
     * exposure time divided by 1E06 with each entry, and in AGC_FULL mode moves one index up or
     * down and writes that entry times 1E06 back as camera.fixedExposureTime.
     */
    public static final double[] ISO_GAIN_STEPS = new double[] { 1.0, 2.0, 4.0, 8.0, 16.0, 32.0, 64.0, 128.0 };

    /**
     * Values for agcMode. AGC_FRAME skips gain control; AGC_DELAY runs it once agcIsoCount reaches
     * agcDelay and only clamps the ISO; AGC_FULL also needs agcCount to reach agcDelay and moves
     * the exposure step as well.
     */
    private static final int AGC_FRAME = 1;
    private static final int AGC_DELAY = 2;
    private static final int AGC_FULL = 3;

    /* Android context needed to get application resources */
    public static Context appContext;
    /**
     * Assigned only at the very end of shared(), so it stays null while construction runs;
     * ensureShared throws whenever it is null.
     */
    public static CDDecoder sharedInstance;

    public HandlerThread decodeThread;
    /**
     * Created open; decode closes it just before the engine's InitMulti/DecodeMulti calls and
     * opens it right after, so a block() on it returns only when no engine decode is between those
     * two points.
     */
    public ConditionVariable frameLock;
    /**
     * When true each engine pass asks for up to multiCount barcodes; when false decodeMulti is
     * called with 0.
     */
    public boolean decodeStarted;
    /**
     * Sized for 2000 entries; processResults clears it after every successful built-in camera
     * frame.
     */
    public HashSet<String> seenBarcodes;
    /**
     * Sent to the engine as parameter 311 with every frame.
     */
    public int sequenceNumber;
    /**
     * Refilled by processResults with one engine code per barcode (multi item 411), followed by
     * one more value read from engine parameter 411 after the loop.
     */
    public ArrayList<Integer> symbologyCodes;

    /* For storing results until ready for delivery */
    public CDResult currentResult;
    /**
     * Reset to an empty list at the start of each decode and set to null once its contents have
     * gone to the callback, so it may be null between frames.
     */
    public ArrayList<CDResult> pendingResults;

    public PerformanceTracker frameCache;

    /* CD SDK Objects */
    public NativeLib nativeLib;
    /**
     * One four-corner list per barcode of the latest successful frame; cleared at the start of
     * processResults and read later by OverlayRunnable on the main thread.
     */
    public ArrayList<List<PointF>> coordinateLists;
    public CDDevice device;
    public CDLicense license;
    public boolean isPaused;
    public CDCamera camera;
    /**
     * 1 means frames come from the built-in preview (setSource sets it); 2 makes
     * usesAlternateSource true.
     */
    public int sourceMode;
    public CDPerformanceFeatures performanceFeatures;
    /**
     * True from construction. stopDecoding clears it, and so does decode after a successful frame;
     * while it is false, decode drops built-in camera frames without calling the engine.
     */
    public boolean decoding;
    /**
     * Outlines added by OverlayRunnable; while decoding the built-in source, the next decode call
     * removes them all from the preview on the main thread.
     */
    public ArrayList<BarcodeOverlayView> overlayViews;
    /**
     * Counts frames whose engine result was a success count (1 to 899); it is only logged.
     */
    public int executionCount;
    public CDDecoderLibraryCallback callback;
    public int agcSequenceNumber;
    /**
     * Charset name used to turn raw barcode bytes into text; the value "HEX" in any case gives
     * lowercase hex pairs instead.
     */
    public String encoding;
    /**
     * Threshold both gain-control counters must reach before a gain pass runs; both counters are
     * reset to zero when it does.
     */
    public int agcDelay;
    /**
     * Largest number of barcodes the engine may return per frame; also multiplies the frame scale
     * in setFrameScale.
     */
    public int multiCount;
    public int agcIsoCount;
    /**
     * -1 means unset; any value from 0 up replaces the scale argument in setFrameScale.
     */
    public int fixedMultiplier;
    public int agcCount;
    public int agcMode;
    public HandlerThread saveThread;
    /**
     * Picks one of the three gain formulas in decode; any other value makes the computed ISO 0
     * before clamping.
     */
    public int gainFormula;
    /**
     * Posts overlay creation and removal to the UI thread, since views may only be touched there.
     */
    public Handler mainHandler;
    /**
     * Started in shared(); postToCameraThread posts work to its handler.
     */
    public HandlerThread cameraThread;
    public Handler cameraHandler;
    /**
     * Non-null only between startDecodeThread and stopDecodeThread; setDecoding(true) starts the
     * thread when this is null.
     */
    public Handler decodeHandler;

    /**
     * Guards setDecoding and callback delivery: it throws IllegalStateException whenever
     * sharedInstance is null, including during the first shared() call before the instance is
     * published.
     */
    public static void ensureShared() {
        if (sharedInstance == null) {
            Log.e("CDL", "Shared object has already been closed!");
            throw new IllegalStateException("Shared object has already been closed!");
        }
    }

    /*
     * Creates the shared instance on first use
     */
    public static CDDecoder shared(Context context) {
        // Every later call returns the existing instance and ignores the context passed in.
        if (sharedInstance == null) {
            CDDecoder decoder = new CDDecoder();

            // Decoding is on from the start, so frames arriving before any setDecoding call are
            // already processed.
            decoder.decoding = true;
            decoder.overlayViews = new ArrayList<>();

            decoder.executionCount = 0;
            decoder.encoding = "UTF-8";

            decoder.multiCount = 1;
            // -1 makes setFrameScale use its scale argument rather than a fixed multiplier.
            decoder.fixedMultiplier = -1;
            // Starts open so a waiter does not block before the first frame is decoded.
            decoder.frameLock = new ConditionVariable(true);
            decoder.decodeStarted = true;
            decoder.seenBarcodes = new HashSet<>(2000);

            ByteBuffer buffer = ByteBuffer.allocateDirect(100);

            decoder.sequenceNumber = 0;
            decoder.symbologyCodes = new ArrayList<>();
            decoder.coordinateLists = new ArrayList<>();

            decoder.isPaused = false;
            decoder.sourceMode = 1;

            decoder.agcSequenceNumber = 0;
            decoder.agcDelay = 20;
            decoder.agcIsoCount = 0;
            decoder.agcCount = 0;
            decoder.agcMode = AGC_FRAME;
            // gainFormula takes the numeric value of AGC_FULL, 3, which selects the third gain
            // formula in decode.
            decoder.gainFormula = AGC_FULL;

            // Set before any collaborator is created, because each of them receives appContext.
            appContext = context;

            // Fills the nativeLib field, which the next direct use of nativeLib
            // (loadNativeDecoderLibrary) depends on.
            decoder.getNativeLib();

            // The decoder was just created, so each of these fields is null here and every
            // collaborator is obtained through its own shared(appContext).
            if (decoder.license == null) decoder.license = CDLicense.shared(appContext);
            if (decoder.camera == null) decoder.camera = CDCamera.shared(appContext);
            if (decoder.device == null) decoder.device = CDDevice.shared(appContext);
            if (decoder.performanceFeatures == null) decoder.performanceFeatures = CDPerformanceFeatures.shared(appContext);
            if (decoder.frameCache == null) decoder.frameCache = PerformanceTracker.shared(appContext);

            if (appContext == null) Log.e("CDL", "Context must not be null:", new Throwable());

            // Without the CAMERA permission the camera API is forced to 3, which makes setSource
            // below choose CDCameraXSource.
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA)) {
                Log.e("CDL", "camera permission not granted! Camera API set to cameraX");
                decoder.camera.setCameraAPI(3);
            }

            // getExternalFilesDir can return null when external storage is unavailable, so the
            // directory is created only when a path came back and does not exist yet.
            File extFilesDir = appContext.getExternalFilesDir(null);
            if (extFilesDir != null && !extFilesDir.exists())
                extFilesDir.mkdirs();

            decoder.mainHandler = new Handler(Looper.getMainLooper());

            // start the background thread.
            synchronized (decoder) {
                if (decoder.cameraThread != null) {
                    Log.e("CDL", "Background thread already started!");
                } else {
                    decoder.cameraThread = new HandlerThread("CameraBackground", 10);
                    decoder.cameraThread.start();
                    decoder.cameraHandler = new Handler(decoder.cameraThread.getLooper());
                }
            }

            PreferenceManager.getDefaultSharedPreferences(appContext).edit();

            buffer.rewind();
            decoder.coordinateLists.clear();
            decoder.symbologyCodes.clear();

            CDDevice.checkOpen();
            // Vibration starts off; beepEnabled is left as CDDevice has it.
            decoder.device.vibrateEnabled = false;

            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);

            // The native library must be loaded before any CRD call. Handle 1, the id every engine
            // call in this class uses, is destroyed and then created again; CRD_Create returns 1
            // on success, and any other value is only logged while construction goes on.
            decoder.nativeLib.loadNativeDecoderLibrary();
            decoder.getNativeLib().CRD_Destroy(1);

            // Create the MultiCode instance
            int result = decoder.getNativeLib().CRD_Create();
            if (result != 1) {
                Log.e("CDL", "Error creating CRD handle------------------------------");
            }

            // Initial engine parameters, written through setParam on handle 1 before any frame is
            // decoded.
            decoder.setParam(359, 0);
            decoder.setParam(360, 0);
            decoder.setParam(361, 0);
            decoder.setParam(362, 0);
            decoder.setParam(99, 1782480773);
            decoder.setParam(8, 0);

            // A capture source is chosen only when frames come from the built-in camera;
            // sourceMode is 1 at this point, so only camera API 5 skips setSource.
            if (!decoder.usesAlternateSource())
                decoder.setSource();

            // Published last, so ensureShared keeps throwing until every step above has finished.
            sharedInstance = decoder;
        }

        return sharedInstance;
    }

    /**
     * Synchronized with startDecodeThread so the thread and handler fields change together.
     */
    public final synchronized void stopDecodeThread() {
        if (decodeHandler == null) return;
        // Queued work is dropped first; the quit is then posted to the decode thread itself, so
        // the looper stops only after a message already running there has returned.
        decodeHandler.removeCallbacksAndMessages(null);
        if (decodeThread != null) decodeHandler.post(new QuitThreadRunnable(decodeThread));

        // Clearing both fields lets a later startDecodeThread create a fresh thread rather than
        // log that one is already running.
        decodeThread = null;
        decodeHandler = null;
    }

    public final synchronized void stopDecoding() {
        // frameRequest goes to 0 here and back to 1 in setDecoding(true) and at the end of each
        // built-in camera frame in decode.
        this.camera.frameRequest = 0;
        // From now on decode drops built-in camera frames; alternate-source frames are still
        // decoded.
        this.decoding = false;

        if (decodeHandler != null) decodeHandler.removeCallbacksAndMessages(null);
        stopDecodeThread();
    }

    /*
     * Get an engine parameter.
     */
    public final int getParam(int id) {
        // Reads engine parameter id on handle 1, passing 0 as the third argument.
        return this.getNativeLib().CRD_Get(1, id, 0);
    }

    /**
     * The count that comes back is read in decode: 1 to 899 is the number of barcodes found, 0 or
     * 999 means none, and 900 and above are error codes.
     */
    public final int decodeMulti(int max) {
        return getNativeLib().CRD_DecodeMulti(1, max);
    }

    /* Reads the decoded barcodes from the engine and hands them to the callback */
    public final boolean processResults(int results) {
        // dataList collects each barcode's text only to decide at the end whether to alert; the
        // results themselves travel in pendingResults.
        ArrayList<String> dataList = new ArrayList<>();
        ArrayList<CDSymbology.CDSymbologyType> symbologyList = new ArrayList<>();
        // Lists from the previous frame are cleared, so the coordinates and codes kept afterwards
        // belong only to this frame.
        if (this.coordinateLists.size() > 0) {
            this.coordinateLists.clear();
        }

        if (this.symbologyCodes.size() > 0) {
            this.symbologyCodes.clear();
        }

        // Reset for each barcode
        boolean external = false;
        // results is the count from decodeMulti; each index i is passed to every CRD_GetMulti call
        // to read that barcode's fields.
        for (int i = 0; i < results; i ++) {
            external = false;
            // A new list per barcode is needed because the same list object is later shared by
            // coordinateLists and the queued result.
            currentResult.barcodeCoordinates = new ArrayList<>();

            // Item 403 gives the data length, which then sizes the byte read of item 404.
            int dataLength = this.getNativeLib().CRD_GetMulti(403, i);

            currentResult.rawData = this.getNativeLib().CRD_GetMulti2(404, dataLength, i);
            byte[] rawData = currentResult.rawData;
            String barcodeData;
            // HEX output gives two lowercase digits per byte, for example bytes 0x41 and -1 become
            // "41ff", because the formatter treats a negative byte as unsigned.
            if (encoding.equalsIgnoreCase("HEX")) {
                StringBuilder builder = new StringBuilder();
                for (byte value : rawData) {
                    builder.append(String.format("%02x", value));
                }
                barcodeData = builder.toString();
            } else {
                try {
                    barcodeData = new String(rawData, encoding);
                } catch (UnsupportedEncodingException e) {
                    barcodeData = new String(rawData);
                }
            }
            currentResult.barcodeData = barcodeData;

            dataList.add(currentResult.barcodeData);

            this.symbologyCodes.add(this.getNativeLib().CRD_GetMulti(411, i));

            // Four corners, 8 bytes each: little-endian x then y
            byte[] locations = this.getNativeLib().CRD_GetMulti2(400, 32, i);
            int newOffset = 0;
            for (int j = 0; j < 4; j++) {
                int convertX = CDUtilities.bytesToInt(locations[newOffset + 3], locations[newOffset + 2],
                        locations[newOffset + 1], locations[newOffset]);
                int convertY = CDUtilities.bytesToInt(locations[newOffset + 7], locations[newOffset + 6],
                        locations[newOffset + 5], locations[newOffset + 4]);

                // Three mappings: alternate sources keep the engine's frame coordinates, camera
                // APIs 3 and 4 use camera.coordinateTransform, and every other API maps into the
                // preview view by hand below.
                if(!usesAlternateSource()) {
                    float[] points = new float[] {convertX, convertY};
                    if (camera.cameraApi != 3 && camera.cameraApi != 4) {
                        // map from the frame to the preview view
                        PointF convert = new PointF(points[0], points[1]);
                        // The first child of the preview layout is taken as the view the frame is
                        // shown in, and its size is the target of the mapping.
                        RelativeLayout rl = camera.getPreviewLayout();
                        int imageViewWidth = rl.getChildAt(0).getWidth();
                        int imageViewHeight = rl.getChildAt(0).getHeight();

                        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
                        Display display = wm.getDefaultDisplay();
                        Point size = new Point();

                        // If getSize throws, the display's own width and height are used instead.
                        try {
                            display.getSize(size);
                        } catch (Exception e) {
                            size.x = display.getWidth();
                            size.y = display.getHeight();
                        }

                        int wholeHeight = size.y;
                        // activity is the screen height minus the layout's measured height, so
                        // hiddenRange below comes out equal to that measured height.
                        int activity = (wholeHeight - camera.getPreviewLayout().getMeasuredHeight());

                        int imageViewHeightHidden = 0;

                        int hiddenRange = wholeHeight - activity;

                        Size previewSize = camera.previewSize;
                        // When the preview child is taller than the layout, half of the excess is
                        // treated as cut off at the top: a 2000 px child in an 1800 px layout
                        // gives 100.
                        if (imageViewHeight > hiddenRange) {
                            imageViewHeightHidden = (int) ((imageViewHeight - hiddenRange) * 0.5); // for top
                        }

                        float scale;
                        // The scale is the view's shorter side over previewSize.height: a 1080 px
                        // wide portrait view with previewSize.height 720 gives 1.5.
                        if (imageViewWidth <= imageViewHeight) {
                            scale = (float) imageViewWidth / previewSize.height;
                        } else {
                            scale = (float) imageViewHeight / previewSize.height;
                        }

                        float scaledResultX = convert.x * scale;
                        float scaledResultY = convert.y * scale;

                        // The scaled point is rotated and mirrored according to camera facing
                        // (captureSource.getFacing 2 or 1) and display rotation. With facing 2,
                        // rotation 0, a 1080x1920 view, scaled point (100, 200) and nothing
                        // hidden, the corner becomes (1080-200, 1920-100) = (880, 1820). Any other
                        // facing or rotation value leaves the point null, and null is what gets
                        // stored for that corner.
                        int rotation = wm.getDefaultDisplay().getRotation();
                        PointF realCW_Coordinates = null;
                        if (camera.captureSource.getFacing() == 2) {
                            if (rotation == Surface.ROTATION_0) {
                                realCW_Coordinates = new PointF(imageViewWidth + (-1) * scaledResultY, imageViewHeight + (-1) * scaledResultX - (imageViewHeightHidden));
                            } else if (rotation == Surface.ROTATION_90) {
                                realCW_Coordinates = new PointF(imageViewWidth + (-1) * scaledResultX, (imageViewHeight + (-1) * scaledResultY) * (-1) - (imageViewHeight * -1 + imageViewHeightHidden));
                            } else if (rotation == Surface.ROTATION_180) {
                                realCW_Coordinates = new PointF(imageViewWidth + (-1) * (scaledResultY), (scaledResultX) - imageViewHeightHidden);
                            } else if (rotation == Surface.ROTATION_270) {
                                realCW_Coordinates = new PointF(1 * (scaledResultX), (imageViewHeight + (-1) * scaledResultY) * 1 - imageViewHeightHidden);
                            }
                        } else if (camera.captureSource.getFacing() == 1) {
                            if (rotation == Surface.ROTATION_0) {
                                realCW_Coordinates = new PointF(imageViewWidth + (-1) * (scaledResultY), scaledResultX - imageViewHeightHidden);
                            } else if (rotation == Surface.ROTATION_90) {
                                realCW_Coordinates = new PointF(1 * scaledResultX , 1 * scaledResultY - imageViewHeightHidden);
                            } else if (rotation == Surface.ROTATION_180) {
                                realCW_Coordinates = new PointF(imageViewWidth + (-1) * scaledResultY, imageViewHeight + (-1) * scaledResultX - (imageViewHeightHidden));
                            } else if (rotation == Surface.ROTATION_270) {
                                realCW_Coordinates = new PointF(imageViewWidth + (-1) * scaledResultX, (-1) * scaledResultY - (imageViewHeight * -1 + imageViewHeightHidden));
                            }
                        }

                        // The list already holds j corners at this point, so add(j, ...) appends.
                        currentResult.barcodeCoordinates.add(j, realCW_Coordinates);
                    } else {
                        if (camera.coordinateTransform != null) {
                            // mapPoints rewrites the x,y pair in the array in place; without a
                            // transform the engine coordinates are kept unchanged. The result is
                            // then truncated to int.
                            camera.coordinateTransform.mapPoints(points);
                        }
                        convertX = (int) points[0];
                        convertY = (int) points[1];

                        currentResult.barcodeCoordinates.add(j, new PointF(convertX, convertY));
                    }
                } else {
                    currentResult.barcodeCoordinates.add(j, new PointF(convertX,convertY));
                }
                // Moves to the next corner's 8 bytes.
                newOffset += 8;
            }

            // Item 402 carries the main symbology bit; 0 means the barcode came from the second
            // table, so item 412 is read and mapped with that table instead.
            int symbology = this.getNativeLib().CRD_GetMulti(402, i);

            if (symbology == 0) {
                symbology = this.getNativeLib().CRD_GetMulti(412, i);
                external = true;
            }

            CDSymbology.CDSymbologyType curCDDLSymbologyType = CDSymbology.CDSymbologyType.undefined;
            // Second table: each type is a single bit, and a value that matches no case stays
            // undefined.
            if (external) {
                switch(symbology) {
                    case 1:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.code11;
                        break;
                    case 2:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.code32;
                        break;
                    case 4:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.plessey;
                        break;
                    case 8:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.msiPlessey;
                        break;
                    case 16:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.telepen;
                        break;
                    case 32:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.trioptic;
                        break;
                    case 64:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.pharmacode;
                        break;
                    case 128:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.matrix2of5;
                        break;
                    case 256:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.straight2of5;
                        break;
                    case 512:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.code49;
                        break;
                    case 2048:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.codablockF;
                        break;
                    case 4096:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.uspsPostnet;
                        break;
                    case 8192:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.uspsPlanet;
                        break;
                    case 16384:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.uspsIntelligentMail;
                        break;
                    case 32768:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.australiaPost;
                        break;
                    case 65536:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.dutchPost;
                        break;
                    case 131072:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.japanPost;
                        break;
                    case 262144:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.royalMail;
                        break;
                    case 524288:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.upuTag;
                        break;
                    case 1048576:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.koreaPost;
                        break;
                    case 2097152:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.hongkong2of5;
                        break;
                    case 4194304:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.nec2of5;
                        break;
                    case 8388608:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.iata2of5;
                        break;
                    case 16777216:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.canadaPost;
                        break;
                    case 33554432:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.bc412;
                        break;
                    default:
                        break;
                }

                currentResult.rawSymbology = curCDDLSymbologyType;
                if(usesAlternateSource()) {
                    external = false;
                }
            } else {
                // Main table: base types are single bits, and the composite variants add 128, 256
                // or 512 for CCA, CCB and CCC, for example 8192 is code128, 8320 = 8192+128 is
                // code128_CCA and 8704 = 8192+512 is code128_CCC. Values with no case stay
                // undefined.
                switch(symbology) {
                    case 1:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.goCode;
                        break;
                    case 2:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.dataMatrix;
                        break;
                    case 4:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.qrCode;
                        break;
                    case 8:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.aztecCode;
                        break;
                    case 16:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.maxiCode;
                        break;
                    case 32:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.pdf417;
                        break;
                    case 64:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.microPDF417;
                        break;
                    case 128:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.databarOmniTruncatedCCA;
                        break;
                    case 256:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.databarOmniTruncatedCCB;
                        break;
                    case 512:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.databarOmniTruncatedCCC;
                        break;
                    case 1024:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.code39;
                        break;
                    case 2048:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.interleaved2of5;
                        break;
                    case 4096:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.codabar;
                        break;
                    case 8192:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.code128;
                        break;
                    case 8320:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.code128_CCA;
                        break;
                    case 8448:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.code128_CCB;
                        break;
                    case 8704:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.code128_CCC;
                        break;
                    case 16384:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.code93;
                        break;
                    case 32768:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.upca;
                        break;
                    case 32896:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.upca_CCA;
                        break;
                    case 33024:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.upca_CCB;
                        break;
                    case 33280:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.upca_CCC;
                        break;
                    case 65536:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.upce;
                        break;
                    case 65664:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.upce_CCA;
                        break;
                    case 65792:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.upce_CCB;
                        break;
                    case 66048:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.upce_CCC;
                        break;
                    case 131072:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.ean13;
                        break;
                    case 131200:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.ean13_CCA;
                        break;
                    case 131328:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.ean13_CCB;
                        break;
                    case 131584:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.ean13_CCC;
                        break;
                    case 262144:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.ean8;
                        break;
                    case 262272:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.ean8_CCA;
                        break;
                    case 262400:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.ean8_CCB;
                        break;
                    case 262656:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.ean8_CCC;
                        break;
                    case 524288:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.gs1DatabarOmniTruncated;
                        break;
                    case 524416:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.db14_CCA;
                        break;
                    case 524544:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.db14_CCB;
                        break;
                    case 524800:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.db14_CCC;
                        break;
                    case 1048576:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.gs1DatabarStacked;
                        break;
                    case 1048704:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.databarStackedCCA;
                        break;
                    case 1048832:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.databarStackedCCB;
                        break;
                    case 1049088:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.databarStackedCCC;
                        break;
                    case 2097152:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.gs1DatabarLimited;
                        break;
                    case 2097280:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.databarLimitedCCA;
                        break;
                    case 2097408:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.databarLimitedCCB;
                        break;
                    case 2097664:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.databarLimitedCCC;
                        break;
                    case 4194304:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.gs1DatabarExpanded;
                        break;
                    case 4194432:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.databarExpandedCCA;
                        break;
                    case 4194560:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.databarExpandedCCB;
                        break;
                    case 4194816:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.databarExpandedCCC;
                        break;
                    case 8388608:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.gs1DatabarExpandedStacked;
                        break;
                    case 8388736:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.databarExpandedStackedCCA;
                        break;
                    case 8388864:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.databarExpandedStackedCCB;
                        break;
                    case 8389120:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.databarExpandedStackedCCC;
                        break;
                    case 16777216:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.hanxin;
                        break;
                    case 33554432:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.qrCodeMicro;
                        break;
                    case 67108864:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.qrCodeModel1;
                        break;
                    case 134217728:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.gridMatrix;
                        break;
                    case 268435456:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.dotcode;
                        break;
                    case 1073741824:
                        curCDDLSymbologyType = CDSymbology.CDSymbologyType.qrConfigurationCode;
                        break;
                    default:
                        break;
                }
                currentResult.rawSymbology = curCDDLSymbologyType;
            }

            // The name is taken before configuration handling below, so a configuration barcode
            // keeps its decoded type name in symbology even after rawSymbology becomes
            // qrConfigurationCode.
            currentResult.symbology = currentResult.rawSymbology.name();

            if(performanceFeatures.getVerification() != 1) {
                int[] ints = new int[14];
                ints[0] = this.getParam(470);
                ints[1] = this.getParam(471);
                ints[2] = this.getParam(472);
                ints[3] = this.getParam(473);
                ints[4] = this.getParam(474);
                ints[5] = this.getParam(475);
                ints[6] = this.getParam(476);
                ints[7] = this.getParam(477);
                ints[8] = this.getParam(478);
                ints[9] = this.getParam(479);
                ints[10] = this.getParam(480);
                ints[11] = this.getParam(481);
                ints[12] = this.getParam(482);
                ints[13] = this.getParam(483);

                new CDResult.CDVerification(ints[0], ints[1], ints[2], ints[3], ints[4],
                                            ints[5], ints[6], ints[7], ints[8], ints[9],
                                            ints[10], ints[11], ints[12], ints[13]);
            }

            // Recreated when a previous delivery left it null, for example when processResults
            // runs outside decode.
            if(pendingResults == null) {
              pendingResults = new ArrayList<>();
            }
            String s = currentResult.barcodeData;
            String formattedData = Objects.toString(currentResult.rawSymbology);
            symbologyList.add(currentResult.rawSymbology);
            // Multi item 420 equal to 101 marks a configuration barcode. Data with a space is read
            // as settings, data containing the license marker followed by a quote starts license
            // activation, and anything else only gets status 8.
            if (this.getNativeLib().CRD_GetMulti(420, i) == 101) {
                // A configuration barcode.
                if (currentResult.barcodeData.contains(" ")) {
                    String configData = currentResult.barcodeData;
                    // The body drops the first four and last two characters. For "abcd#201 1 1#ef"
                    // the body is "#201 1 1#", the '#' separators are at 0 and 8, and the single
                    // entry is "201 1 1", which becomes applySymbologyConfig(1, 1, context,
                    // "201").
                    if (!configData.trim().equals("") && configData.length() >= 6) {
                        // Entries are separated by '#', each holding three space-separated fields
                        String body = configData.substring(4, configData.length() - 2);
                        ArrayList<Integer> separators = CDUtilities.findUnquotedIndexes(body, '#');
                        ArrayList<String> entries = new ArrayList<>();
                        int index = 0;
                        // Only text between consecutive separators becomes an entry, so text
                        // before the first '#' or after the last one is ignored.
                        while (index < separators.size() - 1) {
                            int start = separators.get(index) + 1;
                            index++;
                            entries.add(body.substring(start, separators.get(index)));
                        }
                        for (String entry : entries) {
                            if (!entry.trim().equals("") && entry.length() != 0) {
                                String[] fields;
                                // Entries with quotes are split only at the space positions that
                                // findUnquotedIndexes returns; exactly two are required, otherwise
                                // fields stays empty and the entry is skipped.
                                if (entry.contains("\"")) {
                                    ArrayList<Integer> spaces = CDUtilities.findUnquotedIndexes(entry, ' ');
                                    ArrayList<String> parts = new ArrayList<>();
                                    if (spaces.size() == 2) {
                                        parts.add(entry.substring(0, spaces.get(0)));
                                        parts.add(entry.substring(spaces.get(0) + 1, spaces.get(1)));
                                        parts.add(entry.substring(spaces.get(1) + 1));
                                    }
                                    fields = parts.toArray(new String[0]);
                                } else {
                                    fields = entry.split(" ");
                                }
                                // Only three-field entries are applied. A non-numeric flag or id
                                // throws NumberFormatException out of processResults.
                                if (fields.length == 3) {
                                    int flag = Integer.parseInt(fields[2]);
                                    // Quoted values have their quotes stripped and go to the
                                    // engine as a character buffer under the numeric id. Ids 803
                                    // to 809 are also stored in preferences under the matching
                                    // key, but only when the flag is 1.
                                    if (fields[1].length() > 1 && fields[1].contains("\"")) {
                                        String value = fields[1].replaceAll("\"", "");
                                        String param = fields[0];
                                        Log.i("Config Barcode:", param + " : " + value);
                                        NativeLib.getSharedObject()
                                                .CRD_Set(1, Integer.parseInt(param), CDUtilities.toDirectByteBuffer(value.toCharArray()));
                                        String preferenceKey = null;
                                        switch (param) {
                                            case "803":
                                                preferenceKey = "CDSDK_PERF_DataParsing_DLParsing_String";
                                                break;
                                            case "804":
                                                preferenceKey = "CDSDK_PERF_DataFormatting_String";
                                                break;
                                            case "805":
                                                preferenceKey = "CDSDK_PERF_StrMatchReplace_String";
                                                break;
                                            case "806":
                                                preferenceKey = "CDSDK_PERF_GS1Parsing_String";
                                                break;
                                            case "807":
                                                preferenceKey = "CDSDK_PERF_UDIParsing_String";
                                                break;
                                            case "808":
                                                preferenceKey = "CDSDK_PERF_ISOParsing_String";
                                                break;
                                            case "809":
                                                preferenceKey = "CDSDK_PERF_ISO1Parsing_String";
                                                break;
                                            default:
                                                break;
                                        }
                                        if (flag == 1 && preferenceKey != null) {
                                            PrefUtil.storeSettingsToPreferences(appContext, preferenceKey, value);
                                        }
                                    } else {
                                        // Unquoted values are numbers, passed with the flag and
                                        // the id string to applySymbologyConfig.
                                        CDUtilities.applySymbologyConfig(Integer.parseInt(fields[1]), flag, appContext, fields[0]);
                                    }
                                }
                            }
                        }
                    }
                    // Settings barcodes are marked with status 7 and typed as configuration codes
                    // in rawSymbology only.
                    currentResult.status = 7;
                    currentResult.rawSymbology = CDSymbology.CDSymbologyType.qrConfigurationCode;
                } else if (currentResult.barcodeData.contains("CDSDKLIC" + "\"")) {
                    // Decoding stops before activation. The payload is the body without the marker
                    // and quotes when the data is non-blank and at least 30 characters long;
                    // otherwise the literal "InvalidString" is sent. The outcome goes to
                    // license.resultCallback.
                    stopDecoding();
                    currentResult.status = 7;
                    currentResult.rawSymbology = CDSymbology.CDSymbologyType.qrConfigurationCode;
                    license.offline = true;
                    String licenseData = currentResult.barcodeData;
                    license.activateLicense(!licenseData.trim().equals("") && licenseData.length() >= 30
                            ? licenseData.substring(4, licenseData.length() - 2).replace("CDSDKLIC", "")
                            .replaceAll("\"", "") : "InvalidString", license.resultCallback);
                } else {
                    currentResult.status = 8;
                    currentResult.rawSymbology = CDSymbology.CDSymbologyType.qrConfigurationCode;
                }
            }

            this.coordinateLists.add(currentResult.barcodeCoordinates);
            // A copy is queued because currentResult is overwritten by the next barcode; the
            // coordinate list is shared by reference, which works because each barcode got its own
            // list.
            CDResult newResult = new CDResult();
            newResult.status = currentResult.status;
            newResult.barcodeData = currentResult.barcodeData;
            newResult.rawData = currentResult.rawData;
            newResult.symbology = currentResult.symbology;
            newResult.rawSymbology = currentResult.rawSymbology;
            newResult.barcodeCoordinates = currentResult.barcodeCoordinates;

            pendingResults.add(newResult);
        }

        // Outlines are drawn only for the built-in camera with highlighting on, and the posted
        // runnable reads coordinateLists later on the UI thread.
        if (!usesAlternateSource() && this.camera.highlightBarcodes && coordinateLists != null) {
            Log.d("HighlightBarCode", "Decoded Data: - " + coordinateLists.size());
            mainHandler.post(new OverlayRunnable(this));
        }

        // After the per-barcode codes, one value read from engine parameter 411 is appended as
        // well.
        this.symbologyCodes.add(this.getParam(411));

        if(!usesAlternateSource()) {
            String s = currentResult.barcodeData;
            // The seen-barcode set is emptied after each built-in camera frame that reaches this
            // point.
            this.seenBarcodes.clear();
        }

        // Alert the user
        if(dataList.isEmpty()) return true;
        if (device.beepEnabled) {
            CDDevice.checkOpen();
            // The tone generator is created once and kept on the device object, and each alert
            // plays a 50 ms tone.
            if (device.toneGenerator == null) {
                device.toneGenerator = new ToneGenerator(5, 100);
            }
            device.toneGenerator.startTone(24, 50);
        }
        // Vibrates for 300 ms when enabled.
        if (device.vibrateEnabled) device.vibrator.vibrate(300L);

        // All barcodes of the frame reach the callback together as one array. Without a callback
        // the queued results stay in pendingResults until the next decode resets it.
        if(callback != null) {
            if (!usesAlternateSource()) {
                CDDecoder.ensureShared();
            }
            callback.getCDResult((CDResult[]) pendingResults.toArray(new CDResult[pendingResults.size()]));
            pendingResults = null;
        }

        // Always true here, because the loop only runs with a positive count and an empty run has
        // already returned.
        return results > 0;
    }

    /**
     * Writes engine parameter 310 as base times multiCount: FRAMESCALE_BARCODE 50 with multiCount
     * 1 gives 50, and a fixedMultiplier of 3 with multiCount 2 gives 6 whatever the scale argument
     * is.
     */
    public final void setFrameScale(int scale) {
        if (fixedMultiplier > -1)
            setParam(310, fixedMultiplier * multiCount);
        else
            setParam(310, scale * multiCount);
    }

    /*
     * Set an engine parameter.
     */
    public final void setParam(int id, int value) {
        // Every parameter goes to engine handle 1, the one created in shared().
        getNativeLib().CRD_Set(1, id, value);
    }

    // Called with each camera frame
    public final void decode(ByteBuffer frame, int width, int height, int stride) {
        // Outlines from the previous result are removed on the UI thread before a new built-in
        // camera frame is decoded; they are emptied from overlayViews as they are removed.
        if(overlayViews != null && overlayViews.size() > 0) {
            if (!usesAlternateSource() && this.decoding) {
                Runnable runnable = () -> {
                    Iterator<BarcodeOverlayView> iterator = overlayViews.listIterator();
                    while (iterator.hasNext()) {
                        BarcodeOverlayView barcodeOverlayView = iterator.next();
                        iterator.remove();
                        camera.getPreviewLayout().removeView(barcodeOverlayView);
                    }
                };
                mainHandler.post(runnable);
            }
        }

        if (usesAlternateSource()) {
            this.camera.prepareExternalFrame(this.performanceFeatures.getVerification(), width, height, 177, 177);
        }

        int decodeResults;
        // A fresh result and queue are made even for frames that are then dropped, so earlier
        // undelivered results are discarded.
        currentResult = new CDResult();
        pendingResults = new ArrayList<>();

        // Frames are ignored once the shared instance is gone or when no buffer was passed.
        if(sharedInstance != null && frame != null) {

            // Built-in camera frames are dropped while decoding is off; alternate-source frames
            // are always processed.
            if (!this.decoding && !usesAlternateSource()) {
                return;
            }

            frameCache.track(0);
            long startTime = System.currentTimeMillis();

            // Rewound so the engine reads the buffer from position 0 however the caller left it.
            frame.rewind();

            // Gain control runs only in AGC_DELAY or AGC_FULL mode, and only once the counters
            // have reached agcDelay; both are reset to zero as it starts.
            if (this.agcMode != AGC_FRAME) {
                boolean runAgc;
                if (agcMode == AGC_DELAY) {
                    Log.e("CDL", "agc decode iso count:" + agcIsoCount);
                    Log.e("CDL", "agc decode iso count delay:" + agcDelay);
                    runAgc = agcIsoCount >= agcDelay;
                } else {
                    runAgc = agcMode == AGC_FULL && agcIsoCount >= agcDelay && agcCount >= agcDelay;
                }
                if (runAgc) {
                    agcIsoCount = 0;
                    agcCount = 0;

                    // The frame goes to the gain-control slots (50 to 53), separate from the
                    // decode slots 0 to 3 used later. Sampling sizes are quarter and half:
                    // 1280x720 gives 320x180 and 640x360.
                    getNativeLib().CRD_Set(1, 50, frame);

                    setParam(51, width);
                    setParam(52, height);
                    setParam(53, stride);

                    setParam(302, width / 4); // 0.25 SAMPLING
                    setParam(303, height / 4);
                    setParam(304, width / 2); // 0.50 SAMPLING
                    setParam(305, height / 2);

                    // The first gain pass reads engine parameter 28 and every later pass reads 29.
                    int paramNumber = agcSequenceNumber == 0 ? 28 : 29;
                    agcSequenceNumber++;

                    float compoundGain = getParam(paramNumber);

                    float res;
                    // The current ISO is parsed from a string, so a non-numeric sensitivity value
                    // throws NumberFormatException here.
                    float currentISO = Float.parseFloat(camera.captureSource.getSensitivityBoost());
                    double exposureSensitivity = camera.captureSource.getFixedExposureTime() / 1E06;
                    double isoGainNearest = Double.MAX_VALUE;
                    int tempGainnearest = 0;
                    // Picks the ladder entry closest to the exposure value: 10,000,000 / 1E06 = 10
                    // is 2 away from 8.0 and 6 away from 16.0, so index 3. On a tie the lower
                    // index wins because the comparison is strict.
                    for (int i = 0; i < ISO_GAIN_STEPS.length; i++) {
                        double diff = Math.abs(ISO_GAIN_STEPS[i] - exposureSensitivity);
                        if (diff < isoGainNearest) {
                            isoGainNearest = diff;
                            tempGainnearest = i;
                        }
                    }

                    Log.e("CDL","agc compoundGain:" + compoundGain + " curISO:" + currentISO + " mAGCSequenceNumber:" + agcSequenceNumber);
                    // With compoundGain 200 and ISO 100, formula 1 gives 100*2*2 = 400, formula 2
                    // gives 200, and formula 3 gives 200*200*100/(300*50) = 266.
                    switch (gainFormula) {
                        case 1:
                            res = currentISO * (compoundGain / 100.0f) * (compoundGain / 100.0f);
                            break;
                        case 2:
                            res = currentISO * (compoundGain / 100.0f);
                            break;
                        case 3:
                            res = compoundGain * compoundGain * currentISO / ((compoundGain + 100.0f) * 50.0f);
                            break;
                        default:
                            res = 0.0f;
                            break;
                    }

                    // The ISO list is taken as sorted, with its first entry as minimum and last as
                    // maximum; an empty list throws IndexOutOfBoundsException.
                    ArrayList<String> isoRange = camera.captureSource.getIsoValues();
                    float maxISO = Float.parseFloat(isoRange.get(isoRange.size() - 1));
                    float minISO = Float.parseFloat(isoRange.get(0));

                    // AGC_DELAY only clamps the ISO into the range.
                    switch (agcMode) {
                        case AGC_DELAY:
                            if (res < minISO) {
                                res = minISO;
                            } else if (res > maxISO) {
                                res = maxISO;
                            }
                            break;

                        // AGC_FULL trades ISO against exposure step so their product stays the
                        // same. In range, ISO doubles and the step drops one index (8.0 to 4.0) if
                        // the doubled ISO still fits. Above the maximum the step rises and ISO
                        // halves, below the minimum the step falls and ISO doubles, and either
                        // result is clamped. At the end of the ladder ISO is clamped directly.
                        case AGC_FULL:
                            if ((res >= minISO) && (res <= maxISO)) {
                                // Within range, increase exposure if possible
                                if ((res * 2 <= maxISO) && tempGainnearest > 0) {
                                    res *= 2;
                                    tempGainnearest--;
                                }
                            } else if (res > maxISO) {
                                if (tempGainnearest < (ISO_GAIN_STEPS.length - 1)) {
                                    tempGainnearest++;
                                    res /= 2;
                                    if (res > maxISO) {
                                        res = maxISO;
                                    }
                                } else {
                                    res = maxISO;
                                }
                            } else if (res < minISO) {
                                if (tempGainnearest > 0) {
                                    tempGainnearest--;
                                    res *= 2;
                                    if (res < minISO) {
                                        res = minISO;
                                    }
                                } else {
                                    res = minISO;
                                }
                            }
                            break;
                    }

                    // The ISO is truncated to an int and passed as a string.
                    camera.setExposureSensitivity(String.valueOf((int) res));

                    // Only AGC_FULL changes exposure: the chosen ladder entry times 1E06 becomes
                    // camera.fixedExposureTime, and setFixedExposure applies it.
                    if (agcMode == AGC_FULL) {
                        camera.fixedExposureTime = (long) (ISO_GAIN_STEPS[tempGainnearest] * 1E06);
                        camera.captureSource.setFixedExposure();
                        exposureSensitivity = ISO_GAIN_STEPS[tempGainnearest];
                    }
                }
            }

            // Frame and its width, height and stride go to decode slots 0 to 3 on handle 1.
            getNativeLib().CRD_Set(1, 0, frame);

            setParam(1, width);
            setParam(2, height);
            setParam(3, stride);

            setParam(311, sequenceNumber);

            int verification_mode;
            // The verification setting is shifted down by one for the engine: 2 becomes 1, 3
            // becomes 2, and anything else becomes 0.
            switch (this.performanceFeatures.getVerification()) {
                case 2:
                    verification_mode = 1;
                    break;
                case 3:
                    verification_mode = 2;
                    break;
                default:
                    verification_mode = 0;
                    break;
            }
            setParam(35, verification_mode);

            // Quiet zone Parameters
            if(camera.quietZoneEnabled){
                setParam(306, camera.quietZoneTop);
                setParam(307, camera.quietZoneRight);
                setParam(308, camera.quietZoneLeft);
                setParam(309, camera.quietZoneBottom);
                int isDotCode = camera.dotCodeScanlines ? 1 : 0;

                this.getNativeLib().CRD_Set(1, 350, isDotCode);
            }

            setParam(268, 0);

            // Packs half the width into the high 16 bits and half the height into the low 16:
            // 1280x720 gives (640 << 16) | 360 = 41943400.
            setParam(314, (((width / 2) << 16) | (height / 2)));

            // Contrast enhancement is sent multiplied by 100.
            setParam(313, this.camera.contrastEnhancement * 100);

            // pass to the engine for processing.
            if (!usesAlternateSource()) {
                if (camera.scanMode != 2 && camera.scanMode != 1) {
                    setFrameScale(FRAMESCALE_BARCODE);
                } else {
                    setFrameScale(FRAMESCALE_QUICKRESPONSE);
                }

                // The lock is closed only around the engine calls, so waiters are released as soon
                // as the count is back.
                frameLock.close();
                getNativeLib().CRD_InitMulti(1, multiCount);

                if (decodeStarted) decodeResults = decodeMulti(multiCount);
                else decodeResults = decodeMulti(0);
                frameLock.open();
            } else {
                // The placeholder -100 is always overwritten, because alternate sources run the
                // engine in the block right below, with frame scale 100.
                decodeResults = -100;
            }

            if(usesAlternateSource()) {
                setFrameScale(FRAMESCALE_QUICKRESPONSE);

                frameLock.close();
                getNativeLib().CRD_InitMulti(1, multiCount);

                if (decodeStarted) decodeResults = decodeMulti(multiCount);
                else decodeResults = decodeMulti(0);
                frameLock.open();
            }

            // decoding may have been stopped while the engine was busy
            if (!this.decoding && !usesAlternateSource()){
                return;
            }
            long endTime = System.currentTimeMillis();

            // A count from 1 to 899 means barcodes were found. Clearing decoding makes later
            // built-in camera frames drop until setDecoding(true) is called again.
            if (decodeResults > 0 && decodeResults < 900) {
                this.decoding = false;
                this.currentResult.status = 1;
                executionCount = executionCount + 1;
                Log.e("ExecutionCount: ", executionCount+"");

                if (processResults(decodeResults)) {
                    // Next frame is requested only for the built-in camera, and the method returns
                    // so the error branch below is skipped.
                    if (!usesAlternateSource()) { this.camera.frameRequest = 1; }
                    return;
                }
            } else {
                // Count 0 or 999 maps to status 2 and 905 to 5, while 906 gives 6. 900 to 904 and
                // 912 give 4, and any other value leaves the fresh result's status as it is. Every
                // non-success frame then reaches the callback.
                if (decodeResults == 999 || decodeResults == 0) {
                    this.currentResult.status = 2;
                } else if (decodeResults == 900) {
                    Log.e("CDL", "ERR_INVALID_HANDLE");
                    this.currentResult.status = 4;
                } else if (decodeResults == 901) {
                    Log.e("CDL", "ERR_INSUFFICIENT_MEMORY");
                    this.currentResult.status = 4;
                } else if (decodeResults == 902) {
                    Log.e("CDL", "ERR_INVALID_PROPERTY");
                    this.currentResult.status = 4;
                } else if (decodeResults == 903) {
                    Log.e("CDL", "ERR_INVALID_VALUE");
                    this.currentResult.status = 4;
                } else if (decodeResults == 904) {
                    Log.e("CDL", "ERR_RESERVED_1");
                    this.currentResult.status = 4;
                } else if (decodeResults == 905) {
                    Log.e("CDL", "ERR_NO_SYMBOLOGY_ENABLED");
                    this.currentResult.status = 5;
                } else if (decodeResults == 906) {
                    Log.e("CDL", "ERR_MULTICODE_UNSUPPORTED");
                    this.currentResult.status = 6;
                } else if (decodeResults == 912) {
                    Log.e("CDL", "ERR_EXECUTION_COUNT_EXCEEDED");
                    this.currentResult.status = 4;
                }
                deliverResults();
            }
            if (!usesAlternateSource()) {
                this.camera.frameRequest = 1;
            }
        }
    }

    /*
     * True when frames do not come from the built-in camera preview
     */
    public final boolean usesAlternateSource() {
        // Camera API 5 or sourceMode 2 counts; setSource resets sourceMode to 1, so after it only
        // camera API 5 does.
        return camera.cameraApi == 5 || sourceMode == 2;
    }

    /**
     * The shared native object is looked up once and cached, so later calls reuse it.
     */
    public final NativeLib getNativeLib() {
        if (nativeLib == null)
            nativeLib = NativeLib.getSharedObject();

        return nativeLib;
    }

    /* Delivers the current result to the callback */
    public final void deliverResults() {
        // Without a callback nothing is appended or delivered. With one, currentResult, holding
        // the status decode just set, is added to the queue, the queue is handed over as an array,
        // and then it is dropped.
        if (callback != null) {
            if (pendingResults == null) {
                pendingResults = new ArrayList<>();
            }
            pendingResults.add(currentResult);
            callback.getCDResult((CDResult[]) pendingResults.toArray(new CDResult[pendingResults.size()]));
            pendingResults = null;
        }
    }

    // Start decoding
    public final void setDecoding(boolean on) {
        // Off stops decoding and tears down the decode thread. On throws IllegalStateException if
        // the shared instance is gone, checked again inside the lock; otherwise it sets the flag,
        // requests a frame and starts the decode thread when none is running.
        if(!on) {
            stopDecoding();
        } else {
            if (on) {
                CDDecoder.ensureShared();
                synchronized (this) {
                    CDDecoder.ensureShared();
                    this.decoding = true;
                    this.camera.frameRequest = 1;

                    // launch the background decode task
                    if (decodeHandler == null) startDecodeThread();
                }
            }
        }
    }

    public final void setSource() {
        // Switches the decoder and every camera source type back to the built-in preview before
        // building a capture source.
        this.sourceMode = 1;
        this.camera.sourceType = 1;
        this.camera.previewSourceType = 1;
        this.camera.frameSourceType = 1;

        // Camera APIs 1, 2 and 3 map straight to their sources. Any other value probes the device:
        // CameraX is used when some camera passes isFocusDistanceSupported and the model is not
        // excluded, and Camera1 otherwise, including when probing throws.
        switch (this.camera.cameraApi) {
            case 1:
                this.camera.captureSource = new CDCamera1(camera, this);
                break;
            case 2:
                this.camera.captureSource = new CDCamera2(camera, true, this);
                break;
            case 3:
                this.camera.captureSource = new CDCameraXSource(camera, this);
                break;
            default:
                boolean focusDistanceSupported = false;

                try {
                    CameraManager mManager = (CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE);
                    if(mManager != null) {
                        for (String camID : mManager.getCameraIdList()) {
                            if (isFocusDistanceSupported(mManager.getCameraCharacteristics(camID))) {
                                focusDistanceSupported = true;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("CDL", "Error in isCamera2FixedFocusSupported(): " + e.getMessage());
                }

                // Some device models stay on Camera1
                String model = Build.MODEL;
                if (focusDistanceSupported && !model.contains("SM-G900A") && !CDDevice.isGalaxyS6_S7_S8_S9()
                        && !model.contains("LG-V495")) {
                    this.camera.captureSource = new CDCameraXSource(camera, this);
                } else {
                    this.camera.captureSource = new CDCamera1(camera, this);
                }
                break;
        }

        this.saveThread = new HandlerThread("SaveBitmap");
        this.saveThread.start();
        new Handler(this.saveThread.getLooper());
    }

    /**
     * Synchronized with stopDecodeThread; a second start while a thread exists only logs. The
     * thread runs at background priority 10.
     */
    public final synchronized void startDecodeThread() {
        if (decodeThread != null) {
            Log.e("CDL", "The DeDecode thread already started!");
            return;
        }
        decodeThread = new HandlerThread("DecodeBackground", 10);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    /**
     * Work is dropped with an error log when the camera handler was never created.
     */
    public final void postToCameraThread(Runnable runnable) {
        if (cameraHandler != null) {
            cameraHandler.post(runnable);
        } else {
            Log.e("CDL", "mBackgroundHandler is null!");
        }
    }

    /**
     * FULL hardware returns true and LEGACY returns false. Every other level, LIMITED included,
     * depends on a minimum focus distance above 0, which means the lens is not fixed-focus. A
     * missing distance counts as 0, and any other failure returns false.
     */
    public static boolean isFocusDistanceSupported(CameraCharacteristics characteristics) {
        float mMinimumFocusDistance;
        try {
            final int capability = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            if(capability == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL) {
                return true;
            } else if (capability == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                return false;
            }

            try {
                mMinimumFocusDistance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
            } catch(Exception e) {
                Log.w("CDL", "LENS_INFO_MINIMUM_FOCUS_DISTANCE not supported");
                mMinimumFocusDistance = 0f;
            }
        } catch(Exception e) {
            Log.e("CDL", "Error in isFocusDistanceSupported:" + e.getMessage());
            return false;
        }
        return mMinimumFocusDistance > 0;
    }

    /* Draws the outline of a decoded barcode over the preview */
    public final class BarcodeOverlayView extends View {

        public final float topLeftX;
        public final float topLeftY;
        public final float topRightX;
        public final float topRightY;
        public final float bottomRightX;
        public final float bottomRightY;
        public final float bottomLeftX;
        public final float bottomLeftY;
        public final Context context;

        /**
         * Requires at least four points in the order top-left, top-right, bottom-right,
         * bottom-left; a shorter list throws IndexOutOfBoundsException and a null point throws
         * NullPointerException.
         */
        public BarcodeOverlayView(Context context, List<PointF> squaredCoordinates, int imageViewWidth, int imageViewHeight, int imageViewHeightHidden, float sx, float sy) {
            super(context);
            this.topLeftX = squaredCoordinates.get(0).x;
            this.topLeftY = squaredCoordinates.get(0).y;

            this.topRightX = squaredCoordinates.get(1).x;
            this.topRightY = squaredCoordinates.get(1).y;

            this.bottomRightX = squaredCoordinates.get(2).x;
            this.bottomRightY = squaredCoordinates.get(2).y;

            this.bottomLeftX = squaredCoordinates.get(3).x;
            this.bottomLeftY = squaredCoordinates.get(3).y;

            this.context = context;
        }

        @Override
        public final void onDraw(Canvas canvas) {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            if(wm == null) return;

            Paint paint = new Paint();
            paint.setColor(camera.highlightColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(10);

            Path path = new Path();

            path.moveTo(this.topLeftX, this.topLeftY);
            path.lineTo(this.topRightX, this.topRightY);
            path.lineTo(this.bottomRightX, this.bottomRightY);
            path.lineTo(this.bottomLeftX, this.bottomLeftY);
            path.lineTo(this.topLeftX, this.topLeftY);
            canvas.drawPath(path, paint);
        }
    }
}
