package com.quasavex;

/*
 * Task that triggers an autofocus run.
 */
public final class AutoFocusTask implements Runnable  {
    public final CDCamera1 owner;

    public AutoFocusTask(CDCamera1 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Does nothing unless the focus mode is auto and the preview is running.
        owner.triggerAutoFocus();
    }
}
