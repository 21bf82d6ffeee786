package com.quasavex.utils;

/**
 * A width and height in pixels.
 */
public final class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
