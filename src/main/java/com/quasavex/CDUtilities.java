/*
 * Static helpers for decoder settings and data conversion. They cover big-endian byte-to-int
 * packing, camera preview size selection and rotation, lookups from enum-style int values to
 * resolutions and mode names, quote-aware character search, and a large dispatcher that turns
 * numeric setting codes into native calls. Both lookups turn an int into an ordinal with
 * KeyCommand$EnumUnboxingSharedUtility.ordinal and then read a case label from a table in
 * SwitchMaps, so the ordinal order and those tables must stay in step. applySymbologyConfig can
 * persist each setting through PrefUtil before passing it to the shared NativeLib object, and it
 * calls dotPeenModeName to build the string it stores for dot-peen codes.
 */
package com.quasavex;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.foundation.text.KeyCommand$EnumUnboxingSharedUtility;

import com.quasavex.utils.PrefUtil;
import com.quasavex.utils.Size;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract and made only of static members, so it is used as a namespace rather than instantiated.
 */
public abstract class CDUtilities {

    static {
        new File(Environment.getExternalStorageDirectory() + "/LicenseFile.v2c");
    }

    /**
     * Combines four bytes into one int, big-endian: first becomes the top byte and fourth the
     * bottom, so 0x12, 0x34, 0x56, 0x78 give 0x12345678.
     */
    public static int bytesToInt(byte first, byte second, byte third, byte fourth) {
        // Each byte is promoted to a sign-extended int before shifting, so the masks keep only its
        // eight bits. Without them, a fourth byte of (byte) 0x80 would become 0xFFFFFF80 and set
        // every upper bit. A first byte of 0x80 or more still gives a negative result, because it
        // lands in the sign bit.
        return (first << 24) & 0xff000000 | (second << 16) & 0xff0000 |
               (third << 8) & 0xff00 | (fourth & 0xff);
    }

    /**
     * Maps a resolution value to pixel dimensions, width first. The int becomes an ordinal, and
     * SwitchMaps.resolutionMap turns that into a case label, so ordinals 0 to 3 give 3840x2160,
     * 1920x1080, 1280x720 and 640x360 in that order.
     */
    public static Size getResolutionSize(int resolution) {
        // A table entry left at its default of 0 matches no case and reaches the default branch.
        // An ordinal at or beyond the table length throws ArrayIndexOutOfBoundsException here
        // instead of being logged.
        switch (SwitchMaps.resolutionMap[KeyCommand$EnumUnboxingSharedUtility.ordinal(resolution)]) {
        case 1:
            return new Size(3840, 2160);
        case 2:
            return new Size(1920, 1080);
        case 3:
            return new Size(1280, 720);
        case 4:
            return new Size(640, 360);
        default:
            // Unknown values are logged under the CDDecoder tag, using the value's string form,
            // rather than thrown. The caller receives a 0x0 Size and has to treat zero dimensions
            // as "no resolution".
            Log.e("CDDecoder", "Unknown value for resolution: "
                    .concat(CDCamera$CDResolution$EnumUnboxingLocalUtility.stringValueOf(resolution)));
            return new Size(0, 0);
        }
    }

    /**
     * Picks the supported preview size closest to the requested size, measured
     * as the sum of the absolute width and height differences.
     * <p>
     * Returns {@code null} if {@code camera} is {@code null} or if it reports
     * no supported preview sizes.
     *
     * @param camera      The {@code Camera} handle used to grab the camera
     *                    parameters and find the supported preview sizes.
     * @param width       The requested width.
     * @param height      The requested height.
     */
    @Nullable
    public static Size getOptimalPreviewSize(@Nullable Camera camera,
                                             int width, int height)
    {
        // Checked first because getParameters would otherwise throw NullPointerException on a null
        // handle.
        if (camera == null) {
            return null;
        }

        // Stays null only until the first loop pass, as the guard below ensures at least one size
        // is examined.
        Camera.Size result = null;

        // Holds the smallest width-plus-height distance seen so far, not an aspect-ratio
        // difference. Starting at Double.MAX_VALUE guarantees the first size's finite distance is
        // accepted, so result is set on the first pass.
        double minimumAspectDifference = Double.MAX_VALUE;
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

        // Without this guard, an empty list would leave result null, and the final dereference
        // would throw NullPointerException.
        if (sizes == null || sizes.size() == 0) {
            return null;
        }

        // Example: for a request of 1280x720 with sizes 1920x1080, 1280x960 and 1024x768, the
        // distances are 640+360=1000, 0+240=240 and 256+48=304, so 1280x960 is chosen. A size with
        // a different aspect ratio can therefore win over one whose ratio matches.
        for (Camera.Size size : sizes) {
            int w = size.width;
            double dh = Math.abs(size.height - height);
            double dw = Math.abs(size.width - width);
            double difference = dh + dw;
            // Strict less-than keeps the earliest size on ties, so the order of the camera's list
            // decides between equally close sizes.
            if (difference < minimumAspectDifference) {
                result = size;
                minimumAspectDifference = difference;
            }
        }
        // Converts the chosen Camera.Size into the package's own Size type; result cannot be null
        // here because the list held at least one entry.
        return new Size(result.width, result.height);
    }

    /**
     * Returns the size as it appears after the orientation's rotation: quarter turns swap width
     * and height, and other angles keep them. For 1920x1080 at 270 degrees, the result is
     * 1080x1920. A null size returns null before the orientation is read at all.
     */
    @Nullable
    public static Size rotateSize(@Nullable Size size,
        @NonNull OrientationSource orientation)
    {
        if (size == null) {
            return null;
        }

        int degrees = orientation.getRotationDegrees();
        int h = size.height;
        int w = size.width;
        // Only exact matches count, so 0, 180, -90 and 450 all leave the dimensions as they are;
        // an angle must already be one of 90 or 270 to be treated as a quarter turn.
        if (degrees == 90 || degrees == 270) {
            int t = h;
            h = w;
            w = t;
        }
        // A new object is returned even when nothing was swapped, so the caller never gets back
        // the instance it passed in.
        return new Size(w,h);
    }

    /**
     * Returns the name string for a dot-peen mode value. The value becomes an ordinal, and
     * SwitchMaps.dotPeenModeMap turns that into a label. Ordinals 1 to 4 map to labels 1 to 4 and
     * their four names, while ordinal 0 maps to label 5, which has no case, so it keeps the
     * default name.
     */
    public static String dotPeenModeName(int mode) {
        // Default result for every label without a case, including label 5 and the 0 found in any
        // table slot never filled in.
        String dotpeenModeName = "disable";
        switch (SwitchMaps.dotPeenModeMap[KeyCommand$EnumUnboxingSharedUtility.ordinal(mode)]) {
        case 1:
            dotpeenModeName = "dotPeenDarkOnLight";
            break;
        case 2:
            dotpeenModeName = "dotPeenLightOnDark";
            break;
        case 3:
            dotpeenModeName = "laserChemEtch";
            break;
        // Being the last case, it needs no break; a case added after it would require one here, or
        // this case would fall through and overwrite the name.
        case 4:
            dotpeenModeName = "dotpeenAndEtch";
        }
        return dotpeenModeName;
    }

    /**
     * Decodes the bytes with the charset registered under the name ASCII, one char per byte. A
     * null array is not checked and makes the String constructor throw.
     */
    public static String bytesToAsciiString(byte[] data) {
        try {
            return new String(data, "ASCII");
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }

    /**
     * Packs chars into a direct ByteBuffer, one byte per char, keeping only the low eight bits of
     * each. 'A' (0x0041) becomes 0x41, and a char of 0x0141 also becomes 0x41, so characters above
     * 0xFF are altered, not rejected. An empty array yields an empty buffer.
     */
    public static ByteBuffer toDirectByteBuffer(char[] charArray) {
        int length = charArray.length;
        byte[] bytesArray = new byte[length];
        for (int i = 0; i < length; i++) {
            bytesArray[i] = (byte) charArray[i];
        }
        // allocateDirect keeps the storage outside the Java heap, where native code can reach it
        // by address. Its capacity is exactly one byte per input char, so put cannot overflow.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(bytesArray.length);
        // put advances the position to the end, so the rewind that follows is what lets a reader
        // see the bytes; without it, remaining() would be 0. Casting to Buffer binds the call to
        // Buffer.rewind, which exists on every runtime, rather than to the ByteBuffer override
        // added in later Java versions.
        byteBuffer.put(bytesArray);
        ((Buffer) byteBuffer).rewind();
        return byteBuffer;
    }


    /**
     * Identify all of the unquoted instances of a given character in a
     * single-line text string.
     *
     * @param string A non-{@code NULL} string (potentially empty) in which
     *               unquoted instances of the requested character will be
     *               identified.
     * @param ch     The character to find (i.e. instances of {@code '}
     *               will find and identify all unquoted apostrophes in the
     *               string {@code string}).
     */
    public static ArrayList<Integer> findUnquotedIndexes(String string, char ch) {
        // Each double quote toggles the in-quotes flag, so text between a pair of quotes is
        // skipped. There is no escape handling, and an unbalanced quote makes every later
        // character count as quoted. For x,"a,b",y with ch set to a comma, the result is [1, 7];
        // an empty string gives an empty list.
        char[] chars = string.toCharArray();
        ArrayList<Integer> symbologiesList = new ArrayList<>();
        // Used as a boolean: 1 while inside quotes, 0 outside.
        int athreadInMidOfQuotes = 0;

        for (int i = 0; i < chars.length; i++) {
            // The toggle runs before the match test, so when ch is itself the double quote, an
            // opening quote is not recorded but a closing one is. For a"b"c, the result is [3].
            if (chars[i] == '\"') {
                if (athreadInMidOfQuotes == 1) {
                    athreadInMidOfQuotes = 0;
                } else {
                    athreadInMidOfQuotes = 1;
                }
            }
            if (chars[i] == ch && athreadInMidOfQuotes == 0) {
                // Indexes are appended in increasing order and are char positions in the same
                // string, so they can be passed straight to substring or charAt.
                symbologiesList.add(i);
            }
        }
        return symbologiesList;
    }

    /**
     * Changes symbologies' configuration.
     *
     * @param execute the value to apply; for on/off settings 1 means enabled
     * @param option  1 to also store the value in the preferences
     * @param context context used to access the preferences
     * @param cmd     the numeric setting code
     */
    public static void applySymbologyConfig(int execute, int option, Context context, String cmd) {
        // val keeps the raw value for numeric settings, while isEnable collapses it to 1 only for
        // exactly 1, so 0, 2 and -1 all give 0. The context is read only in branches where option
        // is 1.
        int val = execute;
        int isEnable;
        if (execute == 1) {
            isEnable = 1;
        } else {
            isEnable = 0;
        }
        // Logged before any work, with cmd and the raw value, for every call, including codes that
        // match no case.
        Log.i("Config Barcode:", cmd + " : " + val);
        // Fetched before the switch, so the shared object is obtained even when cmd matches
        // nothing.
        NativeLib natLib = NativeLib.getSharedObject();

        // Case labels are compared as exact strings, so " 100" or "0100" match nothing, and the
        // call then only logs. A null cmd throws NullPointerException at this switch. Inside every
        // case, Integer.parseInt(cmd) reads back the same number as the label, and every native
        // call passes 1 as its first argument.
        switch (cmd) {
            // Most codes follow this on/off pattern. With option 1, the preference receives
            // isEnable first, and then the native call receives 1 when val is exactly 1 and 0
            // otherwise. So val 2 both stores and sends 0, and option 0 sends the same native
            // value without touching preferences.
            case "100":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_GoCode_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "101":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_DataMatrix_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "102":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_QR_ENABLE");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "103":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Aztec_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "104":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_MaxiCode_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "105":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_PDF417_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "106":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_MicroPDF417_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "107":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_CompositeCode_ComponentAEnable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "108":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_CompositeCode_ComponentBEnable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "109":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_CompositeCode_ComponentCEnable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "110":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Code128_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "111":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Code39_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "112":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Code93_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "113":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Interleaved2Of5_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "114":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Codabar_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "115":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_UPCA_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "116":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_UPCE_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "117":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_EAN13_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "118":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_EAN8_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "119":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_GS1DataBar14_OmniTruncatedDecoding");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "120":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_GS1DataBar14_StackedDecoding");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "121":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_GS1DataBar14_LimitedDecoding");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "122":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_GS1DataBar14_ExpandedDecoding");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "123":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_GS1DataBar14_ExpandedStackDecoding");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "127":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_HanXin_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "128":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_MicroQR_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "129":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_QR_Model1");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "130":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_GridMatrix_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "133":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_DotCode_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;

            case "140":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Code11_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "141":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Code32_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "142":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Plessey_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;

            case "143":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_MSIPlessey_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "144":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Telepen_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "145":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Trioptic_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            // Whatever val is, this code stores 0 and sends 0, so it can only be switched off
            // through this method. option decides only whether the preference is written as well.
            case "146":
                if (option == 1) {
                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_PharmaCode_Enable");
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            // Back to the on/off pattern for the codes up to 164, each with its own preference
            // key.
            case "147":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Matrix2Of5_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "148":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Straight2Of5_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "149":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Code49_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "151":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_CodaBlock_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "152":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_HongKong2Of5_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "153":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_USPSPostnet_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "154":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_USPSPlanet_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "155":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_USPSIntelligentMail_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "156":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_UPU_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "157":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_AustraliaPost_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "158":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_DutchPost_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "159":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_JapanPost_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;

            case "160":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_RoyalMail_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "161":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_KoreaPost_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "162":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_NEC2Of5_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "163":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Iata2Of5_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;

            case "164":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_CanadaPost_Enable");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            // Forced off like code 146: val is ignored, and both the preference and the native
            // value are 0.
            case "165":
                if (option == 1) {
                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_BC412_Enable");
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            // Numeric pattern: val is stored and sent unchanged with no range check here, so 3 or
            // -1 reach the native layer as given.
            case "200":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_Code39_Checksum");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            // Same raw-value handling as code 200, under this symbology's checksum key.
            case "201":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(
                            context, val, "CDSDK_SYM_Interleaved2Of5_Checksum");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            // Same raw-value handling as code 200; only the key differs.
            case "202":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_Codabar_Checksum");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;

            // On/off setting. isEnable is derived again inside the option branch by the same rule
            // used at the top, so the stored value is 1 only for val 1.
            case "203":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Code39_FullASCII");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "204":
                // Odd values are stored as 8.
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(
                            context, val % 2 == 0 ? val : 8, "CDSDK_SYM_Interleaved2Of5_LengthPlusQuietZone");
                // The native layer still receives the raw value: val 6 stores and sends 6, while
                // val 7 stores 8 but sends 7. A negative odd value such as -3 also stores 8,
                // because -3 % 2 is -1, not 0.
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            // On/off pattern, with the stored and sent values both 1 only when val is 1.
            case "207":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_UPCE_Expansion");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            // Polarity here is numeric, stored and sent as given, unlike code 218 below, which
            // collapses its value to 0 or 1.
            case "209":
                if (option == 1) {
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_DataMatrix_Polarity");
                }
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            // Mirror setting passed as a raw number, like the polarity codes around it.
            case "210":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_QR_Mirror");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            case "211":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_Aztec_Polarity");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;

            case "212":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_GoCode_Polarity");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            // Raw-value codes continue through 215; none of them maps val through isEnable.
            case "214":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_GridMatrix_Polarity");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            case "215":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_DotCode_Polarity");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            // From here through code 225, the mirror, polarity and rectangle options follow the
            // on/off pattern, so only val 1 enables them.
            case "217":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(
                            context, isEnable, "CDSDK_SYM_DataMatrix_Mirror");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "218":
                if (option == 1) PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_QR_Polarity");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "219":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Aztec_MirrorDecoding");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;

            case "222":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_GridMatrix_MirrorDecoding");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "223":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_DotCode_MirrorDecoding");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "225":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_DataMatrix_RectDecoding");
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            // Checksum codes 239 and 241 take raw values again, stored and sent unchanged.
            case "239":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_Code11_Checksum");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            case "241":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_MSIPlessey_Checksum");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            // On/off setting with isEnable recomputed inside the option branch, giving the same 0
            // or 1 as at the top.
            case "242":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_MSIPlessey_StripChecksum");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            // Codes 243 to 246 store and send bar counts and value limits unchanged. Nothing here
            // keeps a minimum at or below its maximum, so inconsistent pairs reach both the
            // preferences and the native layer.
            case "243":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_PharmaCode_MinimumBars");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            case "244":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_PharmaCode_MaximumBars");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            case "245":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_PharmaCode_MinimumValue");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            case "246":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_PharmaCode_MaximumValue");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;

            // Forced off like codes 146 and 165: both the stored and the native value are 0
            // whatever val holds.
            case "247":
                if (option == 1) {
                    PrefUtil.storeSettingsToPreferences(context, 0, "CDSDK_SYM_PharmaCode_ReverseDecoding");
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            // Codes 249 to 260 are all on/off settings for stripping, converting and check-digit
            // options, each written under its own key.
            case "249":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Code11_StripChecksum");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "250":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_UPCA_ConvertToEAN13");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "251":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_EAN8_ConvertToEAN13");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "254":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_UPCA_StripUPCASysNumberDigit");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "255":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_UPCE_StripUPCESysNumberDigit");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "256":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_UPCA_StripCheckDigit");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "257":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_UPCE_StripCheckDigit");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "258":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_EAN13_StripCheckDigit");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "259":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_EAN8_StripCheckDigit");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "260":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Codabar_StripStartStopChar");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "261":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Code39_StripStartStopChar");
                }
                // The native flag is the inverse of the stored value here.
                if (val == 1) {
                    // Example: val 1 stores 1 and sends 0, and val 0 stores 0 and sends 1. Val 2
                    // stores 0 yet sends 1, because any value other than 1 takes the else branch.
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                }
                break;

            // Same inversion and example values as code 261, under this symbology's own preference
            // key.
            case "262":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_Trioptic_StripStartStopChar");
                }
                // The native flag is the inverse of the stored value here.
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                }
                break;
            // Stores the isEnable computed at the top of the method, which follows the same rule
            // as the recomputed value in neighbouring cases.
            case "271":
                if (option == 1) {
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_BC412_ReverseDecoding");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            // Codes 278 to 296 are on/off supplement, spacing and partial-decode options. Each
            // writes its own key, so enabling one symbology's supplement leaves the others
            // unchanged.
            case "278":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_UPCA_Supplement2Digit");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "279":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_UPCE_Supplement2Digit");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "280":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_EAN13_Supplement2Digit");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "281":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_EAN8_Supplement2Digit");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "282":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_UPCA_Supplement5Digit");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "283":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_UPCE_Supplement5Digit");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "284":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_EAN13_Supplement5Digit");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "285":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_EAN8_Supplement5Digit");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "286":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(
                            context, isEnable, "CDSDK_SYM_UPCA_SupplementAddSpace");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "287":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(
                            context, isEnable, "CDSDK_SYM_UPCE_SupplementAddSpace");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "288":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(
                            context, isEnable, "CDSDK_SYM_EAN13_SupplementAddSpace");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "289":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(context, isEnable, "CDSDK_SYM_EAN8_SupplementAddSpace");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "290":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(
                            context, isEnable, "CDSDK_SYM_UPCA_SupplementRequired");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "291":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(
                            context, isEnable, "CDSDK_SYM_UPCE_SupplementRequired");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "292":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(
                            context, isEnable, "CDSDK_SYM_EAN13_SupplementRequired");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "293":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(
                            context, isEnable, "CDSDK_SYM_EAN8_SupplementRequired");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            case "296":
                if (option == 1) {
                    isEnable = val == 1 ? 1 : 0;
                    PrefUtil.storeSettingsToPreferences(
                            context, isEnable, "CDSDK_SYM_Interleaved2Of5_RejectPartialDecode");
                }
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            // Codes 359 to 362 share the preference key CDSDK_PERF_DPM and use the
            // storeSettingsToPreferences overload that takes the key before a string value. Each
            // stores the name dotPeenModeName returns for its own mode number when val is 1, and
            // for mode 1 otherwise. Because they share one key, the latest call decides what is
            // stored, while each native code is set independently.
            case "359":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(
                            context,
                                "CDSDK_PERF_DPM",
                                val == 1 ?
                                    CDUtilities.dotPeenModeName(2) :
                                    CDUtilities.dotPeenModeName(1));
                // The native value follows the usual on/off rule; only the stored preference is a
                // mode name rather than a number.
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            // Same as code 359, but the enabled branch stores the name for mode number 3.
            case "360":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(
                            context,
                                "CDSDK_PERF_DPM",
                                val == 1 ?
                                    CDUtilities.dotPeenModeName(3) :
                                    CDUtilities.dotPeenModeName(1));
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            // Same as code 359, but the enabled branch stores the name for mode number 4.
            case "361":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(
                            context,
                                "CDSDK_PERF_DPM",
                                val == 1 ?
                                    CDUtilities.dotPeenModeName(4) :
                                    CDUtilities.dotPeenModeName(1));
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            // Same as code 359, but the enabled branch stores the name for mode number 5.
            case "362":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(
                            context,
                                "CDSDK_PERF_DPM",
                                val == 1 ?
                                    CDUtilities.dotPeenModeName(5) :
                                    CDUtilities.dotPeenModeName(1));
                if (val == 1) {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                } else {
                    natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                }
                break;
            // Minimum lengths are stored and sent unchanged, so 0 or negative values are passed
            // through as well.
            case "500":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(
                            context, val, "CDSDK_SYM_Code39_MinimumLength");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            case "501":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_Codabar_MinimunLength");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            case "502":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(
                            context, val, "CDSDK_SYM_Code128_MinimumLength");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            case "503":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_Code93_MinimumLength");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            case "510":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_Iata2Of5_MinimunLength");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            case "511":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(
                            context, val, "CDSDK_SYM_MSIPlessey_MinimumLength");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            // Codes 514 to 518 follow the length codes but are checksum settings, handled the same
            // raw-value way.
            case "514":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(
                            context, val, "CDSDK_SYM_Straight2Of5_Checksum");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            case "515":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_Iata2Of5_Checksum");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            case "516":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_Matrix2Of5_Checksum");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            case "517":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_NEC2Of5_Checksum");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            case "518":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "CDSDK_SYM_HongKong2Of5_Checksum");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
            // Plain on/off setting; the single-line if and else behave the same as the braced form
            // in the other cases.
            case "810":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, isEnable,
                            "CDSDK_PERF_DataFormatting_Enable");
                if (val == 1) natLib.CRD_Set(1, Integer.parseInt(cmd), 1);
                else natLib.CRD_Set(1, Integer.parseInt(cmd), 0);
                break;
            // Raw value, like the numeric codes. Its preference key is all lower case, so code
            // reading it back must use that exact spelling. No default branch follows, so any
            // other code leaves both the preferences and the native layer untouched.
            case "811":
                if (option == 1)
                    PrefUtil.storeSettingsToPreferences(context, val, "cdsdk_format_output_option_validation");
                natLib.CRD_Set(1, Integer.parseInt(cmd), val);
                break;
        }
    }
}
