/*
 * Builds four int tables at class load that turn an index into a case number for switch
 * statements; CDPerformanceFeatures reads parsingMap and verificationMap. Slots never assigned
 * stay 0, which the switches in CDPerformanceFeatures send to their default branch.
 */
package com.quasavex;

import androidx.compose.foundation.text.KeyCommand$EnumUnboxingSharedUtility;

public abstract class CDPerformanceSwitchMap {
    /**
     * Index k holds k + 1 for indexes 0 to 4.
     */
    public static final int[] validationMap = new int[KeyCommand$EnumUnboxingSharedUtility.values(5).length];
    public static final int[] parsingMap;
    public static final int[] $SwitchMap$com$quasavex$CDPerformanceFeatures$CDPerformanceType;
    public static final int[] verificationMap;

    static {
        try {
            validationMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            validationMap[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            validationMap[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            validationMap[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            validationMap[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        // Not in order: indexes 0, 1, 3 and 4 give 1, 2, 3 and 4, index 6 gives 5, index 5 gives
        // 6, and index 2 gives 7; so ordinal 2 picks setDataParsing's case 7.
        parsingMap = new int[KeyCommand$EnumUnboxingSharedUtility.values(7).length];

        try {
            parsingMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            parsingMap[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            parsingMap[3] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            parsingMap[4] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            parsingMap[6] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            parsingMap[5] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            parsingMap[2] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        // Sized by CDPerformanceType's eight constants but filled only for ordinals 0 to 6 with 1
        // to 7, so verifier, at ordinal 7, keeps 0; dpm, at ordinal 3, gives 4.
        $SwitchMap$com$quasavex$CDPerformanceFeatures$CDPerformanceType =
                new int[CDPerformanceFeatures.CDPerformanceType.values().length];

        try {
            $SwitchMap$com$quasavex$CDPerformanceFeatures$CDPerformanceType[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$quasavex$CDPerformanceFeatures$CDPerformanceType[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$quasavex$CDPerformanceFeatures$CDPerformanceType[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$quasavex$CDPerformanceFeatures$CDPerformanceType[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$quasavex$CDPerformanceFeatures$CDPerformanceType[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$quasavex$CDPerformanceFeatures$CDPerformanceType[5] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$quasavex$CDPerformanceFeatures$CDPerformanceType[6] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        // Indexes 0, 1 and 2 give 1, 2 and 3; in getVerification, 2 means "ISO15415", 3 means
        // "AIMDPM", and 1 means "NONE".
        verificationMap =
                new int[KeyCommand$EnumUnboxingSharedUtility.values(3).length];

        try {
            verificationMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            verificationMap[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            verificationMap[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }

    }
}
