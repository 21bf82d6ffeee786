package com.quasavex;

/*
 * Release camera synchronously
 */
public final class ReleaseCameraTask implements Runnable {
    public final CDCamera1 owner;

    public ReleaseCameraTask(CDCamera1 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs on the camera thread and reopens the cameraLock that releaseCamera closed.
        owner.releaseCameraSynchronous2();
    }
}
