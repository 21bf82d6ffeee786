/*
 * Activates a license key with the native decoder, then sets up the decoder to match what the
 * license allows. activateLicense drives the whole flow. It checks the callback and the key,
 * recreates native handle 1 and hands over the key. It then treats the response code of that call
 * as the license outcome. On response 0 or 2 it reads two symbology bitmasks and one performance
 * bitmask back from the native side and turns each set bit into a type. If the CDSDK_Settings file
 * already exists it pushes the stored settings to native; otherwise it writes defaults to
 * preferences and pushes those. The callback then gets the status, and only status 1 goes on to
 * refresh and update the PerformanceTracker helper.
 */
package com.quasavex;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.compose.foundation.text.KeyCommand$EnumUnboxingSharedUtility;

import com.quasavex.callbacks.CDLicenseResultCallback;
import com.quasavex.symbologies.linearBarcodes.Codabar;
import com.quasavex.symbologies.linearBarcodes.Code11;
import com.quasavex.symbologies.linearBarcodes.Code128;
import com.quasavex.symbologies.linearBarcodes.Code32;
import com.quasavex.symbologies.linearBarcodes.Code39;
import com.quasavex.symbologies.linearBarcodes.Code93;
import com.quasavex.symbologies.linearBarcodes.EAN13;
import com.quasavex.symbologies.linearBarcodes.EAN8;
import com.quasavex.symbologies.linearBarcodes.GS1DataBar14;
import com.quasavex.symbologies.linearBarcodes.HongKong2Of5;
import com.quasavex.symbologies.linearBarcodes.IATA2Of5;
import com.quasavex.symbologies.linearBarcodes.Interleaved2Of5;
import com.quasavex.symbologies.linearBarcodes.MSIPlessey;
import com.quasavex.symbologies.linearBarcodes.Matrix2Of5;
import com.quasavex.symbologies.linearBarcodes.NEC2Of5;
import com.quasavex.symbologies.linearBarcodes.Plessey;
import com.quasavex.symbologies.linearBarcodes.Straight2Of5;
import com.quasavex.symbologies.linearBarcodes.Telepen;
import com.quasavex.symbologies.linearBarcodes.Trioptic;
import com.quasavex.symbologies.linearBarcodes.UPCA;
import com.quasavex.symbologies.linearBarcodes.UPCE;
import com.quasavex.symbologies.matrixBarcodes.Aztec;
import com.quasavex.symbologies.matrixBarcodes.DataMatrix;
import com.quasavex.symbologies.matrixBarcodes.DotCode;
import com.quasavex.symbologies.matrixBarcodes.GridMatrix;
import com.quasavex.symbologies.matrixBarcodes.HanXin;
import com.quasavex.symbologies.matrixBarcodes.MaxiCode;
import com.quasavex.symbologies.matrixBarcodes.QRCode;
import com.quasavex.symbologies.postalCodes.AustraliaPost;
import com.quasavex.symbologies.postalCodes.CanadaPost;
import com.quasavex.symbologies.postalCodes.DutchPost;
import com.quasavex.symbologies.postalCodes.JapanPost;
import com.quasavex.symbologies.postalCodes.KoreaPost;
import com.quasavex.symbologies.postalCodes.RoyalMail;
import com.quasavex.symbologies.postalCodes.UPUTag;
import com.quasavex.symbologies.postalCodes.UspsIntelligentMail;
import com.quasavex.symbologies.postalCodes.UspsPlanet;
import com.quasavex.symbologies.postalCodes.UspsPostnet;
import com.quasavex.symbologies.stackedBarcodes.CodablockF;
import com.quasavex.symbologies.stackedBarcodes.Code49;
import com.quasavex.symbologies.stackedBarcodes.CompositeCode;
import com.quasavex.symbologies.stackedBarcodes.PDF417;
import com.quasavex.utils.PrefUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

/**
 * Held as one object in the static sharedInstance field. activateLicense overwrites its fields, so
 * readers of symbologies, performanceTypes, activated or licenseResult see the outcome of the most
 * recent activation, not of the first one.
 */
public final class CDLicense {
    /**
     * Null until the first shared(Context) call, then set once; nothing in this class sets it back
     * to null, so every later call returns the same object.
     */
    public static CDLicense sharedInstance;
    /**
     * Taken from NativeLib.getSharedObject() when the singleton is built. activateLicense and
     * getLicenseExpirationDate both call it without a null check, so an instance built some other
     * way than shared(Context) would fail on its first native call.
     */
    public NativeLib nativeLib;
    /**
     * The Context from the first shared(Context) call. It is used for every preference read and
     * write and for the settings-file path, so contexts passed on later shared calls have no
     * effect.
     */
    public Context context;
    /**
     * Becomes true only when setting the key returned response code 0. A response of 2 still runs
     * the full symbology and performance setup but leaves this false and reports status 2. It is
     * assigned after that setup, so during it the value from the previous activation is still
     * visible.
     */
    public boolean activated;
    public CDPerformanceFeatures performanceFeatures;

    /**
     * Replaced with a new set on each activation whose response code is 0 or 2. The new set holds
     * the union of types from both symbology bitmasks. Any other response code leaves the previous
     * contents in place.
     */
    public HashSet<CDSymbology.CDSymbologyType> symbologies;
    /**
     * Raw set of CDPerformanceFeatures.CDPerformanceType values decoded from the performance
     * bitmask. It is rebuilt as a fresh set under the same response-code rule as symbologies.
     */
    public HashSet performanceTypes;

    /**
     * PerformanceTracker shared instance. refresh() and update(1) are called on it only after an
     * activation that ends with status 1.
     */
    public PerformanceTracker helper;
    /**
     * Result of the most recent activateLicense call. It is a separate object from the one handed
     * to the callback, built afterwards from the same status, so the callback runs before this
     * field changes.
     */
    public CDLicenseResult licenseResult;
    /**
     * Assigned at the start of activateLicense. A null callback throws instead, so once activation
     * has run at least once this field is non-null.
     */
    public CDLicenseResultCallback resultCallback;
    /**
     * Static, so it holds the last non-empty key passed to activateLicense for the whole process.
     * It is written before the native side has answered, which means a rejected key is stored too.
     * An empty or null key leaves the previous value.
     */
    public static String licenseKey = "";
    /**
     * Chooses how the helper is refreshed after a successful activation. When false, refresh
     * happens only if the key's first ten characters differ from the stored cdsdk_dc_lks value.
     * When true, refresh happens on every successful activation.
     */
    public boolean offline;
    /**
     * Sent to native as parameter 36 just before the key. When this field is null or empty, the
     * fixed name ReplaceExpirationLib is sent instead.
     */
    public String expirationLibName;

    /**
     * The status is looked up through KeyCommand$EnumUnboxingSharedUtility.ordinal and then
     * CDLicenseSwitchMap.statusMapFiveAlt, so the message depends on that switch map, not on status
     * directly. Switch-map values outside 1 to 4 give the generic message.
     */
    public static String getStatusMessage(int status) {
        switch (CDLicenseSwitchMap.statusMapFiveAlt[KeyCommand$EnumUnboxingSharedUtility.ordinal(status)]) {
            case 1:
                return "Invalid license information, check license key or customer id.";
            case 2:
                return "License Activated";
            case 3:
                return "License Expired";
            case 4:
                return "Network Issue";
            default:
                return "Unknown license error, contact Example Vendor Inc.";
        }
    }

    /**
     * Builds the singleton lazily on the first call and returns that same object from then on; the
     * argument of later calls is ignored. On a fresh object nativeLib, performanceFeatures and
     * helper are all null, so each null check passes. Each of the three is therefore taken from
     * its own shared accessor exactly once.
     */
    public static CDLicense shared(Context context) {
        if (sharedInstance == null) {
            CDLicense license = new CDLicense();
            license.activated = false;
            license.helper = null;
            license.offline = false;
            license.context = context;
            PreferenceManager.getDefaultSharedPreferences(context);
            PreferenceManager.getDefaultSharedPreferences(context).edit();
            // Start empty, so a caller who reads them before any activation sees no licensed types
            // rather than null.
            license.symbologies = new HashSet<>();
            license.performanceTypes = new HashSet<>();

            if (license.nativeLib == null) {
                license.nativeLib = NativeLib.getSharedObject();
            }
            if (license.performanceFeatures == null) {
                license.performanceFeatures = CDPerformanceFeatures.shared(context);
            }
            if (license.helper == null) {
                license.helper = PerformanceTracker.shared(context);
            }
            // Assigned only after every field is filled, so whatever shared returns already has
            // its native library, performance features and helper in place.
            sharedInstance = license;
        }
        return sharedInstance;
    }

    /**
     * Runs as one sequence in the caller's thread: callback check, key check, native setup,
     * decoding of the licensed bitmasks into native settings and type sets, and the optional
     * performance restore. Then come the callback, the licenseResult update and, for status 1
     * only, the tracker refresh. Response code 0 gives status 1, code 2 gives status 2, and
     * anything else keeps status 3.
     */
    public final void activateLicense(String licenseKey, CDLicenseResultCallback callback) {
        String CD_THIS_CLASS = "CDLicense";

        String initLicenseKey = licenseKey;

        Date date;
        // The callback is checked before anything else. A null callback throws RuntimeException
        // before the key is looked at, before the static key changes and before any native call.
        if (callback != null) {
            resultCallback = callback;
        } else {
            throw new RuntimeException("CDLicenseResultCallback can not be NULL");
        }

        // Starts at 3 and changes only for response codes 0 and 2. An empty key and every other
        // response code end up reporting 3.
        int status = 3;
        // TextUtils.isEmpty is true for both null and "". In that case the callback gets
        // CDLicenseResult(3, 0) and the method finishes without loading the native library or
        // touching the static key, because the rest of the work sits in the else branch.
        if (TextUtils.isEmpty(initLicenseKey)) {
            getStatusMessage(3);
            resultCallback.onActivationResult(new CDLicenseResult(3, 0));
            getStatusMessage(3);
            this.licenseResult = new CDLicenseResult(3, 0);
        } else {
            // Written as soon as the key is non-empty, before the native side has accepted or
            // rejected it.
            CDLicense.licenseKey = initLicenseKey;

            Log.d("CDLicense", "In loadEDKCRD..........................");
            // The native library must be loaded before any CRD_ call. Every Create, Set and Get
            // below depends on this step coming first.
            nativeLib.loadNativeDecoderLibrary();
            // Called before CRD_Create on every activation. Repeated calls to activateLicense
            // therefore always go through the same destroy-then-create sequence on handle 1.
            nativeLib.CRD_Destroy(1);

            // A create result other than 1 calls onError. In that case the four parameters 359 to
            // 362 are not zeroed, yet the rest of the method still runs. The callback can
            // therefore get both onError and onActivationResult from one call.
            if (nativeLib.CRD_Create() != 1) {
                resultCallback.onError();
            } else {
                // These four parameters are the same ones the DPM step later sets one of to 1.
                // Zeroing them here means that step starts from a known state.
                nativeLib.CRD_Set(1, 359, 0);
                nativeLib.CRD_Set(1, 360, 0);
                nativeLib.CRD_Set(1, 361, 0);
                nativeLib.CRD_Set(1, 362, 0);
            }

            // These two settings are applied whether or not CRD_Create returned 1.
            nativeLib.CRD_Set(1, 99, 1782480773);
            nativeLib.CRD_Set(1, 8, 0);

            // The library name goes in as parameter 36 before the key goes in as 37. It is in
            // place by the time the key is handed over.
            String expLibName = TextUtils.isEmpty(expirationLibName) ? "ReplaceExpirationLib" : expirationLibName;

            ByteBuffer lib = BufferUtil.toByteBuffer(expLibName);
            nativeLib.CRD_Set(1, 36, lib);

            ByteBuffer key = BufferUtil.toByteBuffer(licenseKey != null ? initLicenseKey : "NoString");
            // The value returned by setting parameter 37 is the license response code. Everything
            // that follows branches on it: 0 or 2 unlocks configuration, and 0 alone marks the
            // license as activated.
            int responseCode = nativeLib.CRD_Set(1, 37, key);

            // Both accepted codes run the same configuration. A response of 2 still enables
            // licensed symbologies and restores performance settings, even though activated stays
            // false and the reported status is 2.
            if (responseCode == 0 || responseCode == 2) {
                // Three masks come back from native: parameters 41 and 42 for symbologies and 34
                // for performance features. Each bit position maps to one type in the switches
                // below, and bits with no case are ignored.
                int symbols1 = nativeLib.CRD_Get(1, 41, 0);
                int symbols2 = nativeLib.CRD_Get(1, 42, 0);
                int performance = nativeLib.CRD_Get(1, 34, 0);
                // Cleared, then replaced further down by new sets, so types licensed by an earlier
                // activation do not carry over into this one.
                symbologies.clear();
                performanceTypes.clear();

                // Stored settings are only read back when the settings file already exists; otherwise defaults are written.
                String sharePrefLocation = "/data/data/" + context.getPackageName() + "/shared_prefs/CDSDK_Settings.xml";
                File sharedFile = new File(sharePrefLocation);
                // True when a settings file already exists. Stored values are then read and sent
                // to native for every licensed symbology. False sends first-run defaults and also
                // writes them to preferences, which creates the settings for the next activation.
                // Deleting the file resets licensed symbology settings to defaults on the next
                // call.
                boolean updateSharedPrefs = sharedFile.exists();

                // Only the string's length is used, as the loop bound. For a positive mask it is
                // one more than the highest set bit's index. For a negative mask it is 32, so
                // every bit, the sign bit included, is tested. A mask of 0 gives "0", so only bit
                // 0 is tested.
                String binary = Integer.toBinaryString(symbols1);

                // symbol collects the final union. radioSymbology first gathers the types from the
                // first mask, and is merged into symbol after the loop.
                HashSet symbol = new HashSet();
                HashSet radioSymbology = new HashSet();
                // Each set bit of the first activation mask enables one licensed symbology.
                for (int i = 0; i < binary.length(); i++) {
                    // Example: symbols1 = 6 is binary 110, so the loop runs for i = 0, 1 and 2.
                    // Bit 0 is clear. Bit 1 selects Data Matrix and bit 2 selects QR Code. Bit 0
                    // has no case here, so even when set it adds nothing.
                    if ((symbols1 & (1 << i)) != 0) {
                        DataMatrix dataMatrix;
                        switch (i) {
                            // In the read branch every on/off setting is normalized: only a stored
                            // 1 sends 1. Any other value, including the fallback 0 for a missing
                            // key, sends 0.
                            case 1:
                                radioSymbology.add(CDSymbology.CDSymbologyType.dataMatrix);
                                dataMatrix = new DataMatrix();
                                if (updateSharedPrefs == true) {
                                    int dataMatrixEnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_DataMatrix_Enable");
                                    int enable = (dataMatrixEnableValue == 1) ? 1 : 0;
                                    dataMatrix.nativeLib.CRD_Set(1, 101, enable);

                                    int dataMatrixMirrorValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_DataMatrix_Mirror");
                                    int mirrorOne = (dataMatrixMirrorValue == 1) ? 1 : 0;
                                    dataMatrix.nativeLib.CRD_Set(1, 217, mirrorOne);

                                    int dataMatrixRectValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_DataMatrix_RectDecoding");
                                    int enableTwo = (dataMatrixRectValue == 1) ? 1 : 0;
                                    dataMatrix.nativeLib.CRD_Set(1, 225, enableTwo);

                                    // Stored polarity -1 selects 2, 1 selects 1, and any other
                                    // value, a missing key read as 0 included, keeps 3. The chosen
                                    // number goes through DataMatrix.signOf before it is sent as
                                    // parameter 209.
                                    int dataMatrixPolarityValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_DataMatrix_Polarity");
                                    int enumValusOne = 3;
                                    switch (dataMatrixPolarityValue) {
                                        case -1:
                                            enumValusOne = 2;
                                            break;
                                        case 1:
                                            enumValusOne = 1;
                                            break;
                                        default:
                                            break;
                                    }
                                    dataMatrix.nativeLib.CRD_Set(1, 209, DataMatrix.signOf(enumValusOne));
                                } else {
                                    // First-run defaults store each preference and send the same
                                    // value to native, so the next activation rebuilds this exact
                                    // setup from preferences. For Data Matrix, enable, mirror and
                                    // rectangular decoding all start on.
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_DataMatrix_Enable");
                                    dataMatrix.nativeLib.CRD_Set(1, 101, 1);
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_DataMatrix_Mirror");
                                    dataMatrix.nativeLib.CRD_Set(1, 217, 1);
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_DataMatrix_RectDecoding");
                                    dataMatrix.nativeLib.CRD_Set(1, 225, 1);

                                    int mode = 3;

                                    // The stored preference is signOf(3), the same value sent to
                                    // native. On the next activation that stored number is what
                                    // the polarity switch above reads.
                                    PrefUtil.storeSettingsToPreferences(context, DataMatrix.signOf(mode), "CDSDK_SYM_DataMatrix_Polarity");
                                    dataMatrix.nativeLib.CRD_Set(1, 209, DataMatrix.signOf(mode));
                                }
                                break;
                            // Parameters 102, 129, 218 and 128 come from the QR enable, Model 1,
                            // polarity and Micro QR preferences. Micro QR is set up here, which is
                            // why the qrCodeMicro bit further down only records its type.
                            case 2:
                                QRCode qrCode;
                                radioSymbology.add(CDSymbology.CDSymbologyType.qrCode);
                                qrCode = new QRCode();
                                if (updateSharedPrefs == true) {
                                    int enable = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_QR_ENABLE") == 1 ? 1 : 0;
                                    qrCode.nativeLib.CRD_Set(1, 102, enable);
                                    int model1 = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_QR_Model1") == 1 ? 1 : 0;
                                    qrCode.nativeLib.CRD_Set(1, 129, model1);
                                    int polarity = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_QR_Polarity") == 1 ? 1 : 0;
                                    qrCode.nativeLib.CRD_Set(1, 218, polarity);
                                    int qrMicroEnable = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_MicroQR_Enable") == 1 ? 1 : 0;
                                    qrCode.nativeLib.CRD_Set(1, 128, qrMicroEnable);

                                    // The mirror preference goes through the same three-way
                                    // mapping as polarity elsewhere: -1 gives 2, 1 gives 1,
                                    // anything else gives 3. The result passes through
                                    // QRCode.signOf and is sent as parameter 210.
                                    int storedSettingsFromPreferencesInt = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_QR_Mirror");
                                    int enumValues = 3;
                                    switch (storedSettingsFromPreferencesInt) {
                                        case -1:
                                            enumValues = 2;
                                            break;
                                        case 1:
                                            enumValues = 1;
                                            break;
                                        default:
                                            break;
                                    }
                                    qrCode.nativeLib.CRD_Set(1, 210, QRCode.signOf(enumValues));
                                } else {
                                    // On first run all four on/off QR options are turned on. The
                                    // mirror preference stores signOf(3), the same value sent to
                                    // native.
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_QR_ENABLE");
                                    qrCode.nativeLib.CRD_Set(1, 102, 1);
                                    int value = 1;
                                    PrefUtil.storeSettingsToPreferences(context, value, "CDSDK_SYM_QR_Model1");
                                    qrCode.nativeLib.CRD_Set(1, 129, value);
                                    PrefUtil.storeSettingsToPreferences(context, value, "CDSDK_SYM_QR_Polarity");
                                    qrCode.nativeLib.CRD_Set(1, 218, value);
                                    PrefUtil.storeSettingsToPreferences(context, value, "CDSDK_SYM_MicroQR_Enable");
                                    qrCode.nativeLib.CRD_Set(1, 128, value);

                                    int qrCodeMirror = 3;

                                    PrefUtil.storeSettingsToPreferences(context, QRCode.signOf(qrCodeMirror), "CDSDK_SYM_QR_Mirror");
                                    qrCode.nativeLib.CRD_Set(1, 210, QRCode.signOf(qrCodeMirror));
                                }

                                break;
                            // Follows the Data Matrix pattern. Enable and mirror decoding default
                            // to on. Polarity uses the -1, 1, other mapping through Aztec.signOf
                            // as parameter 211.
                            case 3:
                                radioSymbology.add(CDSymbology.CDSymbologyType.aztecCode);
                                Aztec aztec = new Aztec();
                                if (updateSharedPrefs == true) {
                                    int storedSettingsFromPreferencesInt = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Aztec_Enable");
                                    int enable = (storedSettingsFromPreferencesInt == 1) ? 1 : 0;
                                    aztec.nativeLib.CRD_Set(1, 103, enable);

                                    int aztecMirrorValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Aztec_MirrorDecoding");
                                    int mirrorOne = (aztecMirrorValue == 1) ? 1 : 0;
                                    aztec.nativeLib.CRD_Set(1, 219, mirrorOne);

                                    int aztecValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Aztec_Polarity");
                                    int enumValues = 3;
                                    switch (aztecValue) {
                                        case -1:
                                            enumValues = 2;
                                            break;
                                        case 1:
                                            enumValues = 1;
                                            break;
                                        default:
                                            break;
                                    }
                                    aztec.nativeLib.CRD_Set(1, 211, Aztec.signOf(enumValues));
                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_Aztec_Enable");
                                    aztec.nativeLib.CRD_Set(1, 103, 1);
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_Aztec_MirrorDecoding");
                                    aztec.nativeLib.CRD_Set(1, 219, 1);

                                    int aztecValue = 3;

                                    PrefUtil.storeSettingsToPreferences(context, Aztec.signOf(aztecValue), "CDSDK_SYM_Aztec_Polarity");
                                    aztec.nativeLib.CRD_Set(1, 211, Aztec.signOf(aztecValue));
                                }
                                break;
                            // MaxiCode is recorded as licensed but stays off on first run. Only a
                            // stored 1 turns it on later.
                            case 4:
                                radioSymbology.add(CDSymbology.CDSymbologyType.maxiCode);
                                MaxiCode amaxiCode = new MaxiCode();
                                if (updateSharedPrefs == true) {
                                    int maxiCodeValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_MaxiCode_Enable");
                                    int enable = (maxiCodeValue == 1) ? 1 : 0;
                                    amaxiCode.nativeLib.CRD_Set(1, 104, enable);
                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_MaxiCode_Enable");
                                    amaxiCode.nativeLib.CRD_Set(1, 104, 0);
                                }
                                break;
                            // This case also handles MicroPDF417 through parameter 106. On first
                            // run PDF417 is on and MicroPDF417 is off, and the read branch
                            // normalizes both preferences to 0 or 1.
                            case 5:
                                radioSymbology.add(CDSymbology.CDSymbologyType.pdf417);
                                PDF417 pDF417 = new PDF417();
                                if (updateSharedPrefs == true) {
                                    int storedSettingsFromPreferencesInt = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_PDF417_Enable");
                                    int enable = (storedSettingsFromPreferencesInt == 1) ? 1 : 0;
                                    pDF417.nativeLib.CRD_Set(1, 105, enable);
                                    int pdf417MicroEnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_MicroPDF417_Enable");
                                    int enableTwo = (pdf417MicroEnableValue == 1) ? 1 : 0;
                                    pDF417.nativeLib.CRD_Set(1, 106, enableTwo);
                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_PDF417_Enable");
                                    pDF417.nativeLib.CRD_Set(1, 105, 1);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_MicroPDF417_Enable");
                                    pDF417.nativeLib.CRD_Set(1, 106, 0);
                                }
                                break;
                            // Records the type only. MicroPDF417's native switch is set in the
                            // PDF417 case, so when the PDF417 bit is clear nothing sets parameter
                            // 106 during activation.
                            case 6:
                                radioSymbology.add(CDSymbology.CDSymbologyType.microPDF417);
                                break;
                            // The read branch writes the normalized value back, so a stored value
                            // such as 5 becomes 0 after activation. The first-run branch here, and
                            // in the B and C cases, zeroes all three composite components.
                            // Whichever composite bits are set, first run leaves A, B and C all
                            // off.
                            case 7:
                                radioSymbology.add(CDSymbology.CDSymbologyType.databarOmniTruncatedCCA);
                                CompositeCode compositeCodeA = new CompositeCode();
                                if (updateSharedPrefs == true) {
                                    int storedSettingsFromPreferencesInt = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_CompositeCode_ComponentAEnable");
                                    int enable = (storedSettingsFromPreferencesInt == 1) ? 1 : 0;
                                    PrefUtil.storeSettingsToPreferences(context, enable, "CDSDK_SYM_CompositeCode_ComponentAEnable");
                                    compositeCodeA.nativeLib.CRD_Set(1, 107, enable);
                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_CompositeCode_ComponentAEnable");
                                    compositeCodeA.nativeLib.CRD_Set(1, 107, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_CompositeCode_ComponentBEnable");
                                    compositeCodeA.nativeLib.CRD_Set(1, 108, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_CompositeCode_ComponentCEnable");
                                    compositeCodeA.nativeLib.CRD_Set(1, 109, 0);
                                }
                                break;
                            // Same rule as component A, applied to component B and parameter 108:
                            // the read branch writes back the normalized value and the first-run
                            // branch zeroes all three components.
                            case 8:
                                radioSymbology.add(CDSymbology.CDSymbologyType.databarOmniTruncatedCCB);
                                CompositeCode compositeCodeB = new CompositeCode();
                                if (updateSharedPrefs == true) {
                                    int storedSettingsFromPreferencesInt = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_CompositeCode_ComponentBEnable");
                                    int enable = (storedSettingsFromPreferencesInt == 1) ? 1 : 0;
                                    PrefUtil.storeSettingsToPreferences(context, enable, "CDSDK_SYM_CompositeCode_ComponentBEnable");
                                    compositeCodeB.nativeLib.CRD_Set(1, 108, enable);
                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_CompositeCode_ComponentAEnable");
                                    compositeCodeB.nativeLib.CRD_Set(1, 107, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_CompositeCode_ComponentBEnable");
                                    compositeCodeB.nativeLib.CRD_Set(1, 108, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_CompositeCode_ComponentCEnable");
                                    compositeCodeB.nativeLib.CRD_Set(1, 109, 0);
                                }
                                break;
                            // Component C follows the same rule with parameter 109. The first-run
                            // branch again zeroes A, B and C, which repeats the work of the other
                            // composite cases when several bits are set.
                            case 9:
                                radioSymbology.add(CDSymbology.CDSymbologyType.databarOmniTruncatedCCC);
                                CompositeCode compositeCodeC = new CompositeCode();
                                if (updateSharedPrefs == true) {
                                    int compositeCodeCEnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_CompositeCode_ComponentCEnable");
                                    int enable = compositeCodeCEnableValue == 1 ? 1 : 0;
                                    PrefUtil.storeSettingsToPreferences(context, enable, "CDSDK_SYM_CompositeCode_ComponentCEnable");
                                    compositeCodeC.nativeLib.CRD_Set(1, 109, enable);
                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_CompositeCode_ComponentAEnable");
                                    compositeCodeC.nativeLib.CRD_Set(1, 107, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_CompositeCode_ComponentBEnable");
                                    compositeCodeC.nativeLib.CRD_Set(1, 108, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_CompositeCode_ComponentCEnable");
                                    compositeCodeC.nativeLib.CRD_Set(1, 109, 0);
                                }
                                break;
                            // Code 39 is recorded as licensed but starts off. When reading, the
                            // strip start/stop and minimum-length preferences fall back to 1 for a
                            // missing key. First run stores 0 for strip start/stop and 1 for
                            // minimum length.
                            case 10:
                                radioSymbology.add(CDSymbology.CDSymbologyType.code39);
                                Code39 code39 = new Code39();
                                if (updateSharedPrefs == true) {
                                    int code39EnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Code39_Enable");
                                    int enable = (code39EnableValue == 1) ? 1 : 0;
                                    code39.nativeLib.CRD_Set(1, 111, enable);

                                    int code39EnableFullAsciiValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Code39_FullASCII");
                                    int fullAscii = (code39EnableFullAsciiValue == 1) ? 1 : 0;
                                    code39.nativeLib.CRD_Set(1, 203, fullAscii);

                                    int code39EnableStripStartStopCharValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 1, "CDSDK_SYM_Code39_StripStartStopChar");
                                    int stripStartStopChar = (code39EnableStripStartStopCharValue == 1) ? 1 : 0;
                                    code39.nativeLib.CRD_Set(1, 261, stripStartStopChar);

                                    // Minimum length is passed through as stored, with no 0/1
                                    // normalization, so any stored number reaches parameter 500.
                                    int code39EnableMinimumLengthValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 1, "CDSDK_SYM_Code39_MinimumLength");
                                    code39.nativeLib.CRD_Set(1, 500, code39EnableMinimumLengthValue);

                                    // Checksum mapping: a stored 1 gives 2, a stored 2 gives 3,
                                    // and any other value leaves 1. Case 2 falls into default,
                                    // which does nothing more. The chosen number goes through
                                    // KeyCommand$EnumUnboxingSharedUtility.ordinal before reaching
                                    // parameter 200.
                                    int code39ChecksumEnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Code39_Checksum");
                                    int enableChecksumEnum = 1;
                                    switch (code39ChecksumEnableValue) {
                                        case 1:
                                            enableChecksumEnum = 2;
                                            break;
                                        case 2:
                                            enableChecksumEnum = 3;
                                        default:
                                            break;
                                    }
                                    code39.nativeLib.CRD_Set(1, 200, KeyCommand$EnumUnboxingSharedUtility.ordinal(enableChecksumEnum));
                                } else {
                                    // First run stores 0 for the checksum and sends 0 directly,
                                    // without the ordinal conversion the read branch uses.
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Code39_Enable");
                                    code39.nativeLib.CRD_Set(1, 111, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_Code39_MinimumLength");
                                    code39.nativeLib.CRD_Set(1, 500, 1);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Code39_FullASCII");
                                    code39.nativeLib.CRD_Set(1, 203, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Code39_StripStartStopChar");
                                    code39.nativeLib.CRD_Set(1, 261, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Code39_Checksum");
                                    code39.nativeLib.CRD_Set(1, 200, 0);

                                    break;
                                }
                                break;
                            // Minimum length goes through Interleaved2Of5.setMinimumLength with
                            // the context instead of a direct CRD_Set. 8 is used both as the
                            // missing-key fallback and as the first-run value.
                            case 11:
                                radioSymbology.add(CDSymbology.CDSymbologyType.interleaved2of5);
                                Interleaved2Of5 interleaved2Of5 = new Interleaved2Of5();
                                if (updateSharedPrefs == true) {
                                    int interleaved2Of5EnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Interleaved2Of5_Enable");
                                    int enable = (interleaved2Of5EnableValue == 1) ? 1 : 0;
                                    interleaved2Of5.nativeLib.CRD_Set(1, 113, enable);

                                    int interleaved2Of5EnableQuieturValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 8, "CDSDK_SYM_Interleaved2Of5_LengthPlusQuietZone");
                                    interleaved2Of5.setMinimumLength(context, interleaved2Of5EnableQuieturValue);

                                    int interleaved2Of5EnableRejectPartialDecodeValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Interleaved2Of5_RejectPartialDecode");
                                    int rejectPartialDecode = (interleaved2Of5EnableRejectPartialDecodeValue == 1) ? 1 : 0;
                                    interleaved2Of5.nativeLib.CRD_Set(1, 296, rejectPartialDecode);

                                    // Same checksum mapping as Code 39 (stored 1 gives 2, stored 2
                                    // gives 3, otherwise 1). It is converted through ordinal and
                                    // sent as parameter 201.
                                    int interleaved2Of5EnableChecksumValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Interleaved2Of5_Checksum");
                                    int enableChecksumEnum = 1;

                                    switch (interleaved2Of5EnableChecksumValue) {
                                        case 1:
                                            enableChecksumEnum = 2;
                                            break;
                                        case 2:
                                            enableChecksumEnum = 3;
                                        default:
                                            break;

                                    }
                                    interleaved2Of5.nativeLib.CRD_Set(1, 201, KeyCommand$EnumUnboxingSharedUtility.ordinal(enableChecksumEnum));
                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_Interleaved2Of5_Enable");
                                    interleaved2Of5.nativeLib.CRD_Set(1, 113, 1);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Interleaved2Of5_RejectPartialDecode");
                                    interleaved2Of5.nativeLib.CRD_Set(1, 296, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Interleaved2Of5_QuietZone");
                                    interleaved2Of5.setMinimumLength(context, 8);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Interleaved2Of5_Checksum");
                                    interleaved2Of5.nativeLib.CRD_Set(1, 201, 0);
                                    break;
                                }
                                break;
                            // Codabar starts on with a minimum length of 4. The read branch also
                            // falls back to 4 for a missing key, so both paths give the same
                            // length when the key is absent.
                            case 12:
                                radioSymbology.add(CDSymbology.CDSymbologyType.codabar);
                                Codabar codabar = new Codabar();
                                if (updateSharedPrefs == true) {
                                    int codabarEnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Codabar_Enable");
                                    int enable = (codabarEnableValue == 1) ? 1 : 0;
                                    codabar.nativeLib.CRD_Set(1, 114, enable);

                                    int codabarStripStartStopCharValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Codabar_StripStartStopChar");
                                    int stripStartStopChar = (codabarStripStartStopCharValue == 1) ? 1 : 0;
                                    codabar.nativeLib.CRD_Set(1, 260, stripStartStopChar);

                                    // Minimum length is sent to parameter 501 exactly as stored.
                                    // Only the on/off settings are normalized.
                                    int codabarMinLengthValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 4, "CDSDK_SYM_Codabar_MinimunLength");
                                    codabar.nativeLib.CRD_Set(1, 501, codabarMinLengthValue);

                                    int codabarChecksumEnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Codabar_Checksum");

                                    int enableCodabarChecksumEnum = 1;

                                    switch (codabarChecksumEnableValue) {
                                        case 1:
                                            enableCodabarChecksumEnum = 2;
                                            break;
                                        case 2:
                                            enableCodabarChecksumEnum = 3;
                                        default:
                                            break;

                                    }
                                    codabar.nativeLib.CRD_Set(1, 202, KeyCommand$EnumUnboxingSharedUtility.ordinal(enableCodabarChecksumEnum));
                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_Codabar_Enable");
                                    codabar.nativeLib.CRD_Set(1, 114, 1);
                                    PrefUtil.storeSettingsToPreferences(context, 4, "CDSDK_SYM_Codabar_MinimunLength");
                                    codabar.nativeLib.CRD_Set(1, 501, 4);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Codabar_StripStartStopChar");
                                    codabar.nativeLib.CRD_Set(1, 260, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Codabar_Checksum");
                                    codabar.nativeLib.CRD_Set(1, 202, 0);
                                    break;
                                }
                                break;
                            // Code 128 starts on with minimum length 1. The length is sent
                            // unnormalized as parameter 502, with 1 as the missing-key fallback.
                            case 13:
                                radioSymbology.add(CDSymbology.CDSymbologyType.code128);
                                Code128 amCode128 = new Code128();
                                if (updateSharedPrefs == true) {
                                    int code128EnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Code128_Enable");
                                    int enable = (code128EnableValue == 1) ? 1 : 0;
                                    amCode128.nativeLib.CRD_Set(1, 110, enable);

                                    int code128EnableMinLengthValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 1, "CDSDK_SYM_Code128_MinimumLength");
                                    amCode128.nativeLib.CRD_Set(1, 502, code128EnableMinLengthValue);

                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_Code128_Enable");
                                    amCode128.nativeLib.CRD_Set(1, 110, 1);
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_Code128_MinimumLength");
                                    amCode128.nativeLib.CRD_Set(1, 502, 1);
                                    break;
                                }
                                break;
                            // Unlike Code 128, Code 93 starts off. Its minimum length goes to
                            // parameter 503 with the same fallback of 1.
                            case 14:
                                radioSymbology.add(CDSymbology.CDSymbologyType.code93);
                                Code93 aCode93 = new Code93();
                                if (updateSharedPrefs == true) {
                                    int code93EnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Code93_Enable");
                                    int enable = (code93EnableValue == 1) ? 1 : 0;
                                    aCode93.nativeLib.CRD_Set(1, 112, enable);

                                    int code93EnableMinLengthValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 1, "CDSDK_SYM_Code93_MinimumLength");
                                    aCode93.nativeLib.CRD_Set(1, 503, code93EnableMinLengthValue);
                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Code93_Enable");
                                    aCode93.nativeLib.CRD_Set(1, 112, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_Code93_MinimumLength");
                                    aCode93.nativeLib.CRD_Set(1, 503, 1);
                                    break;
                                }
                                break;
                            // UPC-A starts on with every formatting and supplement option off. In
                            // the read branch each of its seven options becomes 0 unless its
                            // preference holds exactly 1.
                            case 15:
                                radioSymbology.add(CDSymbology.CDSymbologyType.upca);
                                UPCA upca = new UPCA();
                                if (updateSharedPrefs == true) {
                                    int upcaEnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_UPCA_Enable");
                                    int enable = (upcaEnableValue == 1) ? 1 : 0;
                                    upca.nativeLib.CRD_Set(1, 115, enable);

                                    int upcaConvertToEAN13Value = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_UPCA_ConvertToEAN13");
                                    int convertToEAN13 = (upcaConvertToEAN13Value == 1) ? 1 : 0;
                                    upca.nativeLib.CRD_Set(1, 250, convertToEAN13);

                                    int upcaStripUPCASysNumberDigitValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_UPCA_StripUPCASysNumberDigit");
                                    int stripUPCASysNumberDigit = (upcaStripUPCASysNumberDigitValue == 1) ? 1 : 0;
                                    upca.nativeLib.CRD_Set(1, 254, stripUPCASysNumberDigit);

                                    int upcaStripCheckDigitValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_UPCA_StripCheckDigit");
                                    int stripCheckDigit = (upcaStripCheckDigitValue == 1) ? 1 : 0;
                                    upca.nativeLib.CRD_Set(1, 256, stripCheckDigit);

                                    int upcaSupplement2DigitValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_UPCA_Supplement2Digit");
                                    int supplement2Digit = (upcaSupplement2DigitValue == 1) ? 1 : 0;
                                    upca.nativeLib.CRD_Set(1, 278, supplement2Digit);

                                    int upcaSupplement5DigitValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_UPCA_Supplement5Digit");
                                    int supplement5Digit = (upcaSupplement5DigitValue == 1) ? 1 : 0;
                                    upca.nativeLib.CRD_Set(1, 282, supplement5Digit);

                                    int upcaSupplementAddSpaceValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_UPCA_SupplementAddSpace");
                                    int supplementAddSpace = (upcaSupplementAddSpaceValue == 1) ? 1 : 0;
                                    upca.nativeLib.CRD_Set(1, 286, supplementAddSpace);

                                    int upcaSupplementRequiredValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_UPCA_SupplementRequired");
                                    int supplementRequired = (upcaSupplementRequiredValue == 1) ? 1 : 0;
                                    upca.nativeLib.CRD_Set(1, 290, supplementRequired);

                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_UPCA_Enable");
                                    upca.nativeLib.CRD_Set(1, 115, 1);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_UPCA_ConvertToEAN13");
                                    upca.nativeLib.CRD_Set(1, 250, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_UPCA_StripUPCASysNumberDigit");
                                    upca.nativeLib.CRD_Set(1, 254, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_UPCA_StripCheckDigit");
                                    upca.nativeLib.CRD_Set(1, 256, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_UPCA_Supplement2Digit");
                                    upca.nativeLib.CRD_Set(1, 278, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_UPCA_Supplement5Digit");
                                    upca.nativeLib.CRD_Set(1, 282, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_UPCA_SupplementAddSpace");
                                    upca.nativeLib.CRD_Set(1, 286, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_UPCA_SupplementRequired");
                                    upca.nativeLib.CRD_Set(1, 290, 0);
                                    break;
                                }
                                break;
                            // Same pattern as UPC-A with its own parameters, plus expansion (207)
                            // and number system 1 (294). All options except enable are off on
                            // first run.
                            case 16:
                                radioSymbology.add(CDSymbology.CDSymbologyType.upce);
                                UPCE upce = new UPCE();
                                if (updateSharedPrefs == true) {
                                    int upceEnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_UPCE_Enable");
                                    int enable = (upceEnableValue == 1) ? 1 : 0;
                                    upce.nativeLib.CRD_Set(1, 116, enable);

                                    int upceExpansionValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_UPCE_Expansion");
                                    int expansion = (upceExpansionValue == 1) ? 1 : 0;
                                    upce.nativeLib.CRD_Set(1, 207, expansion);

                                    int upceNumberSystem1Value = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_UPCE_NumberSystem1");
                                    int numberSystem1 = (upceNumberSystem1Value == 1) ? 1 : 0;
                                    upce.nativeLib.CRD_Set(1, 294, numberSystem1);

                                    int upceStripUPCESysNumberDigitValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_UPCE_StripUPCESysNumberDigit");
                                    int stripUPCESysNumberDigit = (upceStripUPCESysNumberDigitValue == 1) ? 1 : 0;
                                    upce.nativeLib.CRD_Set(1, 255, stripUPCESysNumberDigit);

                                    int upceStripCheckDigitValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_UPCE_StripCheckDigit");
                                    int stripCheckDigit = (upceStripCheckDigitValue == 1) ? 1 : 0;
                                    upce.nativeLib.CRD_Set(1, 257, stripCheckDigit);

                                    int upceSupplement2DigitValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_UPCE_Supplement2Digit");
                                    int supplement2Digit = (upceSupplement2DigitValue == 1) ? 1 : 0;
                                    upce.nativeLib.CRD_Set(1, 279, supplement2Digit);

                                    int upceSupplement5DigitValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_UPCE_Supplement5Digit");
                                    int supplement5Digit = (upceSupplement5DigitValue == 1) ? 1 : 0;
                                    upce.nativeLib.CRD_Set(1, 283, supplement5Digit);

                                    int upceSupplementAddSpaceValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_UPCE_SupplementAddSpace");
                                    int supplementAddSpace = (upceSupplementAddSpaceValue == 1) ? 1 : 0;
                                    upce.nativeLib.CRD_Set(1, 287, supplementAddSpace);

                                    int upceSupplementRequiredValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_UPCE_SupplementRequired");
                                    int supplementRequired = (upceSupplementRequiredValue == 1) ? 1 : 0;
                                    upce.nativeLib.CRD_Set(1, 291, supplementRequired);

                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_UPCE_Enable");
                                    upce.nativeLib.CRD_Set(1, 116, 1);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_UPCE_Expansion");
                                    upce.nativeLib.CRD_Set(1, 207, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_UPCE_NumberSystem1");
                                    upce.nativeLib.CRD_Set(1, 294, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_UPCE_StripUPCESysNumberDigit");
                                    upce.nativeLib.CRD_Set(1, 255, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_UPCE_StripCheckDigit");
                                    upce.nativeLib.CRD_Set(1, 257, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_UPCE_Supplement2Digit");
                                    upce.nativeLib.CRD_Set(1, 279, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_UPCE_Supplement5Digit");
                                    upce.nativeLib.CRD_Set(1, 283, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_UPCE_SupplementAddSpace");
                                    upce.nativeLib.CRD_Set(1, 287, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_UPCE_SupplementRequired");
                                    upce.nativeLib.CRD_Set(1, 291, 0);
                                    break;
                                }
                                break;
                            // EAN-13 starts on, with check-digit stripping and every supplement
                            // option off.
                            case 17:
                                radioSymbology.add(CDSymbology.CDSymbologyType.ean13);
                                EAN13 aEAN13 = new EAN13();
                                if (updateSharedPrefs == true) {
                                    int aEAN13EnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_EAN13_Enable");
                                    int enableAEAN13Value = (aEAN13EnableValue == 1) ? 1 : 0;
                                    aEAN13.nativeLib.CRD_Set(1, 117, enableAEAN13Value);

                                    int aEAN13StripCheckDigitValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_EAN13_StripCheckDigit");
                                    int stripAEAN13CheckDigit = (aEAN13StripCheckDigitValue == 1) ? 1 : 0;
                                    aEAN13.nativeLib.CRD_Set(1, 258, stripAEAN13CheckDigit);

                                    int aEAN13Supplement2DigitValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_EAN13_Supplement2Digit");
                                    int supplementAEAN132Digit = (aEAN13Supplement2DigitValue == 1) ? 1 : 0;
                                    aEAN13.nativeLib.CRD_Set(1, 280, supplementAEAN132Digit);

                                    int aEAN13Supplement5DigitValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_EAN13_Supplement5Digit");
                                    int supplementAEAN135Digit = (aEAN13Supplement5DigitValue == 1) ? 1 : 0;
                                    aEAN13.nativeLib.CRD_Set(1, 284, supplementAEAN135Digit);

                                    int aEAN13SupplementAddSpaceValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_EAN13_SupplementAddSpace");
                                    int supplementaEAN13AddSpace = (aEAN13SupplementAddSpaceValue == 1) ? 1 : 0;
                                    aEAN13.nativeLib.CRD_Set(1, 288, supplementaEAN13AddSpace);

                                    int aEAN13SupplementRequiredValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_EAN13_SupplementRequired");
                                    int supplementAEAN13Required = (aEAN13SupplementRequiredValue == 1) ? 1 : 0;
                                    aEAN13.nativeLib.CRD_Set(1, 292, supplementAEAN13Required);
                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_EAN13_Enable");
                                    aEAN13.nativeLib.CRD_Set(1, 117, 1);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_EAN13_StripCheckDigit");
                                    aEAN13.nativeLib.CRD_Set(1, 258, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_EAN13_Supplement2Digit");
                                    aEAN13.nativeLib.CRD_Set(1, 280, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_EAN13_Supplement5Digit");
                                    aEAN13.nativeLib.CRD_Set(1, 284, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_EAN13_SupplementAddSpace");
                                    aEAN13.nativeLib.CRD_Set(1, 288, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_EAN13_SupplementRequired");
                                    aEAN13.nativeLib.CRD_Set(1, 292, 0);
                                    break;
                                }
                                break;
                            // EAN-8 follows the EAN-13 pattern and adds a convert-to-EAN-13 option
                            // on parameter 251, which is off on first run.
                            case 18:
                                radioSymbology.add(CDSymbology.CDSymbologyType.ean8);
                                EAN8 ean8 = new EAN8();
                                if (updateSharedPrefs == true) {
                                    int ean8EnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_EAN8_Enable");
                                    int enable = (ean8EnableValue == 1) ? 1 : 0;
                                    ean8.nativeLib.CRD_Set(1, 118, enable);

                                    int ean8StripCheckDigitValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_EAN8_StripCheckDigit");
                                    int ean8StripCheckDigit = (ean8StripCheckDigitValue == 1) ? 1 : 0;
                                    ean8.nativeLib.CRD_Set(1, 259, ean8StripCheckDigit);

                                    int ean8ConvertToEAN13Value = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_EAN8_ConvertToEAN13");
                                    int convertToEAN13 = (ean8ConvertToEAN13Value == 1) ? 1 : 0;
                                    ean8.nativeLib.CRD_Set(1, 251, convertToEAN13);

                                    int ean8Supplement2DigitValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_EAN8_Supplement2Digit");
                                    int supplement2Digit = (ean8Supplement2DigitValue == 1) ? 1 : 0;
                                    ean8.nativeLib.CRD_Set(1, 281, supplement2Digit);

                                    int ean8Supplement5DigitValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_EAN8_Supplement5Digit");
                                    int supplement5Digit = (ean8Supplement5DigitValue == 1) ? 1 : 0;
                                    ean8.nativeLib.CRD_Set(1, 285, supplement5Digit);

                                    int ean8SupplementAddSpaceValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_EAN8_SupplementAddSpace");
                                    int supplementAddSpace = (ean8SupplementAddSpaceValue == 1) ? 1 : 0;
                                    ean8.nativeLib.CRD_Set(1, 289, supplementAddSpace);

                                    int ean8SupplementRequiredValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_EAN8_SupplementRequired");
                                    int supplementRequired = (ean8SupplementRequiredValue == 1) ? 1 : 0;
                                    ean8.nativeLib.CRD_Set(1, 293, supplementRequired);
                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_EAN8_Enable");
                                    ean8.nativeLib.CRD_Set(1, 118, 1);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_EAN8_StripCheckDigit");
                                    ean8.nativeLib.CRD_Set(1, 259, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_EAN8_ConvertToEAN13");
                                    ean8.nativeLib.CRD_Set(1, 251, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_EAN8_Supplement2Digit");
                                    ean8.nativeLib.CRD_Set(1, 281, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_EAN8_Supplement5Digit");
                                    ean8.nativeLib.CRD_Set(1, 285, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_EAN8_SupplementAddSpace");
                                    ean8.nativeLib.CRD_Set(1, 289, 0);
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_EAN8_SupplementRequired");
                                    ean8.nativeLib.CRD_Set(1, 293, 0);
                                    break;
                                }
                                break;
                            // Of the four GS1 DataBar decoding modes set up in this switch, only
                            // omni/truncated starts on. Like the composite cases, each read branch
                            // writes the normalized value back to preferences.
                            case 19:
                                radioSymbology.add(CDSymbology.CDSymbologyType.gs1DatabarOmniTruncated);
                                GS1DataBar14 gs1DataBar14AlimitedDecoder = new GS1DataBar14();
                                if (updateSharedPrefs == true) {
                                    int gs1DataBar14AlimitedDecoderValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_GS1DataBar14_OmniTruncatedDecoding");
                                    int enable = (gs1DataBar14AlimitedDecoderValue == 1) ? 1 : 0;
                                    PrefUtil.storeSettingsToPreferences(context, enable, "CDSDK_SYM_GS1DataBar14_OmniTruncatedDecoding");
                                    gs1DataBar14AlimitedDecoder.nativeLib.CRD_Set(1, 119, enable);
                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_GS1DataBar14_OmniTruncatedDecoding");
                                    gs1DataBar14AlimitedDecoder.nativeLib.CRD_Set(1, 119, 1);
                                    break;
                                }
                                break;
                            // Stacked decoding uses parameter 120. It starts off and its read
                            // branch writes back the normalized value.
                            case 20:
                                radioSymbology.add(CDSymbology.CDSymbologyType.gs1DatabarStacked);
                                GS1DataBar14 gS1DataBar14Decoder = new GS1DataBar14();
                                if (updateSharedPrefs == true) {
                                    int gs1DataBar14DecoderValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_GS1DataBar14_StackedDecoding");
                                    int enable = (gs1DataBar14DecoderValue == 1) ? 1 : 0;
                                    PrefUtil.storeSettingsToPreferences(context, enable, "CDSDK_SYM_GS1DataBar14_StackedDecoding");
                                    gS1DataBar14Decoder.nativeLib.CRD_Set(1, 120, enable);
                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_GS1DataBar14_StackedDecoding");
                                    gS1DataBar14Decoder.nativeLib.CRD_Set(1, 120, 0);
                                    break;
                                }
                                break;
                            // Limited decoding uses parameter 121 and follows the same
                            // off-by-default, write-back pattern.
                            case 21:
                                radioSymbology.add(CDSymbology.CDSymbologyType.gs1DatabarLimited);
                                GS1DataBar14 gs1DataBar14LimitedDecoder = new GS1DataBar14();
                                if (updateSharedPrefs == true) {
                                    int gs1DataBar14LimitedDecoderValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_GS1DataBar14_LimitedDecoding");
                                    int enable = (gs1DataBar14LimitedDecoderValue == 1) ? 1 : 0;
                                    PrefUtil.storeSettingsToPreferences(context, enable, "CDSDK_SYM_GS1DataBar14_LimitedDecoding");
                                    gs1DataBar14LimitedDecoder.nativeLib.CRD_Set(1, 121, enable);
                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_GS1DataBar14_LimitedDecoding");
                                    gs1DataBar14LimitedDecoder.nativeLib.CRD_Set(1, 121, 0);
                                }
                                break;
                            // Expanded decoding uses parameter 122 and follows the same
                            // off-by-default, write-back pattern.
                            case 22:
                                radioSymbology.add(CDSymbology.CDSymbologyType.gs1DatabarExpanded);
                                GS1DataBar14 gs1DataBar14ExpandedDecoder = new GS1DataBar14();
                                if (updateSharedPrefs == true) {
                                    int gs1DataBar14ExpandedDecoderValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_GS1DataBar14_ExpandedDecoding");
                                    int enable = (gs1DataBar14ExpandedDecoderValue == 1) ? 1 : 0;
                                    PrefUtil.storeSettingsToPreferences(context, enable, "CDSDK_SYM_GS1DataBar14_ExpandedDecoding");
                                    gs1DataBar14ExpandedDecoder.nativeLib.CRD_Set(1, 122, enable);
                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_GS1DataBar14_ExpandedDecoding");
                                    gs1DataBar14ExpandedDecoder.nativeLib.CRD_Set(1, 122, 0);
                                }
                                break;
                            // Reads the CDSDK_Settings file directly instead of going through
                            // PrefUtil. Parameter 123 is sent once after the if/else: the
                            // normalized stored value when the file exists, otherwise the initial
                            // 0.
                            case 23:
                                radioSymbology.add(CDSymbology.CDSymbologyType.gs1DatabarExpandedStacked);
                                GS1DataBar14 gs1DatabarExpandedStackedValue = new GS1DataBar14();
                                int expandedStackedEnable = 0;
                                if (updateSharedPrefs == true) {
                                    int gs1DatabarExpandedStackedResult = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE)
                                            .getInt("CDSDK_SYM_GS1DataBar14_ExpandedStackDecoding", 0);
                                    expandedStackedEnable = (gs1DatabarExpandedStackedResult == 1) ? 1 : 0;
                                    PrefUtil.storeSettingsToPreferences(context, expandedStackedEnable, "CDSDK_SYM_GS1DataBar14_ExpandedStackDecoding");
                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, expandedStackedEnable, "CDSDK_SYM_GS1DataBar14_ExpandedStackDecoding");
                                }
                                gs1DatabarExpandedStackedValue.nativeLib.CRD_Set(1, 123, expandedStackedEnable);
                                break;
                            // Reads its enable flag straight from CDSDK_Settings and starts off on
                            // first run. Unlike the GS1 cases, the read branch does not write the
                            // value back.
                            case 24:
                                radioSymbology.add(CDSymbology.CDSymbologyType.hanxin);
                                HanXin aHanxin = new HanXin();
                                if (updateSharedPrefs == true) {
                                    int hanxinResult = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE)
                                            .getInt("CDSDK_SYM_HanXin_Enable", 0);
                                    int value = (hanxinResult == 1) ? 1 : 0;
                                    aHanxin.nativeLib.CRD_Set(1, 127, value);
                                } else {
                                    int value = 0;
                                    PrefUtil.storeSettingsToPreferences(context, value, "CDSDK_SYM_HanXin_Enable");
                                    aHanxin.nativeLib.CRD_Set(1, 127, value);

                                }
                                break;
                            // Records the type only. Micro QR's parameter 128 is set by the QR
                            // Code and QR Model 1 cases.
                            case 25:
                                radioSymbology.add(CDSymbology.CDSymbologyType.qrCodeMicro);
                                break;
                            // The read branch repeats the whole QR Code configuration from the
                            // same preferences, so when bits 2 and 26 are both set the same values
                            // are sent twice. The first-run branch only turns Model 1 on; the
                            // other QR preferences are written by the QR Code case.
                            case 26:
                                radioSymbology.add(CDSymbology.CDSymbologyType.qrCodeModel1);
                                QRCode qrCodeModel1 = new QRCode();
                                if (updateSharedPrefs == true) {
                                    int enable = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_QR_ENABLE") == 1 ? 1 : 0;
                                    qrCodeModel1.nativeLib.CRD_Set(1, 102, enable);
                                    int prefResult = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_QR_Model1") == 1 ? 1 : 0;
                                    qrCodeModel1.nativeLib.CRD_Set(1, 129, prefResult);
                                    int polarity = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_QR_Polarity") == 1 ? 1 : 0;
                                    qrCodeModel1.nativeLib.CRD_Set(1, 218, polarity);
                                    int qrMicroEnable = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_MicroQR_Enable") == 1 ? 1 : 0;
                                    qrCodeModel1.nativeLib.CRD_Set(1, 128, qrMicroEnable);

                                    int storedSettingsFromPreferencesInt = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_QR_Mirror");
                                    int enumValues = 3;
                                    switch (storedSettingsFromPreferencesInt) {
                                        case -1:
                                            enumValues = 2;
                                            break;
                                        case 1:
                                            enumValues = 1;
                                            break;
                                        default:
                                            break;
                                    }
                                    qrCodeModel1.nativeLib.CRD_Set(1, 210, QRCode.signOf(enumValues));
                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_QR_Model1");
                                    qrCodeModel1.nativeLib.CRD_Set(1, 129, 1);
                                }
                                break;
                            // Grid Matrix starts off with mirror decoding on. Polarity uses the
                            // -1, 1, other mapping through GridMatrix.signOf as parameter 214.
                            case 27:
                                radioSymbology.add(CDSymbology.CDSymbologyType.gridMatrix);
                                GridMatrix agridMatrix = new GridMatrix();
                                if (updateSharedPrefs == true) {
                                    int gridMatrixResult = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE)
                                            .getInt("CDSDK_SYM_GridMatrix_Enable", 0);
                                    int value = (gridMatrixResult == 1) ? 1 : 0;
                                    agridMatrix.nativeLib.CRD_Set(1, 130, value);

                                    int gridMatrixMirrorResult = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE)
                                            .getInt("CDSDK_SYM_GridMatrix_MirrorDecoding", 0);
                                    int mirrorDecodingValue = (gridMatrixMirrorResult == 1) ? 1 : 0;
                                    agridMatrix.nativeLib.CRD_Set(1, 222, mirrorDecodingValue);

                                    int gridMatrixPolarityResult = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE)
                                            .getInt("CDSDK_SYM_GridMatrix_Polarity", 0);
                                    int mode = 3;
                                    switch (gridMatrixPolarityResult) {
                                        case -1:
                                            mode = 2;
                                            break;
                                        case 1:
                                            mode = 1;
                                            break;
                                        default:
                                            break;
                                    }
                                    agridMatrix.nativeLib.CRD_Set(1, 214, GridMatrix.signOf(mode));
                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_GridMatrix_Enable");
                                    agridMatrix.nativeLib.CRD_Set(1, 130, 0);

                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_GridMatrix_MirrorDecoding");
                                    agridMatrix.nativeLib.CRD_Set(1, 222, 1);

                                    int mode = 3;
                                    PrefUtil.storeSettingsToPreferences(context, GridMatrix.signOf(mode), "CDSDK_SYM_GridMatrix_Polarity");
                                    agridMatrix.nativeLib.CRD_Set(1, 214, GridMatrix.signOf(mode));
                                }
                                break;
                            // DotCode starts on with mirror decoding on and polarity signOf(3) on
                            // parameter 215. When reading, its preferences come from
                            // CDSDK_Settings directly.
                            case 28:
                                radioSymbology.add(CDSymbology.CDSymbologyType.dotcode);
                                DotCode adotcode = new DotCode();
                                if (updateSharedPrefs == true) {
                                    int dotcodeResult = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE)
                                            .getInt("CDSDK_SYM_DotCode_Enable", 0);
                                    int value = (dotcodeResult == 1) ? 1 : 0;
                                    adotcode.nativeLib.CRD_Set(1, 133, value);

                                    int dotcodeMirrorResult = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE)
                                            .getInt("CDSDK_SYM_DotCode_MirrorDecoding", 0);
                                    int mirrorDecodingValue = (dotcodeMirrorResult == 1) ? 1 : 0;
                                    adotcode.nativeLib.CRD_Set(1, 223, mirrorDecodingValue);

                                    int dotcodePolarityResult = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE)
                                            .getInt("CDSDK_SYM_DotCode_Polarity", 0);
                                    int mode = 3;
                                    switch (dotcodePolarityResult) {
                                        case -1:
                                            mode = 2;
                                            break;
                                        case 1:
                                            mode = 1;
                                            break;
                                        default:
                                            break;
                                    }
                                    adotcode.nativeLib.CRD_Set(1, 215, DotCode.signOf(mode));
                                } else {
                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_DotCode_Enable");
                                    adotcode.nativeLib.CRD_Set(1, 133, 1);

                                    PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_DotCode_MirrorDecoding");
                                    adotcode.nativeLib.CRD_Set(1, 223, 1);

                                    int mode = 3;
                                    PrefUtil.storeSettingsToPreferences(context, DotCode.signOf(mode), "CDSDK_SYM_DotCode_Polarity");
                                    adotcode.nativeLib.CRD_Set(1, 215, DotCode.signOf(mode));
                                }
                                break;
                        }
                    }
                }
                // First-mask types go in first, then those returned by getEnabledSymbologies for
                // the second mask. That call also sends its settings to native, so every
                // first-mask configuration reaches native before any second-mask one.
                symbol.addAll(radioSymbology);
                symbol.addAll(getEnabledSymbologies(context, symbols2, updateSharedPrefs));
                // The field now points to this new set rather than to the one cleared earlier.
                symbologies = symbol;

                // Uses the same bit walk as the symbology masks. Example: performance = 5 is
                // binary 101, which gives lowContrast from bit 0 and dpm from bit 2. Bits 7 and
                // above land in default, whose continue skips the add.
                HashSet performanceSet = new HashSet();
                String performanceBinary = Integer.toBinaryString(performance);
                for (int i = 0; i < performanceBinary.length(); i++) {
                    if ((performance & (1 << i)) != 0) {
                        CDPerformanceFeatures.CDPerformanceType type;
                        switch (i) {
                            case 0:
                                type = CDPerformanceFeatures.CDPerformanceType.lowContrast;
                                break;
                            case 1:
                                type = CDPerformanceFeatures.CDPerformanceType.multicode;
                                break;
                            case 2:
                                type = CDPerformanceFeatures.CDPerformanceType.dpm;
                                break;
                            case 3:
                                type = CDPerformanceFeatures.CDPerformanceType.dlParsing;
                                break;
                            case 4:
                                type = CDPerformanceFeatures.CDPerformanceType.gs1Parsing;
                                break;
                            case 5:
                                type = CDPerformanceFeatures.CDPerformanceType.udiParsing;
                                break;
                            case 6:
                                type = CDPerformanceFeatures.CDPerformanceType.verifier;
                                break;
                            default:
                                continue;
                        }
                        performanceSet.add(type);
                    }
                }
                // Copied into a fresh set. Unlike symbology decoding, this loop makes no native
                // calls; the performance settings are applied only in the block below.
                performanceTypes = new HashSet<>(performanceSet);

                // The verification, DPM, data formatting and data parsing steps run only when the
                // settings file already existed. On first run this block is skipped entirely and
                // none of those preferences are written.
                if (updateSharedPrefs == true) {
                    int[] verificationMap = CDLicenseSwitchMap.statusMapThree;
                    String defaultVerification;
                    // The default name comes from the CDLicenseSwitchMap.statusMapThree entry at
                    // KeyCommand$EnumUnboxingSharedUtility.ordinal(1). Value 2 selects ISO 15415,
                    // 3 selects AIM DPM, and anything else selects None.
                    switch (verificationMap[KeyCommand$EnumUnboxingSharedUtility.ordinal(1)]) {
                        case 2:
                            defaultVerification = "CD_Verification_ISO15415";
                            break;
                        case 3:
                            defaultVerification = "CD_Verification_AIMDPM";
                            break;
                        default:
                            defaultVerification = "CD_Verification_None";
                            break;
                    }

                    // The stored verification name becomes a type number: None and any unknown
                    // name give 1, ISO 15415 gives 2, AIM DPM gives 3.
                    String storedVerification = PrefUtil.getStoredSettingsFromPreferencesString(context, "CDSDK_PERF_VERIFICATION", defaultVerification);
                    int verificationType;
                    switch (storedVerification) {
                        case "CD_Verification_None":
                            verificationType = 1;
                            break;
                        case "CD_Verification_AIMDPM":
                            verificationType = 3;
                            break;
                        case "CD_Verification_ISO15415":
                            verificationType = 2;
                            break;
                        default:
                            verificationType = 1;
                            break;
                    }

                    // The type number is mapped back to a name through statusMapThree at its
                    // converted index. Case 2 keeps the initial ISO 15415 name, 3 picks AIM DPM,
                    // and anything else picks None. That name is what gets written back.
                    String verificationResult = "CD_Verification_ISO15415";
                    switch (verificationMap[KeyCommand$EnumUnboxingSharedUtility.ordinal(verificationType)]) {
                        case 2:
                            break;
                        case 3:
                            verificationResult = "CD_Verification_AIMDPM";
                            break;
                        default:
                            verificationResult = "CD_Verification_None";
                            break;
                    }

                    // Writes to the CDSDK_Settings file by name. apply() updates the in-memory
                    // preferences at once and writes to disk in the background.
                    SharedPreferences.Editor prefEditor = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE).edit();
                    prefEditor.putString("CDSDK_PERF_VERIFICATION", verificationResult);
                    prefEditor.apply();

                    String defaultDpm;
                    // The default DPM name comes from the first entry of CDLicenseSwitchMap.statusMapFive.
                    switch (CDLicenseSwitchMap.statusMapFive[0]) {
                        case 2:
                            defaultDpm = "CD_DPM_DarkOnLight";
                            break;
                        case 3:
                            defaultDpm = "CD_DPM_LightOnDark";
                            break;
                        case 4:
                            defaultDpm = "CD_DPM_LaserChemEtch";
                            break;
                        case 5:
                            defaultDpm = "CD_DPM_DotpeenAndEtch";
                            break;
                        default:
                            defaultDpm = "CD_DPM_Disabled";
                            break;
                    }

                    // The stored DPM name is read from CDSDK_Settings with the mapped default.
                    // Each known name gets a number from 0 to 4, and an unknown name leaves -1.
                    String dpmString = getSharedSetting(context, "CDSDK_PERF_DPM", defaultDpm);
                    int dpmResult = -1;
                    switch (dpmString) {
                        case "CD_DPM_Disabled":
                            dpmResult = 0;
                            break;
                        case "CD_DPM_DarkOnLight":
                            dpmResult = 1;
                            break;
                        case "CD_DPM_LaserChemEtch":
                            dpmResult = 2;
                            break;
                        case "CD_DPM_LightOnDark":
                            dpmResult = 3;
                            break;
                        case "CD_DPM_DotpeenAndEtch":
                            dpmResult = 4;
                            break;
                        default:
                            break;
                    }

                    // Renumbers the result: DarkOnLight (1) becomes 2, LaserChemEtch (2) becomes
                    // 4, LightOnDark (3) becomes 3, DotpeenAndEtch (4) becomes 5, and Disabled or
                    // unknown becomes 1. For example, a stored CD_DPM_LaserChemEtch gives
                    // dpmResult 2 and then setDPM 4.
                    int setDPM;
                    switch (dpmResult) {
                        case 1:
                            setDPM = 2;
                            break;
                        case 2:
                            setDPM = 4;
                            break;
                        case 3:
                            setDPM = 3;
                            break;
                        case 4:
                            setDPM = 5;
                            break;
                        default:
                            setDPM = 1;
                            break;
                    }

                    // setDPM is converted through KeyCommand$EnumUnboxingSharedUtility.ordinal and
                    // looked up in CDPerformanceSwitchMap.validationMap. That one entry picks both
                    // the name stored under CDSDK_PERF_DPM and, in the next switch, which of
                    // parameters 359 to 362 is set.
                    int[] performanceDpmMap = CDPerformanceSwitchMap.validationMap;
                    String dpmSetting;
                    switch (performanceDpmMap[KeyCommand$EnumUnboxingSharedUtility.ordinal(setDPM)]) {
                        case 2:
                            dpmSetting = "dotPeenDarkOnLight";
                            break;
                        case 3:
                            dpmSetting = "dotPeenLightOnDark";
                            break;
                        case 4:
                            dpmSetting = "laserChemEtch";
                            break;
                        case 5:
                            dpmSetting = "dotpeenAndEtch";
                            break;
                        default:
                            dpmSetting = "disable";
                            break;
                    }
                    // Stored through the context held by performanceFeatures. resetFlags runs
                    // before the switch below sets one parameter, and the default case runs it a
                    // second time instead of setting anything.
                    PrefUtil.storeSettingsToPreferences(performanceFeatures.context, "CDSDK_PERF_DPM", dpmSetting);
                    performanceFeatures.resetFlags();

                    // Reads the same map entry as the previous switch, so the stored name and the
                    // parameter set here come from one value: 2 sets 359, 3 sets 360, 4 sets 361
                    // and 5 sets 362.
                    switch (performanceDpmMap[KeyCommand$EnumUnboxingSharedUtility.ordinal(setDPM)]) {
                        case 2:
                            performanceFeatures.nativeLib.CRD_Set(1, 359, 1);
                            break;
                        case 3:
                            performanceFeatures.nativeLib.CRD_Set(1, 360, 1);
                            break;
                        case 4:
                            performanceFeatures.nativeLib.CRD_Set(1, 361, 1);
                            break;
                        case 5:
                            performanceFeatures.nativeLib.CRD_Set(1, 362, 1);
                            break;
                        default:
                            performanceFeatures.resetFlags();
                            break;
                    }

                    // Formatting is applied only when the stored flag is exactly 1. A missing flag
                    // reads as 0, and then an empty string is passed to setDataFormatting.
                    int dataFormattingEnabled = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE).getInt("CDSDK_PERF_DataFormatting_Enable", 0);
                    if (dataFormattingEnabled == 1) {
                        String sharedDataFormattingString = getSharedSetting(context, "CDSDK_PERF_DataFormatting_String", "");
                        performanceFeatures.setDataFormatting(sharedDataFormattingString);
                    } else {
                        performanceFeatures.setDataFormatting("");
                    }

                    // A stored parsing option of 1 maps to 2, 2 maps to 3, and 4 through 7 map to
                    // themselves. Then 0, 3 and any other value keep the initial 1, since this
                    // switch has no default.
                    int dataParsingValue = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE).getInt("cdsdk_format_output_option_validation", 0);
                    int setDataParsing = 1;
                    switch (dataParsingValue) {
                        case 1:
                            setDataParsing = 2;
                            break;
                        case 2:
                            setDataParsing = 3;
                            break;
                        case 4:
                            setDataParsing = 4;
                            break;
                        case 5:
                            setDataParsing = 5;
                            break;
                        case 6:
                            setDataParsing = 6;
                            break;
                        case 7:
                            setDataParsing = 7;
                            break;
                    }
                    // The converted value picks a parsing mode through statusMapSeven. Modes 2 and
                    // 3 both read the DL parsing string, and a map entry outside 1 to 7 makes no
                    // setDataParsing call.
                    switch (CDLicenseSwitchMap.statusMapSeven[KeyCommand$EnumUnboxingSharedUtility.ordinal(setDataParsing)]) {
                        case 1:
                            performanceFeatures.setDataParsing(1, "");
                            break;
                        case 2:
                            performanceFeatures.setDataParsing(2, getSharedSetting(context, "CDSDK_PERF_DataParsing_DLParsing_String", ""));
                            break;
                        case 3:
                            performanceFeatures.setDataParsing(3, getSharedSetting(context, "CDSDK_PERF_DataParsing_DLParsing_String", ""));
                            break;
                        case 4:
                            performanceFeatures.setDataParsing(4, getSharedSetting(context, "CDSDK_PERF_StrMatchReplace_String", ""));
                            break;
                        case 5:
                            performanceFeatures.setDataParsing(5, getSharedSetting(context, "CDSDK_PERF_GS1Parsing_String", ""));
                            break;
                        case 6:
                            performanceFeatures.setDataParsing(6, getSharedSetting(context, "CDSDK_PERF_UDIParsing_String", ""));
                            break;
                        case 7:
                            performanceFeatures.setDataParsing(7, getSharedSetting(context, "CDSDK_PERF_ISOParsing_String", ""));
                            break;
                    }
                }
            }

            // Assigned only after all configuration, and it depends on the response code alone,
            // not on the status mapping below.
            activated = (responseCode == 0);
            Log.d(CD_THIS_CLASS, "responseCode=" + responseCode);

            if (responseCode == 0) {
                status = 1;
            } else if (responseCode == 2) {
                status = 2;
            }
            date = getLicenseExpirationDate();
            if (date != null) {
                date.toString();
            }

            getStatusMessage(status);
            getLicenseExpirationDate();
            // The callback gets its own CDLicenseResult built from status alone, while the
            // empty-key branch uses the two-argument constructor with 0.
            CDLicenseResult licResult = new CDLicenseResult(status);
            resultCallback.onActivationResult(licResult);
            getStatusMessage(status);
            getLicenseExpirationDate();
            licenseResult = new CDLicenseResult(status);

            Log.d(CD_THIS_CLASS, "CDLicenseResult.status=".concat(CDLicenseResult$CDLicenseStatus$EnumUnboxingLocalUtility.stringValueOf(status)));

            // Only status 1, that is response code 0, goes on to the tracker. Statuses 2 and 3
            // return here, after the callback and licenseResult are already set.
            if (status != 1) {
                return;
            }
            if (offline == false) {
                // substring(0, 10) needs a key of at least ten characters. A shorter non-empty key
                // throws StringIndexOutOfBoundsException here, after the callback has already
                // received the result.
                String keyPrefix = initLicenseKey.substring(0, 10);
                String getStoredKey = PrefUtil.getStoredSettingsFromPreferencesString(context, "cdsdk_dc_lks", "");
                // The stored prefix decides whether to refresh. Online, the helper is refreshed
                // only when the first ten characters differ from the last activated key. Example:
                // activating the same key twice refreshes on the first call and skips refresh on
                // the second.
                if (!keyPrefix.equals(getStoredKey)) {
                    PrefUtil.storeSettingsToPreferences(context, "cdsdk_dc_lks", keyPrefix);
                    helper.refresh();
                }
            } else {
                helper.refresh();
            }
            // Runs on every activation that reaches this point, whether or not refresh() was
            // called just before.
            helper.update(1);
        }
    }

    /**
     * Decodes parameter 33 as a packed value: the quotient by 512 is the year offset from 1900,
     * and the remainder is the zero-based day of the year. Example: 1025 splits into 2 and 1,
     * which gives year 1900 plus 2 and day 2. Any value from 0 to 511 keeps year 1900 and returns
     * null.
     */
    public final Date getLicenseExpirationDate() {
        int expiration = nativeLib.CRD_Get(1, 33, 0);

        int year = 1900 + (expiration / 512);
        int dayOfYear = 1 + (expiration % 512);

        if (year == 1900) {
            return null;
        }

        Calendar localCalender = Calendar.getInstance();
        // Calendar is lenient by default. The remainder can reach 511, so a day number past the
        // end of the target year rolls over into the following year instead of failing.
        localCalender.set(Calendar.YEAR, year);
        localCalender.set(Calendar.DAY_OF_YEAR, dayOfYear);
        // The time is set to 23:59:59, but the millisecond field keeps the value from the current
        // time, so two calls can differ by up to a second.
        localCalender.set(Calendar.HOUR_OF_DAY, 23);
        localCalender.set(Calendar.MINUTE, 59);
        localCalender.set(Calendar.SECOND, 59);

        Date expirationDate = new Date();
        expirationDate.setTime(localCalender.getTimeInMillis());

        return expirationDate;
    }

    /**
     * Reads from the private CDSDK_Settings file and returns defaultString when the key is absent.
     * SharedPreferences.getString throws ClassCastException if the key holds a value that is not a
     * string.
     */
    public static String getSharedSetting(Context context, String settingName, String defaultString) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE);
        String storedSharedPrefString = sharedPreferences.getString(settingName, defaultString);
        return storedSharedPrefString;
    }

    /**
     * Decodes the second symbology mask the same way activateLicense decodes the first. Each set
     * bit adds a type and either applies stored settings or writes first-run defaults, depending
     * on updateSharedPrefs. Every type configured here starts off on first run. Bits 6 and 25 add
     * a type with no native setting, and bits 10 and 26 add nothing.
     */
    public static HashSet getEnabledSymbologies(Context context, int symbologies2, boolean updateSharedPrefs) {
        String binary = Integer.toBinaryString(symbologies2);

        HashSet symbol = new HashSet();
        // Each set bit of the second activation mask enables one licensed symbology.
        for (int i = 0; i < binary.length(); i++) {
            // Uses the same loop bound rule as the first mask. Bits above 26 have no case, so they
            // are tested but ignored.
            if ((symbologies2 & (1 << i)) != 0) {
                switch (i) {
                    // Code 11 reads its enable flag through PrefUtil, but reads strip checksum and
                    // checksum mode from CDSDK_Settings directly. The checksum maps stored 1 to 2,
                    // 2 to 3 and anything else to 1, then goes through ordinal to parameter 239.
                    case 0:
                        symbol.add(CDSymbology.CDSymbologyType.code11);
                        Code11 code11 = new Code11();
                        if (updateSharedPrefs == true) {
                            int code11EnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Code11_Enable");
                            int enable = (code11EnableValue == 1) ? 1 : 0;
                            code11.nativeLib.CRD_Set(1, 140, enable);

                            int code11EnableStripChecksumValue = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE).getInt("CDSDK_SYM_Code11_StripChecksum", 0);
                            int stripEnable = (code11EnableStripChecksumValue == 1) ? 1 : 0;
                            code11.nativeLib.CRD_Set(1, 249, stripEnable);

                            int code11ChecksumEnableValue = context
                                    .getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE).getInt("CDSDK_SYM_Code11_Checksum", 0);
                            int code11ChecksumEnableEnum = 1;
                            switch (code11ChecksumEnableValue) {
                                case 1:
                                    code11ChecksumEnableEnum = 2;
                                    break;
                                case 2:
                                    code11ChecksumEnableEnum = 3;
                                default:
                                    break;
                            }
                            code11.nativeLib.CRD_Set(1, 239, KeyCommand$EnumUnboxingSharedUtility.ordinal(code11ChecksumEnableEnum));

                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Code11_Enable");
                            code11.nativeLib.CRD_Set(1, 140, 0);
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Code11_StripChecksum");
                            code11.nativeLib.CRD_Set(1, 249, 0);
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Code11_Checksum");
                            code11.nativeLib.CRD_Set(1, 239, 0);
                        }
                        break;
                    // Code 32 has only an enable flag on parameter 141: normalized when read,
                    // stored as 0 on first run.
                    case 1:
                        symbol.add(CDSymbology.CDSymbologyType.code32);
                        Code32 code32 = new Code32();
                        if (updateSharedPrefs == true) {
                            int code32EnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Code32_Enable");
                            int enable = (code32EnableValue == 1) ? 1 : 0;
                            code32.nativeLib.CRD_Set(1, 141, enable);
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Code32_Enable");
                            code32.nativeLib.CRD_Set(1, 141, 0);
                        }
                        break;
                    // Plessey has only an enable flag on parameter 142, following the same
                    // single-flag pattern.
                    case 2:
                        symbol.add(CDSymbology.CDSymbologyType.plessey);
                        Plessey plessey = new Plessey();
                        if (updateSharedPrefs == true) {
                            int plesseyEnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Plessey_Enable");
                            int enable = (plesseyEnableValue == 1) ? 1 : 0;
                            plessey.nativeLib.CRD_Set(1, 142, enable);
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Plessey_Enable");
                            plessey.nativeLib.CRD_Set(1, 142, 0);
                        }
                        break;
                    // MSI Plessey has a four-way checksum mapping: stored 1, 2 and 3 become 2, 3
                    // and 4, and anything else becomes 1. Minimum length falls back to 1 and is
                    // sent unnormalized to parameter 511.
                    case 3:
                        symbol.add(CDSymbology.CDSymbologyType.msiPlessey);
                        MSIPlessey msiPlessey = new MSIPlessey();
                        if (updateSharedPrefs == true) {
                            int msiPlesseyEnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_MSIPlessey_Enable");
                            int enable = (msiPlesseyEnableValue == 1) ? 1 : 0;
                            msiPlessey.nativeLib.CRD_Set(1, 143, enable);

                            int msiPlesseyStripChecksumValue = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE)
                                    .getInt("CDSDK_SYM_MSIPlessey_StripChecksum", 0);
                            int stripChecksum = (msiPlesseyStripChecksumValue == 1) ? 1 : 0;
                            msiPlessey.nativeLib.CRD_Set(1, 242, stripChecksum);

                            int msiPlesseyMinimumLengthValue = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE)
                                    .getInt("CDSDK_SYM_MSIPlessey_MinimumLength", 1);
                            msiPlessey.nativeLib.CRD_Set(1, 511, msiPlesseyMinimumLengthValue);

                            int msiPlesseyChecksumEnableValue = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE)
                                    .getInt("CDSDK_SYM_MSIPlessey_Checksum", 0);
                            int msiPlesseyChecksumEnableValueEnum = 1;
                            switch (msiPlesseyChecksumEnableValue) {
                                case 1:
                                    msiPlesseyChecksumEnableValueEnum = 2;
                                    break;
                                case 2:
                                    msiPlesseyChecksumEnableValueEnum = 3;
                                    break;
                                case 3:
                                    msiPlesseyChecksumEnableValueEnum = 4;
                                default:
                                    break;
                            }
                            msiPlessey.nativeLib.CRD_Set(1, 241, KeyCommand$EnumUnboxingSharedUtility.ordinal(msiPlesseyChecksumEnableValueEnum));

                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_MSIPlessey_Enable");
                            msiPlessey.nativeLib.CRD_Set(1, 143, 0);
                            PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_MSIPlessey_MinimumLength");
                            msiPlessey.nativeLib.CRD_Set(1, 511, 1);
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_MSIPlessey_StripChecksum");
                            msiPlessey.nativeLib.CRD_Set(1, 242, 0);
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_MSIPlessey_Checksum");
                            msiPlessey.nativeLib.CRD_Set(1, 241, 0);
                        }
                        break;
                    // Telepen has only an enable flag on parameter 144, off on first run.
                    case 4:
                        symbol.add(CDSymbology.CDSymbologyType.telepen);
                        Telepen telepen = new Telepen();
                        if (updateSharedPrefs == true) {
                            int telepenEnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Telepen_Enable");
                            int enable = (telepenEnableValue == 1) ? 1 : 0;
                            telepen.nativeLib.CRD_Set(1, 144, enable);
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Telepen_Enable");
                            telepen.nativeLib.CRD_Set(1, 144, 0);
                        }
                        break;
                    // When the strip start/stop key is missing, the read branch falls back to 1
                    // and sends 1. The first-run branch stores and sends 0.
                    case 5:
                        symbol.add(CDSymbology.CDSymbologyType.trioptic);
                        Trioptic trioptic = new Trioptic();
                        if (updateSharedPrefs == true) {
                            int triopticEnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Trioptic_Enable");
                            int enable = (triopticEnableValue == 1) ? 1 : 0;
                            trioptic.nativeLib.CRD_Set(1, 145, enable);

                            int triopticStripStartStopCharValue = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE)
                                    .getInt("CDSDK_SYM_Trioptic_StripStartStopChar", 1);
                            int stripStartStopChar = (triopticStripStartStopCharValue == 1) ? 1 : 0;
                            trioptic.nativeLib.CRD_Set(1, 262, stripStartStopChar);
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Trioptic_Enable");
                            trioptic.nativeLib.CRD_Set(1, 145, 0);
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Trioptic_StripStartStopChar");
                            trioptic.nativeLib.CRD_Set(1, 262, 0);
                        }
                        break;

                    // Records the type only; no native parameter is set for this bit.
                    case 6:
                        symbol.add(CDSymbology.CDSymbologyType.pharmacode);
                        break;

                    // The checksum is mapped like Code 39 and sent as parameter 516. First run
                    // stores and sends 0 without the ordinal conversion.
                    case 7:
                        symbol.add(CDSymbology.CDSymbologyType.matrix2of5);
                        Matrix2Of5 matrix2Of5 = new Matrix2Of5();
                        if (updateSharedPrefs == true) {
                            int matrix2Of5EnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Matrix2Of5_Enable");
                            int enable = (matrix2Of5EnableValue == 1) ? 1 : 0;
                            matrix2Of5.nativeLib.CRD_Set(1, 147, enable);

                            int matrix2Of5ChecksumValue = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE)
                                    .getInt("CDSDK_SYM_Matrix2Of5_Checksum", 0);
                            int checksum = 1;
                            switch (matrix2Of5ChecksumValue) {
                                case 1:
                                    checksum = 2;
                                    break;
                                case 2:
                                    checksum = 3;
                                default:
                                    break;
                            }
                            matrix2Of5.nativeLib.CRD_Set(1, 516, KeyCommand$EnumUnboxingSharedUtility.ordinal(checksum));
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Matrix2Of5_Enable");
                            matrix2Of5.nativeLib.CRD_Set(1, 147, 0);
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Matrix2Of5_Checksum");
                            matrix2Of5.nativeLib.CRD_Set(1, 516, 0);
                        }
                        break;
                    // Same checksum mapping as Matrix 2 of 5, sent as parameter 514, with the
                    // enable flag on 148.
                    case 8:
                        symbol.add(CDSymbology.CDSymbologyType.straight2of5);
                        Straight2Of5 straight2Of5 = new Straight2Of5();
                        if (updateSharedPrefs == true) {
                            int straight2Of5EnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Straight2Of5_Enable");
                            int enable = (straight2Of5EnableValue == 1) ? 1 : 0;
                            straight2Of5.nativeLib.CRD_Set(1, 148, enable);

                            int straight2Of5ChecksumEnableValue = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE)
                                    .getInt("CDSDK_SYM_Straight2Of5_Checksum", 0);
                            int checksumType = 1;
                            switch (straight2Of5ChecksumEnableValue) {
                                case 1:
                                    checksumType = 2;
                                    break;
                                case 2:
                                    checksumType = 3;
                                default:
                                    break;
                            }
                            straight2Of5.nativeLib.CRD_Set(1, 514, KeyCommand$EnumUnboxingSharedUtility.ordinal(checksumType));
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Straight2Of5_Enable");
                            straight2Of5.nativeLib.CRD_Set(1, 148, 0);
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Straight2Of5_Checksum");
                            straight2Of5.nativeLib.CRD_Set(1, 514, 0);
                        }
                        break;
                    // Code 49 has only an enable flag on parameter 149.
                    case 9:
                        symbol.add(CDSymbology.CDSymbologyType.code49);
                        Code49 code49 = new Code49();
                        if (updateSharedPrefs == true) {
                            int c49EnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Code49_Enable");
                            int enable = (c49EnableValue == 1) ? 1 : 0;
                            code49.nativeLib.CRD_Set(1, 149, enable);
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Code49_Enable");
                            code49.nativeLib.CRD_Set(1, 149, 0);
                        }
                        break;
                    // Bit 10 is matched but adds no type and sets nothing, the same as an unlisted
                    // bit.
                    case 10:
                        break;
                    case 11:
                        // The preference key is spelled CDSDK_SYM_CodaBlock_Enable. The read and
                        // first-run branches must keep using that exact key to agree with each
                        // other.
                        symbol.add(CDSymbology.CDSymbologyType.codablockF);
                        CodablockF codablockF = new CodablockF();
                        if (updateSharedPrefs == true) {
                            int codablockFEnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_CodaBlock_Enable");
                            int enable = (codablockFEnableValue == 1) ? 1 : 0;
                            codablockF.nativeLib.CRD_Set(1, 151, enable);
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_CodaBlock_Enable");
                            codablockF.nativeLib.CRD_Set(1, 151, 0);
                        }
                        break;
                    // From USPS Postnet through Korea Post, and again for Canada Post, each case
                    // has a single enable preference. It is normalized to 0 or 1 when read and
                    // stored as 0 on first run.
                    case 12:
                        symbol.add(CDSymbology.CDSymbologyType.uspsPostnet);
                        UspsPostnet uspsPostnet = new UspsPostnet();
                        if (updateSharedPrefs == true) {
                            int uspsPostnetValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_USPSPostnet_Enable");
                            int enable = (uspsPostnetValue == 1) ? 1 : 0;
                            uspsPostnet.nativeLib.CRD_Set(1, 153, enable);
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_USPSPostnet_Enable");
                            uspsPostnet.nativeLib.CRD_Set(1, 153, 0);
                        }
                        break;
                    case 13:
                        symbol.add(CDSymbology.CDSymbologyType.uspsPlanet);
                        UspsPlanet uspsPlanet = new UspsPlanet();
                        if (updateSharedPrefs == true) {
                            int uspsPlanetValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_USPSPlanet_Enable");
                            int enable = (uspsPlanetValue == 1) ? 1 : 0;
                            uspsPlanet.nativeLib.CRD_Set(1, 154, enable);
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_USPSPlanet_Enable");
                            uspsPlanet.nativeLib.CRD_Set(1, 154, 0);
                        }
                        break;
                    case 14:
                        symbol.add(CDSymbology.CDSymbologyType.uspsIntelligentMail);
                        UspsIntelligentMail uspsIntelligentMail = new UspsIntelligentMail();
                        if (updateSharedPrefs == true) {
                            int uspsIntelligentMailValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_USPSIntelligentMail_Enable");
                            int enable = (uspsIntelligentMailValue == 1) ? 1 : 0;
                            uspsIntelligentMail.nativeLib.CRD_Set(1, 155, enable);
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_USPSIntelligentMail_Enable");
                            uspsIntelligentMail.nativeLib.CRD_Set(1, 155, 0);
                        }
                        break;
                    case 15:
                        symbol.add(CDSymbology.CDSymbologyType.australiaPost);
                        AustraliaPost australiaPost = new AustraliaPost();
                        if (updateSharedPrefs == true) {
                            int australiaPostValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_AustraliaPost_Enable");
                            int enable = (australiaPostValue == 1) ? 1 : 0;
                            australiaPost.nativeLib.CRD_Set(1, 157, enable);
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_AustraliaPost_Enable");
                            australiaPost.nativeLib.CRD_Set(1, 157, 0);
                        }
                        break;
                    case 16:
                        symbol.add(CDSymbology.CDSymbologyType.dutchPost);
                        DutchPost dutchPost = new DutchPost();
                        if (updateSharedPrefs == true) {
                            int dutchPostValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_DutchPost_Enable");
                            int enable = (dutchPostValue == 1) ? 1 : 0;
                            dutchPost.nativeLib.CRD_Set(1, 158, enable);
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_DutchPost_Enable");
                            dutchPost.nativeLib.CRD_Set(1, 158, 0);
                        }
                        break;
                    case 17:
                        symbol.add(CDSymbology.CDSymbologyType.japanPost);
                        JapanPost japanPost = new JapanPost();
                        if (updateSharedPrefs == true) {
                            int japanPostValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_JapanPost_Enable");
                            int enable = (japanPostValue == 1) ? 1 : 0;
                            japanPost.nativeLib.CRD_Set(1, 159, enable);
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_JapanPost_Enable");
                            japanPost.nativeLib.CRD_Set(1, 159, 0);
                        }
                        break;
                    case 18:
                        symbol.add(CDSymbology.CDSymbologyType.royalMail);
                        RoyalMail royalMail = new RoyalMail();
                        if (updateSharedPrefs == true) {
                            int royalMailValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_RoyalMail_Enable");
                            int enable = (royalMailValue == 1) ? 1 : 0;
                            royalMail.nativeLib.CRD_Set(1, 160, enable);
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_RoyalMail_Enable");
                            royalMail.nativeLib.CRD_Set(1, 160, 0);
                        }
                        break;
                    case 19:
                        symbol.add(CDSymbology.CDSymbologyType.upuTag);
                        UPUTag upuTag = new UPUTag();
                        if (updateSharedPrefs == true) {
                            int upuTagValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_UPU_Enable");
                            int enable = (upuTagValue == 1) ? 1 : 0;
                            upuTag.nativeLib.CRD_Set(1, 156, enable);
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_UPU_Enable");
                            upuTag.nativeLib.CRD_Set(1, 156, 0);
                        }
                        break;
                    case 20:
                        symbol.add(CDSymbology.CDSymbologyType.koreaPost);
                        KoreaPost koreaPost = new KoreaPost();
                        if (updateSharedPrefs == true) {
                            int koreaPostValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_KoreaPost_Enable");
                            int enable = (koreaPostValue == 1) ? 1 : 0;
                            koreaPost.nativeLib.CRD_Set(1, 161, enable);
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_KoreaPost_Enable");
                            koreaPost.nativeLib.CRD_Set(1, 161, 0);
                        }
                        break;
                    // Hong Kong 2 of 5 uses the usual checksum mapping (1 to 2, 2 to 3, otherwise
                    // 1) through ordinal to parameter 518.
                    case 21:
                        symbol.add(CDSymbology.CDSymbologyType.hongkong2of5);
                        HongKong2Of5 hongKong2Of5 = new HongKong2Of5();
                        if (updateSharedPrefs == true) {
                            int hongkong2of5Value = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_HongKong2Of5_Enable");
                            int enable = (hongkong2of5Value == 1) ? 1 : 0;
                            hongKong2Of5.nativeLib.CRD_Set(1, 152, enable);

                            int hongkong2of5ChecksumValue = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE)
                                    .getInt("CDSDK_SYM_HongKong2Of5_Checksum", 0);
                            int checksumType = 1;
                            switch (hongkong2of5ChecksumValue) {
                                case 1:
                                    checksumType = 2;
                                    break;
                                case 2:
                                    checksumType = 3;
                                default:
                                    break;
                            }
                            hongKong2Of5.nativeLib.CRD_Set(1, 518, KeyCommand$EnumUnboxingSharedUtility.ordinal(checksumType));
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_HongKong2Of5_Enable");
                            hongKong2Of5.nativeLib.CRD_Set(1, 152, 0);
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_HongKong2Of5_Checksum");
                            hongKong2Of5.nativeLib.CRD_Set(1, 518, 0);
                        }
                        break;
                    // NEC 2 of 5 uses the same checksum mapping, sent as parameter 517.
                    case 22:
                        symbol.add(CDSymbology.CDSymbologyType.nec2of5);
                        NEC2Of5 nec2Of5 = new NEC2Of5();
                        if (updateSharedPrefs == true) {
                            int nec2of5EnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_NEC2Of5_Enable");
                            int enable = (nec2of5EnableValue == 1) ? 1 : 0;
                            nec2Of5.nativeLib.CRD_Set(1, 162, enable);

                            int nec2of5ChecksumEnableValue = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE)
                                    .getInt("CDSDK_SYM_NEC2Of5_Checksum", 0);
                            int checksumType = 1;
                            switch (nec2of5ChecksumEnableValue) {
                                case 1:
                                    checksumType = 2;
                                    break;
                                case 2:
                                    checksumType = 3;
                                default:
                                    break;
                            }
                            nec2Of5.nativeLib.CRD_Set(1, 517, KeyCommand$EnumUnboxingSharedUtility.ordinal(checksumType));
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_NEC2Of5_Enable");
                            nec2Of5.nativeLib.CRD_Set(1, 162, 0);
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_NEC2Of5_Checksum");
                            nec2Of5.nativeLib.CRD_Set(1, 517, 0);
                        }
                        break;
                    // IATA 2 of 5 maps its checksum differently from the other 2 of 5 cases:
                    // stored 0 gives 1, stored 2 gives 3, and any other value, 1 included, gives
                    // 2. Minimum length falls back to 1 and goes to parameter 510.
                    case 23:
                        symbol.add(CDSymbology.CDSymbologyType.iata2of5);
                        IATA2Of5 iata2Of5 = new IATA2Of5();
                        if (updateSharedPrefs == true) {
                            int iata2of5EnableValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_Iata2Of5_Enable");
                            int enable = (iata2of5EnableValue == 1) ? 1 : 0;
                            iata2Of5.nativeLib.CRD_Set(1, 163, enable);

                            int iata2of5MinimunLengthValue = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE)
                                    .getInt("CDSDK_SYM_Iata2Of5_MinimunLength", 1);
                            iata2Of5.nativeLib.CRD_Set(1, 510, iata2of5MinimunLengthValue);

                            int iata2of5ChecksumValue = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE)
                                    .getInt("CDSDK_SYM_Iata2Of5_Checksum", 0);
                            int checksumType = 2;
                            switch (iata2of5ChecksumValue) {
                                case 0:
                                    checksumType = 1;
                                    break;
                                case 2:
                                    checksumType = 3;
                                    break;
                                default:
                                    break;
                            }
                            iata2Of5.nativeLib.CRD_Set(1, 515, KeyCommand$EnumUnboxingSharedUtility.ordinal(checksumType));
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Iata2Of5_Enable");
                            iata2Of5.nativeLib.CRD_Set(1, 163, 0);
                            PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_Iata2Of5_MinimunLength");
                            iata2Of5.nativeLib.CRD_Set(1, 510, 1);
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_Iata2Of5_Checksum");
                            iata2Of5.nativeLib.CRD_Set(1, 515, 0);
                        }
                        break;
                    // Canada Post follows the single enable-flag pattern on parameter 164.
                    case 24:
                        symbol.add(CDSymbology.CDSymbologyType.canadaPost);
                        CanadaPost canadaPost = new CanadaPost();
                        if (updateSharedPrefs == true) {
                            int canadaPostValue = PrefUtil.getStoredSettingsFromPreferencesInt(context, 0, "CDSDK_SYM_CanadaPost_Enable");
                            int enable = (canadaPostValue == 1) ? 1 : 0;
                            canadaPost.nativeLib.CRD_Set(1, 164, enable);
                        } else {
                            PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_CanadaPost_Enable");
                            canadaPost.nativeLib.CRD_Set(1, 164, 0);
                        }
                        break;
                    // Records the bc412 type only; no native parameter is set for this bit.
                    case 25:
                        symbol.add(CDSymbology.CDSymbologyType.bc412);
                        break;
                    // Bit 26 is matched but does nothing.
                    case 26:
                        break;
                }
            }
        }
        // A new set is built on each call. Calling this twice with the same mask gives equal sets
        // but sends every setting to native twice.
        return symbol;
    }
}
