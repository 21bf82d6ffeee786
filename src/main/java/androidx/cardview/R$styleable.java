/*
 * Attribute IDs read when styling CardView; each attribute's position here is its index in the
 * returned styled values.
 */
package androidx.cardview;

public final class R$styleable {
    public static final int[] CardView = {
        android.R.attr.minWidth,
        android.R.attr.minHeight,
        2130968748,
        2130968749,
        2130968750,
        2130968752,
        2130968753,
        2130968754,
        2130968900,
        2130968901,
        2130968903,
        2130968904,
        2130968906
    };
}
