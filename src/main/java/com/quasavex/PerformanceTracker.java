package com.quasavex;

import android.content.Context;
import android.util.SparseIntArray;

/**
 * Counts the decoder's work under the current licence key: frames handed to the engine (track) and
 * activations (update). refresh starts the counts again when a new key is activated.
 */
public final class PerformanceTracker {
    public static PerformanceTracker sharedInstance;
    public final SparseIntArray frames = new SparseIntArray();
    public int activations;

    public static PerformanceTracker shared(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new PerformanceTracker();
        }
        return sharedInstance;
    }

    public final void refresh() {
        frames.clear();
        activations = 0;
    }

    public final void update(int count) {
        activations += count;
    }

    /**
     * Counts one frame from the given source.
     */
    public final void track(int source) {
        frames.put(source, frames.get(source) + 1);
    }
}
