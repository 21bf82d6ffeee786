/*
 * Lets stopPreview run stopPreviewSynchronous on the camera thread through
 * decoder.postToCameraThread.
 */
package com.quasavex;

public final class StopPreviewRunnable implements Runnable
{
    public final CDCamera2 owner;

    public StopPreviewRunnable(CDCamera2 owner0) {
        owner = owner0;
    }

    @Override
    public void run() {
        owner.stopPreviewSynchronous();
    }
}
