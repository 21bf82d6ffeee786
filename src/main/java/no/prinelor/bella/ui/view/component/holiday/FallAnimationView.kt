/*
 * Picks falling-image drawables and a FallingAnimationSettings for a HolidayType, then hands both
 * to the inherited SnowfallView through setImages and shows the view. startFallAnimation and
 * stopFallAnimation share state only through the inherited snowflakes, switching each one's
 * shouldRecycleFalling flag on and off. A start also buzzes the device through the Koin-injected
 * VibratorService before the images are set. Stopping leaves the view visible and its images in
 * place.
 */
package no.prinelor.bella.ui.view.component.holiday

import android.content.Context
import android.util.AttributeSet
import no.rema.bella.R
import no.prinelor.bella.feature.holiday.HolidayType
import no.prinelor.bella.service.device.VibratorService
import no.prinelor.bella.tools.extensions.dpAsPx
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FallAnimationView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) :
	SnowfallView(context, attrs, defStyleAttr), KoinComponent {

	/**
	 * Koin resolves this lazily on first access, which is the first startFallAnimation call.
	 */
	private val vibratorService: VibratorService by inject()

	fun startFallAnimation(type: HolidayType) {

		// Both when blocks are used as values, so each must cover every HolidayType, and a new
		// type needs a branch in each.
		val resources = when (type) {
			HolidayType.XMAS -> listOf(
				R.drawable.snowflake
			)
			HolidayType.EASTER -> listOf(
				R.drawable.ic_easter_egg_1,
				R.drawable.ic_easter_egg_2,
				R.drawable.ic_easter_egg_3,
				R.drawable.ic_easter_bunny,
				R.drawable.ic_easter_chicken
			)
			HolidayType.MAYDAY, HolidayType.CRAZY_DAYS -> listOf(
				R.drawable.confetti_blue_circle,
				R.drawable.confetti_green,
				R.drawable.confetti_orange,
				R.drawable.confetti_pink,
				R.drawable.confetti_red,
				R.drawable.confetti_red_star,
				R.drawable.confetti_yellow,
				R.drawable.confetti_yellow_circle,
				R.drawable.confetti_yellow_halo,
				R.drawable.confetti_yellow_star
			)
			// LORNA reuses the BBQ images, but its settings below are all defaults.
			HolidayType.BBQ, HolidayType.LORNA -> listOf(
				R.drawable.confetti_bbq_burger,
				R.drawable.confetti_bbq_hotdog,
				R.drawable.confetti_bbq_skewer,
				R.drawable.confetti_bbq_condiments,
				R.drawable.confetti_bbq_steak,
				R.drawable.confetti_bbq_6,
				R.drawable.confetti_bbq_eggplant,
				R.drawable.confetti_bbq_watermelon,
				R.drawable.confetti_bbq_chicken,
				R.drawable.confetti_bbq_fish
			)
			// NONE still goes through setImages, with an empty list and default settings.
			HolidayType.NONE -> emptyList()
		}

		// Fields left unset keep the data class defaults, so XMAS ends up with alpha 150 to 250
		// while EASTER and BBQ keep 250 to 250.
		val animationSettings = when (type) {
			HolidayType.XMAS -> {
				FallingAnimationSettings(
					snowflakesNum = 350,
					snowflakeAlphaMin = 150,
					snowflakeAngleMax = 90,
					snowflakeSizeMinInPx = 6.dpAsPx,
					snowflakeSizeMaxInPx = 10.dpAsPx,
				)
			}
			HolidayType.EASTER -> {
				FallingAnimationSettings(
					snowflakesNum = 100,
					snowflakeAngleMax = 90,
					snowflakeSizeMinInPx = 25.dpAsPx,
					snowflakeSizeMaxInPx = 35.dpAsPx
				)
			}
			HolidayType.MAYDAY, HolidayType.CRAZY_DAYS -> {
				FallingAnimationSettings(
					snowflakesNum = 40,
					snowflakeAngleMax = 30,
					snowflakeSizeMinInPx = 20.dpAsPx,
					snowflakeSizeMaxInPx = 40.dpAsPx,
					snowflakeSpeedMin = 8,
					snowflakeSpeedMax = 14,
					snowflakesFadingEnabled = false
				)
			}
			HolidayType.BBQ -> {
				FallingAnimationSettings(
					snowflakesNum = 100,
					snowflakeAngleMax = 90,
					snowflakeSizeMinInPx = 35.dpAsPx,
					snowflakeSizeMaxInPx = 45.dpAsPx
				)
			}
			HolidayType.LORNA, HolidayType.NONE -> {
				FallingAnimationSettings()
			}
		}

		// Vibrates for every type, NONE included, before any image is set.
		vibratorService.vibrate(100L)

		setImages(resources, animationSettings)
		visibility = VISIBLE

		// Runs after setImages, so it reaches whatever snowflakes that call leaves in place.
		snowflakes.forEach { snowflakeView ->
			snowflakeView.shouldRecycleFalling = true
		}
	}

	fun stopFallAnimation() {
		snowflakes.forEach { snowflakeView ->
			snowflakeView.shouldRecycleFalling = false
		}
	}
}
