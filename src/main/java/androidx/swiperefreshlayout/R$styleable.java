/*
 * Holds the single attribute ID read when styling SwipeRefreshLayout.
 */
package androidx.swiperefreshlayout;

public final class R$styleable {
    public static final int[] SwipeRefreshLayout = {2130969732};
}
