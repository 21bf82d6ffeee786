package com.quasavex;

/*
 * Stop preview
 */
public final class StopPreviewTask implements Runnable {
    public final CDCamera1 owner;

    public StopPreviewTask(CDCamera1 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Posted to the camera thread so the stop runs there.
        owner.stopCameraPreviewSynchronous2();
    }
}
