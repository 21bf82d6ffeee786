package id.aera.sdk.util;

/**
 * Input checks used across the SDK.
 */
public final class Verify {

    /**
     * Throws IllegalArgumentException naming the parameter when value is null.
     */
    public static void notNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter [" + name + "] can not be null");
        }
    }

    /**
     * True when any of the values, or the array itself, is null.
     */
    public static boolean isAnyNull(Object... values) {
        if (values == null) {
            return true;
        }
        for (Object value : values) {
            if (value == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when every string is non-null and not empty.
     */
    public static boolean hasLength(String... values) {
        if (values == null) {
            return false;
        }
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
