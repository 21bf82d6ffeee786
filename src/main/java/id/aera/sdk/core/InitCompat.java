/*
 * Holds a static logger named after this class for shared use.
 */
package id.aera.sdk.core;

import id.aera.sdk.util.LoggerDefaultImpl;

public final class InitCompat {

    public static final LoggerDefaultImpl log = new LoggerDefaultImpl(InitCompat.class.getName());
}
