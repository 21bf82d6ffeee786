/*
 * Builds two lookup tables that turn a setting's index into the case numbers used by CDCamera1's
 * switch statements: torch maps index 1 to 1 and index 0 to 2, and focus maps 0, 1 and 2 to 1, 2
 * and 3. Sizes come from KeyCommand$EnumUnboxingSharedUtility.values, and any entry left unset
 * stays 0, which reaches a switch default.
 */
package com.quasavex;

import androidx.compose.foundation.text.KeyCommand$EnumUnboxingSharedUtility;

/*
 * Maps the ordinals of the torch and focus settings to switch cases.
 */
public abstract class CDCamera1SwitchMap {
    public static final int[] torch = new int[KeyCommand$EnumUnboxingSharedUtility.values(2).length];
    public static final int[] focus;

    static {
        try {
            torch[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            torch[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        focus = new int[KeyCommand$EnumUnboxingSharedUtility.values(3).length];
        try {
            focus[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            focus[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            focus[2] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
