package no.prinelor.bella.tools.extensions

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * dp to whole pixels on the device's display density, e.g. 8 at density 2.0 gives 16.
 */
fun dpAsPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

val Int.dpAsPx: Int
    get() = dpAsPx(this)

@JvmName("intDpAsPx")
fun Int.dpAsPx(): Int = dpAsPx(this)

fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Sets only the given margins, in dp; the others keep their values. No-op for layout params
 * without margins.
 */
fun View.updateMarginsDp(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(
        left?.let { dpAsPx(it) } ?: params.leftMargin,
        top?.let { dpAsPx(it) } ?: params.topMargin,
        right?.let { dpAsPx(it) } ?: params.rightMargin,
        bottom?.let { dpAsPx(it) } ?: params.bottomMargin,
    )
    layoutParams = params
}

/**
 * Scrolls smoothly until the item at position lines up with the start of the list.
 */
fun RecyclerView.smoothSnapToPosition(position: Int) {
    val scroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
    }
    scroller.targetPosition = position
    layoutManager?.startSmoothScroll(scroller)
}
