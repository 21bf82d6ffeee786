/*
 * Raises or lowers text by a fraction of the font ascent, applied to measurement and drawing alike
 * so that the layout and the rendered glyphs agree. Ascent is negative, so a positive ratio moves
 * text up: ascent -20 with ratio 0.5 adds -10 to baselineShift.
 */
package no.prinelor.bella.ui.view.component

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class BaselineAdjusterSpan(private val ratio: Float) : MetricAffectingSpan() {

  override fun updateDrawState(paint: TextPaint) {
    paint.baselineShift += (paint.ascent() * ratio).toInt()
  }

  override fun updateMeasureState(paint: TextPaint) {
    paint.baselineShift += (paint.ascent() * ratio).toInt()
  }

}
