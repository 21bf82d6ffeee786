package no.prinelor.bella.ui.view.component.holiday

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import kotlin.math.cos
import kotlin.math.sin

/**
 * One falling image of a SnowfallView. It starts above the top edge (or anywhere on screen when
 * already falling), drifts down at a random angle and speed, and starts over from the top once it
 * has left the view, for as long as shouldRecycleFalling is set.
 */
class Snowflake(
    private val randomizer: Randomizer,
    private val settings: FallingAnimationSettings,
    private val image: Bitmap?,
) {
    var shouldRecycleFalling = true

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds = RectF()
    private var size = 0
    private var alpha = 255
    private var x = 0.0
    private var y = 0.0
    private var speedX = 0.0
    private var speedY = 0.0
    private var isFalling = false

    fun reset(width: Int, height: Int, alreadyFalling: Boolean) {
        size = randomizer.randomInt(settings.snowflakeSizeMinInPx, settings.snowflakeSizeMaxInPx, true)
        alpha = randomizer.randomInt(settings.snowflakeAlphaMin, settings.snowflakeAlphaMax, false)
        val speed = randomizer.randomInt(settings.snowflakeSpeedMin, settings.snowflakeSpeedMax, false)
        // Gaussian around straight down, within snowflakeAngleMax degrees either side.
        val angle = Math.toRadians(randomizer.randomGaussian() * settings.snowflakeAngleMax)
        speedX = speed * sin(angle)
        speedY = speed * cos(angle)
        x = randomizer.randomInt(0, width.coerceAtLeast(0), false).toDouble()
        y = if (alreadyFalling) {
            randomizer.randomInt(0, height.coerceAtLeast(0), false).toDouble()
        } else {
            -size.toDouble() - randomizer.randomInt(0, height.coerceAtLeast(0), false)
        }
        isFalling = true
    }

    /**
     * Moves one frame; false once this flake has left the view and is not recycled.
     */
    fun update(width: Int, height: Int): Boolean {
        if (!isFalling) return false
        x += speedX
        y += speedY
        if (y > height) {
            if (shouldRecycleFalling) reset(width, height, false) else isFalling = false
        }
        if (settings.snowflakesFadingEnabled && height > 0) {
            paint.alpha = (alpha * (1f - (y / height).toFloat().coerceIn(0f, 1f))).toInt()
        } else {
            paint.alpha = alpha
        }
        return isFalling
    }

    fun draw(canvas: Canvas) {
        val bitmap = image ?: return
        bounds.set(x.toFloat(), y.toFloat(), (x + size).toFloat(), (y + size).toFloat())
        canvas.drawBitmap(bitmap, null, bounds, paint)
    }
}
