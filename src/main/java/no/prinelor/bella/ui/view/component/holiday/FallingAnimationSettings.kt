/*
 * Tuning values that FallAnimationView passes to setImages: a count, alpha, angle, size and speed
 * ranges, and two flags, each with a default so callers override only what differs.
 */
package no.prinelor.bella.ui.view.component.holiday

data class FallingAnimationSettings(
	val snowflakesNum: Int = 200,
	val snowflakeAlphaMin: Int = 250,
	val snowflakeAlphaMax: Int = 250,
	val snowflakeAngleMax: Int = 10,
	val snowflakeSizeMinInPx: Int = 2,
	val snowflakeSizeMaxInPx: Int = 8,
	val snowflakeSpeedMin: Int = 4,
	val snowflakeSpeedMax: Int = 8,
	val snowflakesFadingEnabled: Boolean = true,
	val snowflakesAlreadyFalling: Boolean = false
)
