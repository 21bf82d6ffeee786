/*
 * Forwards Compose nested scroll and fling events to View nested scrolling parents through a
 * NestedScrollingChildHelper. Compose deltas are negated and rounded away from zero into pixel
 * ints before dispatch. The parents report what they consumed in a shared int array, which is
 * negated back and clamped to the available amount. Each scroll call first starts a nested scroll
 * on the axes it moves along, and pre-fling stops it.
 */
package no.prinelor.bella.ui.compose.bridging

import android.view.View

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Velocity
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

import kotlin.LazyThreadSafetyMode
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

/**
 * An axis counts only when its delta is at least half a pixel, so Offset(0.3, -4) gives vertical
 * only.
 */
private fun Offset.guessScrollAxis(): Int {
    var axes = ViewCompat.SCROLL_AXIS_NONE
    if (abs(x) >= 0.5f) axes = axes or ViewCompat.SCROLL_AXIS_HORIZONTAL
    if (abs(y) >= 0.5f) axes = axes or ViewCompat.SCROLL_AXIS_VERTICAL
    return axes
}

/**
 * With available.x = 3.2, the x delta is sent as -4. If a parent takes all of it, -(-4) = 4 is cut
 * to 3.2, so the result never exceeds what was available.
 */
private fun IntArray.toOffset(axisCorrection: Offset): Offset {
    require(size == 2)
    val x = (-this[0].toFloat()).let {
        if (axisCorrection.x >= 0f) it.coerceAtMost(axisCorrection.x) else it.coerceAtLeast(axisCorrection.x)
    }

    val y = (-this[1].toFloat()).let {
        if (axisCorrection.y >= 0f) it.coerceAtMost(axisCorrection.y) else it.coerceAtLeast(axisCorrection.y)
    }

    return Offset(x, y)
}

/**
 * Only Drag maps to touch; every other source uses the non-touch type.
 */
private fun NestedScrollSource.toViewType(): Int =
    if (this == NestedScrollSource.Drag) ViewCompat.TYPE_TOUCH else ViewCompat.TYPE_NON_TOUCH

// Rounds away from zero
private fun Float.ceilAwayFromZero(): Float = if (this >= 0f) ceil(this) else floor(this)

class ViewInteropNestedScrollConnection(val view: View) : NestedScrollConnection {
    // This scratch array is shared by every dispatch and zeroed before each one.
    // LazyThreadSafetyMode.NONE assumes the calls come on one thread.
    private val tmpArray: IntArray by lazy(LazyThreadSafetyMode.NONE) { IntArray(2) }

    val viewHelper: NestedScrollingChildHelper by lazy(LazyThreadSafetyMode.NONE) {
        NestedScrollingChildHelper(view).apply {
            isNestedScrollingEnabled = true
        }
    }

    init {
        ViewCompat.setNestedScrollingEnabled(view, true)
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val parameters = available.guessScrollAxis()
        // When no parent accepts these axes, nothing is consumed and Offset.Zero is returned.
        if (viewHelper.startNestedScroll(parameters, source.toViewType())) {
            tmpArray.fill(0)
            // View deltas have the opposite sign, so available.y = 2.3 is sent as -3.
            viewHelper.dispatchNestedPreScroll(
                available.x.ceilAwayFromZero().toInt() * -1,
                available.y.ceilAwayFromZero().toInt() * -1,
                tmpArray,
                null,
                source.toViewType()
            )

            return tmpArray.toOffset(available)
        }

        return Offset.Zero
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        val parameters = available.guessScrollAxis()
        if (viewHelper.startNestedScroll(parameters, source.toViewType())) {
            tmpArray.fill(0)
            // The call reports both what Compose consumed and what is left. Parents record in
            // tmpArray how much of the rest they take.
            viewHelper.dispatchNestedScroll(
                consumed.x.ceilAwayFromZero().toInt() * -1,
                consumed.y.ceilAwayFromZero().toInt() * -1,
                available.x.ceilAwayFromZero().toInt() * -1,
                available.y.ceilAwayFromZero().toInt() * -1,
                null,
                source.toViewType(),
                tmpArray
            )

            return tmpArray.toOffset(available)
        }

        return Offset.Zero
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        var consumed = false

        val x = -available.x
        val y = -available.y
        // A full fling is dispatched, marked as consumed, only when no parent took the pre-fling.
        if (viewHelper.dispatchNestedPreFling(x, y)) {
            consumed = true
        } else if (viewHelper.dispatchNestedFling(x, y, true)) {
            consumed = true
        }

        // This ends the nested scroll that the scroll calls started. Touch is checked first, and
        // at most one type is stopped.
        if (viewHelper.hasNestedScrollingParent(ViewCompat.TYPE_TOUCH)) {
            viewHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH)
        } else if (viewHelper.hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {
            viewHelper.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
        }

        // The result is all or nothing: the whole available velocity if any parent handled the
        // fling, otherwise zero.
        if (!consumed) {
            return Velocity.Zero
        }

        return available
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return Velocity.Zero
    }
}

@Composable
fun rememberViewInteropNestedScrollConnection(): ViewInteropNestedScrollConnection {
    val view = LocalView.current
    // The connection and its helper are rebuilt only when the host view changes.
    return remember(view) { ViewInteropNestedScrollConnection(view) }
}
