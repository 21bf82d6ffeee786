package com.quasavex;

/**
 * Names of the torch settings that CDCamera.torch holds as ints (CameraApi.LED_FORCE_OFF and
 * LED_FORCE_ON).
 */
public final class CDCamera$CDTorch$EnumUnboxingLocalUtility {

    public static String stringValueOf(int i) {
        return i != CameraApi.LED_FORCE_OFF ? i != CameraApi.LED_FORCE_ON ? "null" : "LED_FORCE_ON" : "LED_FORCE_OFF";
    }
}
