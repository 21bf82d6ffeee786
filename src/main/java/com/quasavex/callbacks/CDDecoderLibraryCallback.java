package com.quasavex.callbacks;

import com.quasavex.CDResult;

/**
 * Receives the results of each decoded frame, or of a frame that failed with an error status.
 */
public interface CDDecoderLibraryCallback {
    void getCDResult(CDResult[] results);
}
