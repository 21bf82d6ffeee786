/*
 * Attribute IDs for RecyclerView styling, led by platform orientation, clipToPadding and
 * descendantFocusability; array order fixes each value's index.
 */
package androidx.recyclerview;

public final class R$styleable {
    public static final int[] RecyclerView = {
        android.R.attr.orientation,
        android.R.attr.clipToPadding,
        android.R.attr.descendantFocusability,
        2130969070,
        2130969071,
        2130969072,
        2130969073,
        2130969074,
        2130969244,
        2130969580,
        2130969679,
        2130969689
    };
}
