package id.aera.sdk.util;

/**
 * The name passed to the constructor is not stored, and the class holds no state.
 */
public final class LoggerDefaultImpl {
    public LoggerDefaultImpl(final String name) {
    }

}
