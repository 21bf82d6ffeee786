package com.quasavex;

/**
 * Tells how far frames must be turned, in degrees (0, 90, 180 or 270), to stand upright on the
 * display.
 */
public interface OrientationSource {
    int getRotationDegrees();
}
