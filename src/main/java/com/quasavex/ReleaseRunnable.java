/*
 * Closes the camera device on the camera thread and opens cdCamera.cameraLock again, which
 * releaseCamera closed before posting this; openCamera waits on that lock.
 */
package com.quasavex;

public final class ReleaseRunnable implements Runnable
{
    public final CDCamera2 owner;

    public ReleaseRunnable(CDCamera2 owner0) {
        owner = owner0;
    }

    @Override
    public void run() {
        synchronized(owner) {
            if(owner.cameraDevice != null) {
                owner.cameraDevice.close();
                owner.cameraDevice = null;
                owner.cdCamera.streamConfigMap = null;
            }

            // Always reopened, even with no device, so a waiting openCamera continues.
            owner.cdCamera.cameraLock.open();
        }
    }
}
