/*
 * Holds at most one holiday mood view at a time. startMoodAnimation first clears any existing
 * child, then adds a view only for XMAS, EASTER or BBQ. stopMoodAnimation removes all children and
 * logs only when there was something to remove, so calling it on an empty container does nothing.
 */
package no.prinelor.bella.ui.view.component.holiday

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import no.prinelor.bella.feature.holiday.HolidayType
import timber.log.Timber

class MoodAnimationView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) :
	FrameLayout(context, attrs, defStyleAttr) {

	fun startMoodAnimation(type: HolidayType) {

		if (childCount != 0) stopMoodAnimation()
		Timber.d("Start mood animation")

		// MAYDAY, LORNA, CRAZY_DAYS and NONE add no view, so the container stays empty after the
		// clear above.
		val view: ViewGroup? = when (type) {
			HolidayType.XMAS -> XmasMoodView(context)
			HolidayType.EASTER -> EasterMoodView(context)
			HolidayType.MAYDAY -> null
			HolidayType.BBQ -> BBQMoodView(context)
			HolidayType.LORNA, HolidayType.CRAZY_DAYS, HolidayType.NONE -> null
		}

		view?.let { addView(it) }
	}

	fun stopMoodAnimation() {
		if (childCount == 0) return
		Timber.d("Stop mood animation")
		removeAllViews()
	}
}
