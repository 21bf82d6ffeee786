/*
 * Applies performance options: each setter saves the choice to preferences through PrefUtil and
 * pushes matching numeric settings and text buffers to the native library through CRD_Set. One
 * shared instance, made by shared, holds the context, the native library handle and the direct
 * buffers last passed to native code. getVerification reads back a stored verification name and
 * turns it into a type number, and the nested enum's order supplies indexes used by
 * CDPerformanceSwitchMap.
 */
package com.quasavex;

import android.content.Context;
import android.text.TextUtils;

import androidx.compose.foundation.text.KeyCommand$EnumUnboxingSharedUtility;

import com.quasavex.utils.PrefUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class CDPerformanceFeatures {
    public static CDPerformanceFeatures sharedInstance = null;
    public NativeLib nativeLib;
    public int mode;
    public Context context;
    /**
     * Each buffer field keeps the last direct buffer passed to CRD_Set for its setting; a new call
     * replaces it with a fresh buffer.
     */
    public ByteBuffer M_pszFormatString;
    public ByteBuffer M_pszDataParsingString;
    public ByteBuffer M_pszDataParsingAltString;
    public ByteBuffer M_pszStrMatchReplaceString;
    public ByteBuffer M_pszGS1ParsingString;
    public ByteBuffer M_pszUDIParsingString;
    public ByteBuffer M_pszISOParsingString;

    /**
     * The first call fixes the context; later calls return the same instance whatever context they
     * pass. A new instance has no native library yet, so it always takes NativeLib's shared
     * object.
     */
    public static CDPerformanceFeatures shared(Context context) {
        if (sharedInstance == null) {
            CDPerformanceFeatures ft = new CDPerformanceFeatures();
            ft.mode = 0;
            ft.context = context;
            if (ft.nativeLib == null) {
                ft.nativeLib = NativeLib.getSharedObject();
            }

            CDPerformanceFeatures.sharedInstance = ft;
        }

        return sharedInstance;
    }

    /**
     * Sets settings 359 through 362 to 0, each through CRD_Set with first argument 1.
     */
    public final void resetFlags() {
        this.nativeLib.CRD_Set(1, 359, 0);
        this.nativeLib.CRD_Set(1, 360, 0);
        this.nativeLib.CRD_Set(1, 361, 0);
        this.nativeLib.CRD_Set(1, 362, 0);
    }

    public final int getVerification() {
        String verification;
        // Default name comes from verificationMap at ordinal(1): case 2 gives "ISO15415", case 3
        // gives "AIMDPM", anything else "NONE"; a stored preference then overrides it.
        switch (CDPerformanceSwitchMap.verificationMap[KeyCommand$EnumUnboxingSharedUtility.ordinal(1)]) {
            case 2:
                verification = "ISO15415";
                break;
            case 3:
                verification = "AIMDPM";
                break;
            default:
                verification = "NONE";
                break;
        }

        verification = PrefUtil.getStoredSettingsFromPreferencesString(this.context, "CDSDK_PERF_VERIFICATION", verification);
        int verificationIndex = -1;
        // Hash-then-equals form of a switch on a string: "NONE" gives index 0, "ISO15415" 1,
        // "AIMDPM" 2, and any other text -1.
        switch (verification.hashCode()) {
            case 2402104:
                if (verification.equals("NONE")) {
                    verificationIndex = 0;
                }
                break;
            case 1333082991:
                if (verification.equals("ISO15415")) {
                    verificationIndex = 1;
                }
                break;
            case 1930673660:
                if (verification.equals("AIMDPM")) {
                    verificationIndex = 2;
                }
                break;
            default:
        }

        // Index 1 returns 2, index 2 returns 3, and 0 or -1 return 1; so a stored "AIMDPM" returns
        // 3 and an unknown name returns 1.
        int verificationType = 1;
        switch (verificationIndex) {
            case 1:
                verificationType = 2;
                break;
            case 2:
                verificationType = 3;
                break;
            default:
                break;
        }

        return verificationType;
    }

    /**
     * Enables formatting only when the trimmed text is longer than one character: "AB" enables it,
     * while null, "   " or " A " disables it and stores an empty string.
     */
    public final void setDataFormatting(String pszFormatString) {
        if (pszFormatString != null && !pszFormatString.trim().equals("") && pszFormatString.trim().length() > 1) {
            PrefUtil.storeSettingsToPreferences(this.context, 1, "CDSDK_PERF_DataFormatting_Enable");
            PrefUtil.storeSettingsToPreferences(this.context, "CDSDK_PERF_DataFormatting_String", pszFormatString);
            // Setting 810 gets 1 here and 0 in the disabled branch; the text buffer itself goes to
            // setting 804.
            this.nativeLib.CRD_Set(1, 810, 1);
            ByteBuffer bbSettingStr = CDUtilities.toDirectByteBuffer(pszFormatString.toCharArray());
            // Copies the converted characters into a new direct buffer of the same capacity; flip
            // then sets the limit to the bytes written and the position to 0, so reading starts at
            // the first byte.
            this.M_pszFormatString = ByteBuffer.allocateDirect(bbSettingStr.capacity());
            this.M_pszFormatString.put(bbSettingStr);
            ((Buffer) this.M_pszFormatString).flip();
            // Afterwards clear resets position and limit without erasing bytes, and the field
            // still references the buffer.
            this.nativeLib.CRD_Set(1, 804, this.M_pszFormatString);
            ((Buffer) this.M_pszFormatString).clear();
        } else {
            // Disabling stores flag 0 and an empty string and sets 810 to 0, leaving any earlier
            // buffer field as it was.
            PrefUtil.storeSettingsToPreferences(this.context, 0, "CDSDK_PERF_DataFormatting_Enable");
            PrefUtil.storeSettingsToPreferences(this.context, "CDSDK_PERF_DataFormatting_String", "");
            this.nativeLib.CRD_Set(1, 810, 0);
        }

    }

    /**
     * Picks a mode from parsingMap[ordinal(iParsingEnable)]; each mode saves an option number and
     * the text under its own key, sets 811 to that option, and passes the buffer to one of
     * settings 803 to 808.
     */
    public final void setDataParsing(int iParsingEnable, String pszParsingString) {
        // TextUtils.isEmpty also covers null, so a null string becomes "" before toCharArray.
        if (TextUtils.isEmpty(pszParsingString)) {
            pszParsingString = "";
        }

        // Built before the switch, even for the default mode, which never uses it.
        ByteBuffer bbSettingStr = CDUtilities.toDirectByteBuffer(pszParsingString.toCharArray());
        switch (CDPerformanceSwitchMap.parsingMap[KeyCommand$EnumUnboxingSharedUtility.ordinal(iParsingEnable)]) {
            // parsingMap[0] is 1, which no case handles, so that ordinal lands here: option 0 is
            // saved, 811 is set to 0, and the text is neither stored nor passed on.
            default:
                PrefUtil.storeSettingsToPreferences(this.context, 0, "cdsdk_format_output_option_validation");
                this.nativeLib.CRD_Set(1, 811, 0);
                break;
            // Cases 2 and 7 share the DLParsing preference key and setting 803, so whichever runs
            // last wins; they differ in option number, 1 or 2, and in buffer field.
            case 2:
                PrefUtil.storeSettingsToPreferences(this.context, 1, "cdsdk_format_output_option_validation");
                PrefUtil.storeSettingsToPreferences(this.context, "CDSDK_PERF_DataParsing_DLParsing_String", pszParsingString);
                this.M_pszDataParsingString = ByteBuffer.allocateDirect(bbSettingStr.capacity());
                this.M_pszDataParsingString.put(bbSettingStr);
                ((Buffer) this.M_pszDataParsingString).flip();
                this.nativeLib.CRD_Set(1, 811, 1);
                this.nativeLib.CRD_Set(1, 803, this.M_pszDataParsingString);
                ((Buffer) this.M_pszDataParsingString).clear();
                break;
            // Reached through parsingMap[2] = 7, so ordinal 2 selects this alternate mode.
            case 7:
                PrefUtil.storeSettingsToPreferences(this.context, 2, "cdsdk_format_output_option_validation");
                PrefUtil.storeSettingsToPreferences(this.context, "CDSDK_PERF_DataParsing_DLParsing_String", pszParsingString);
                this.M_pszDataParsingAltString = ByteBuffer.allocateDirect(bbSettingStr.capacity());
                this.M_pszDataParsingAltString.put(bbSettingStr);
                ((Buffer) this.M_pszDataParsingAltString).flip();
                this.nativeLib.CRD_Set(1, 811, 2);
                this.nativeLib.CRD_Set(1, 803, this.M_pszDataParsingAltString);
                ((Buffer) this.M_pszDataParsingAltString).clear();
                break;
            case 3:
                PrefUtil.storeSettingsToPreferences(this.context, 4, "cdsdk_format_output_option_validation");
                PrefUtil.storeSettingsToPreferences(this.context, "CDSDK_PERF_StrMatchReplace_String", pszParsingString);
                this.M_pszStrMatchReplaceString = ByteBuffer.allocateDirect(bbSettingStr.capacity());
                this.M_pszStrMatchReplaceString.put(bbSettingStr);
                ((Buffer) this.M_pszStrMatchReplaceString).flip();
                this.nativeLib.CRD_Set(1, 811, 4);
                this.nativeLib.CRD_Set(1, 805, this.M_pszStrMatchReplaceString);
                ((Buffer) this.M_pszStrMatchReplaceString).clear();
                break;
            case 4:
                PrefUtil.storeSettingsToPreferences(this.context, 5, "cdsdk_format_output_option_validation");
                PrefUtil.storeSettingsToPreferences(this.context, "CDSDK_PERF_GS1Parsing_String", pszParsingString);
                this.M_pszGS1ParsingString = ByteBuffer.allocateDirect(bbSettingStr.capacity());
                this.M_pszGS1ParsingString.put(bbSettingStr);
                ((Buffer) this.M_pszGS1ParsingString).flip();
                this.nativeLib.CRD_Set(1, 811, 5);
                this.nativeLib.CRD_Set(1, 806, this.M_pszGS1ParsingString);
                ((Buffer) this.M_pszGS1ParsingString).clear();
                break;
            // Through parsingMap, ordinal 5 reaches this UDI case with option 6, and ordinal 6
            // reaches case 5, the ISO mode with option 7.
            case 6:
                PrefUtil.storeSettingsToPreferences(this.context, 6, "cdsdk_format_output_option_validation");
                PrefUtil.storeSettingsToPreferences(this.context, "CDSDK_PERF_UDIParsing_String", pszParsingString);
                this.M_pszUDIParsingString = ByteBuffer.allocateDirect(bbSettingStr.capacity());
                this.M_pszUDIParsingString.put(bbSettingStr);
                ((Buffer) this.M_pszUDIParsingString).flip();
                this.nativeLib.CRD_Set(1, 811, 6);
                this.nativeLib.CRD_Set(1, 807, this.M_pszUDIParsingString);
                ((Buffer) this.M_pszUDIParsingString).clear();
                break;
            // Last case in the switch, so no break is needed.
            case 5:
                PrefUtil.storeSettingsToPreferences(this.context, 7, "cdsdk_format_output_option_validation");
                PrefUtil.storeSettingsToPreferences(this.context, "CDSDK_PERF_ISOParsing_String", pszParsingString);
                this.M_pszISOParsingString = ByteBuffer.allocateDirect(bbSettingStr.capacity());
                this.M_pszISOParsingString.put(bbSettingStr);
                ((Buffer) this.M_pszISOParsingString).flip();
                this.nativeLib.CRD_Set(1, 811, 7);
                this.nativeLib.CRD_Set(1, 808, this.M_pszISOParsingString);
                ((Buffer) this.M_pszISOParsingString).clear();
        }

    }

    /**
     * Constant order sets each ordinal, which CDPerformanceSwitchMap uses as an array index;
     * inserting or reordering constants shifts that mapping.
     */
    public static enum CDPerformanceType {
        undefined,
        lowContrast,
        multicode,
        dpm,
        dlParsing,
        gs1Parsing,
        udiParsing,
        verifier;

        private CDPerformanceType() {
        }
    }
}
