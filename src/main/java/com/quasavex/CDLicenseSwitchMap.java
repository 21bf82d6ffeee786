/*
 * Builds four int tables once at class load, each mapping an index to a case number; any slot not
 * assigned keeps 0. Each write sits in its own NoSuchFieldError catch, so an error in one write
 * leaves the others set.
 */
package com.quasavex;

import androidx.compose.foundation.text.KeyCommand$EnumUnboxingSharedUtility;

public abstract class CDLicenseSwitchMap {
    /**
     * Index k holds k + 1, so index 0 gives 1 and index 4 gives 5; the length comes from
     * values(5), and each write assumes that many slots exist, since an
     * ArrayIndexOutOfBoundsException is not caught here.
     */
    public static final int[] statusMapFive = new int[KeyCommand$EnumUnboxingSharedUtility.values(5).length];
    public static final int[] statusMapThree;
    public static final int[] statusMapSeven;
    public static final int[] statusMapFiveAlt;

    static {
        try {
            statusMapFive[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            statusMapFive[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            statusMapFive[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            statusMapFive[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            statusMapFive[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        // Maps indexes 0 to 2 onto 1, 2 and 3.
        statusMapThree = new int[KeyCommand$EnumUnboxingSharedUtility.values(3).length];

        try {
            statusMapThree[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            statusMapThree[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            statusMapThree[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        // Maps indexes 0 to 6 onto 1 through 7.
        statusMapSeven = new int[KeyCommand$EnumUnboxingSharedUtility.values(7).length];

        try {
            statusMapSeven[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            statusMapSeven[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            statusMapSeven[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            statusMapSeven[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            statusMapSeven[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            statusMapSeven[5] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            statusMapSeven[6] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        // Permuted table: index 2 gives 1, index 0 gives 2, index 1 gives 3, while indexes 3 and 4
        // give 4 and 5.
        statusMapFiveAlt = new int[KeyCommand$EnumUnboxingSharedUtility.values(5).length];

        try {
            statusMapFiveAlt[2] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            statusMapFiveAlt[0] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            statusMapFiveAlt[1] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            statusMapFiveAlt[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            statusMapFiveAlt[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }

    }
}
