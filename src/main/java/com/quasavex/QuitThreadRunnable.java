/*
 * Quits the given HandlerThread's looper when run; stopDecodeThread posts it to the decode thread
 * itself so the thread ends after its current message.
 */
package com.quasavex;

import android.os.HandlerThread;

public final class QuitThreadRunnable implements Runnable {
    public final HandlerThread thread;

    public QuitThreadRunnable(HandlerThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        thread.quit();
    }
}
