package com.quasavex;

import android.util.Log;

/*
  Appends the exception message to the given text
  and logs it as an error.
 */

public final class CameraErrorLogger{

    /**
     * The caller's builder is changed in place; a null message appends "null".
     */
    public static void logError(Exception ex, StringBuilder logMessage, String writer)
    {
        logMessage.append(ex.getMessage());
        Log.e(writer, logMessage.toString());
    }
}
