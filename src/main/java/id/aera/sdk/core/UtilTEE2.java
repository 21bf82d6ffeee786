/*
 * Declares only a logger named after its own class; it has no other members.
 */
package id.aera.sdk.core;

import id.aera.sdk.util.LoggerDefaultImpl;

public final class UtilTEE2 {

    private static final String TAG = UtilTEE2.class.getName();
    private static final LoggerDefaultImpl log = new LoggerDefaultImpl(TAG);

}
