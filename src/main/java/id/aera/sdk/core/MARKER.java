/*
 * Declares only a private static logger named after the class.
 */
package id.aera.sdk.core;

import id.aera.sdk.util.LoggerDefaultImpl;

public final class MARKER {
    private static final LoggerDefaultImpl log = new LoggerDefaultImpl(MARKER.class.getName());
}
