/*
 * Animates a set of Snowflake objects on its canvas. setImages turns drawable resources into
 * bitmaps and builds the flakes, and a size change places them again. Each onDraw advances and
 * draws the flakes, then asks for another frame while any is still moving.
 */
package no.prinelor.bella.ui.view.component.holiday

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

/**
 * Draws images falling over its area, e.g. snow, eggs or confetti. setImages picks the images
 * and the FallingAnimationSettings; the flakes use them in turn.
 */
open class SnowfallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val randomizer = Randomizer()
    private var settings = FallingAnimationSettings()

    var snowflakes: List<Snowflake> = emptyList()
        private set

    fun setImages(@DrawableRes images: List<Int>, settings: FallingAnimationSettings) {
        this.settings = settings
        // Drawables with no intrinsic size, such as shapes, are drawn as squares of the largest
        // flake size, at least 1 px. Resources that fail to load are dropped.
        val bitmaps: List<Bitmap> = images.mapNotNull { res ->
            ContextCompat.getDrawable(context, res)?.let { drawable ->
                val side = settings.snowflakeSizeMaxInPx.coerceAtLeast(1)
                drawable.toBitmap(
                    drawable.intrinsicWidth.takeIf { it > 0 } ?: side,
                    drawable.intrinsicHeight.takeIf { it > 0 } ?: side,
                )
            }
        }
        // Images are handed out in turn: with 3 images, flakes 0, 3 and 6 get the first. With no
        // images the index is 0 and getOrNull gives null, so those flakes draw nothing.
        snowflakes = List(settings.snowflakesNum) { index ->
            Snowflake(randomizer, settings, bitmaps.getOrNull(index % bitmaps.size.coerceAtLeast(1)))
        }
        // Before the first layout the size is 0, and onSizeChanged places the flakes then.
        if (width > 0 && height > 0) {
            snowflakes.forEach { it.reset(width, height, settings.snowflakesAlreadyFalling) }
        }
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        snowflakes.forEach { it.reset(w, h, settings.snowflakesAlreadyFalling) }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var isFalling = false
        snowflakes.forEach { snowflake ->
            if (snowflake.update(width, height)) {
                snowflake.draw(canvas)
                isFalling = true
            }
        }
        // Draws the next frame only while some flake is still falling.
        if (isFalling) postInvalidateOnAnimation()
    }
}
