package androidx.compose.foundation.text;

/**
 * The app's own helper for enums that the shrinker turned into ints (it only took this package's
 * name): a constant's int is its ordinal plus 1, so 0 stands for no constant.
 */
public final class KeyCommand$EnumUnboxingSharedUtility {

    public static int ordinal(int value) {
        return value - 1;
    }

    /**
     * The ints of an enum with count constants, in declaration order: 1 to count.
     */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
