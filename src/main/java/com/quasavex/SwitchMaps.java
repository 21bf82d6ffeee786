/*
 * Three int tables, filled once in static initializers, each translate an ordinal into the case
 * label that a switch elsewhere tests. Each table is sized from the number of values its source
 * type reports. Any entry not set below stays 0, which matches no case label and so selects a
 * switch's default path. CDUtilities reads resolutionMap and dotPeenModeMap after converting ints
 * with KeyCommand$EnumUnboxingSharedUtility.ordinal. The catches handle only NoSuchFieldError, so
 * an index outside a table's length would still throw while the class initializes.
 */
package com.quasavex;

import androidx.compose.foundation.text.KeyCommand$EnumUnboxingSharedUtility;

/**
 * Lookup tables translating enum ordinals to switch case labels.
 */
public abstract class SwitchMaps {

    /**
     * Length comes from KeyCommand$EnumUnboxingSharedUtility.values(4) and must be at least 4.
     * Ordinals 0 to 3 map straight to labels 1 to 4, which getResolutionSize turns into sizes from
     * largest to smallest.
     */
    public static final int[] resolutionMap = new int[KeyCommand$EnumUnboxingSharedUtility.values(4).length];
    static {
        try {
            resolutionMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            resolutionMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            resolutionMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            resolutionMap[3] = 4;
        } catch (NoSuchFieldError e) {}
    }
    /**
     * Ordinals 1 to 4 map to labels 1 to 4, while ordinal 0 gets label 5. dotPeenModeName has no
     * case for label 5, so ordinal 0 gives its default name.
     */
    public static final int[] dotPeenModeMap = new int[KeyCommand$EnumUnboxingSharedUtility.values(5).length];
    static {
        try {
            dotPeenModeMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            dotPeenModeMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            dotPeenModeMap[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            dotPeenModeMap[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // Written last, but the order is irrelevant because each index is assigned exactly
            // once.
            dotPeenModeMap[0] = 5;
        } catch (NoSuchFieldError e) {}
    }
    /**
     * Sized from CDSymbology.CDSymbologyType.values() and needs a length above 66. Ordinal 1,
     * ordinals 17 to 24, 27, 28, 35, 39 and 53 to 65, and any ordinal above 66 stay 0, so a switch
     * over this table sends those types to its default branch.
     */
    public static final int[] symbologyTypeMap = new int[CDSymbology.CDSymbologyType.values().length];
    static {
        try {
            symbologyTypeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[5] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[6] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[7] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[8] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[9] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[10] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[11] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[12] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[13] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[14] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[15] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[16] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            // Labels continue without a gap, from 16 to 17, even though ordinals jump from 16 to
            // 25, so from here on a label is not the ordinal plus a fixed offset.
            symbologyTypeMap[25] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[26] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[29] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[30] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[31] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[32] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[33] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[34] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[36] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[37] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[38] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[40] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[41] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[42] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[43] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[44] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[45] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[46] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[47] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[48] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[49] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[50] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[51] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            symbologyTypeMap[52] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            // Largest index written; the highest label, 41, goes to ordinal 66.
            symbologyTypeMap[66] = 41;
        } catch (NoSuchFieldError e) {}
    }
}
