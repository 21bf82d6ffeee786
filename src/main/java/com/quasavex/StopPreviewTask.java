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
        // Posted to the camera thread so the stop runs there. A startPreview that ran after the
        // stop was posted has set previewRunning again, and this stale stop is skipped.
        synchronized (owner.lock) {
            if (!owner.previewRunning) owner.stopCameraPreviewSynchronous2();
        }
    }
}
