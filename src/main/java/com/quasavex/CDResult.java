package com.quasavex;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * One decode outcome: status 1 decoded, 2 nothing found, 4 to 6 native errors, 7 a configuration
 * code applied, 8 a configuration code not understood.
 */
public final class CDResult {
    public int status;
    public String barcodeData;
    public byte[] rawData;
    public String symbology;
    public CDSymbology.CDSymbologyType rawSymbology;
    public ArrayList<PointF> barcodeCoordinates;

    /**
     * Verification grades of a decoded code, in the order of native properties 470 to 483.
     */
    public static final class CDVerification {
        public final int[] grades;

        public CDVerification(int grade470, int grade471, int grade472, int grade473, int grade474,
                              int grade475, int grade476, int grade477, int grade478, int grade479,
                              int grade480, int grade481, int grade482, int grade483) {
            grades = new int[] {grade470, grade471, grade472, grade473, grade474, grade475, grade476,
                    grade477, grade478, grade479, grade480, grade481, grade482, grade483};
        }
    }
}
