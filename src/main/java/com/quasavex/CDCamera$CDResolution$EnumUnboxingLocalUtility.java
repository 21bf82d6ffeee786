package com.quasavex;

/**
 * Names of the camera resolutions that CDCamera.resolution holds as ints (1 to 4).
 */
public final class CDCamera$CDResolution$EnumUnboxingLocalUtility {

    public static String stringValueOf(int i) {
        switch (i) {
            case 1:
                return "res3840x2160";
            case 2:
                return "res1920x1080";
            case 3:
                return "res1280x720";
            case 4:
                return "res640x360";
            default:
                return "null";
        }
    }
}
