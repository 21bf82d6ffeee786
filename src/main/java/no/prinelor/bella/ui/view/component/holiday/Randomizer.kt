/*
 * Draws random integers in an inclusive min..max range, either uniform or, through a folded
 * gaussian, weighted toward min.
 */
package no.prinelor.bella.ui.view.component.holiday

import java.util.Random

class Randomizer {

	private val random by lazy { Random() }

	// Retries until the scaled gaussian value falls inside (-1, 1)
	fun randomGaussian(): Double {
		val d = random.nextGaussian() / 3
		return if (d > -1 && d < 1) d else randomGaussian()
	}

	/**
	 * With min 4 and max 8, a gaussian of -0.3 gives 0.3 times 5, which truncates to 1, so the
	 * result is 5.
	 */
	fun randomInt(min: Int, max: Int, isGaussian: Boolean): Int {
		return if (isGaussian) {
			(Math.abs(randomGaussian()) * (max - min + 1)).toInt() + min
		} else {
			random.nextInt(max - min + 1) + min
		}
	}
}
