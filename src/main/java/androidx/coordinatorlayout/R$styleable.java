/*
 * Two attribute ID arrays: one for CoordinatorLayout itself, one for its children's layout params,
 * starting with platform layout_gravity.
 */
package androidx.coordinatorlayout;

public final class R$styleable {
    public static final int[] CoordinatorLayout = {
        2130969228,
        2130969708
    };
    public static final int[] CoordinatorLayout_Layout = {
        android.R.attr.layout_gravity,
        2130969245,
        2130969246,
        2130969247,
        2130969292,
        2130969301,
        2130969302
    };
}
