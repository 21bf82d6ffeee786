/*
 * Passes messages to android.util.Log at a fixed priority per method. vv and trace log at verbose,
 * d and fine at debug, and w at warn. All the e overloads, err, error and severe log at error.
 */
package id.aera.sdk.util;

import android.util.Log;

/**
 * Writes to the Android log under the name passed to the constructor. d formats its message with
 * String.format only when arguments are given.
 */
public final class LoggerDefaultImpl {
    private final String name;

    public LoggerDefaultImpl(final String name) {
        this.name = name;
    }

    public void d(String message, Object... args) {
        // Without args the message is logged unformatted, so a literal % cannot raise a format
        // exception. With args, d("n=%d", 3) logs "n=3".
        Log.d(name, args.length == 0 ? message : String.format(message, args));
    }

    public void vv(String message) {
        Log.v(name, message);
    }

    public void trace(String message) {
        Log.v(name, message);
    }

    public void fine(String message) {
        Log.d(name, message);
    }

    public void w(String message) {
        Log.w(name, message);
    }

    public void e(String message) {
        Log.e(name, message);
    }

    public void e(Throwable throwable) {
        // The log text is the throwable's toString, or "null" for a null throwable, and Log.e
        // appends the stack trace.
        Log.e(name, String.valueOf(throwable), throwable);
    }

    public void e(String message, Throwable throwable) {
        Log.e(name, message, throwable);
    }

    public void err(String message) {
        Log.e(name, message);
    }

    public void error(String message) {
        Log.e(name, message);
    }

    public void severe(String message) {
        Log.e(name, message);
    }
}
