/*
 * Draws a tinted layer over the whole view with a rounded-corner window cut out of its centre.
 * init loads the window size from a dimension resource and sets up the fill paint. onSizeChanged
 * records the view size and requests a redraw. onDraw shrinks the window to fit, builds the
 * rounded path once, and fills everything outside it.
 */
package no.prinelor.bella.feature.coupon.scanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.View
import no.rema.bella.R

class OverlayView : View {

    /**
     * Last size reported by onSizeChanged; it stays 0 until the first layout pass.
     */
    private var viewPortWidth = 0
    private var viewPortHeight = 0
    private lateinit var path: Path
    private lateinit var paint: Paint
    private lateinit var rectF: RectF
    private var frameHeightPx: Float = 0f
    private var frameWidthPx: Float = 0f
    /**
     * Set once the window path is built, so the path keeps the position and size from the first
     * draw even if the view is resized later.
     */
    private var initialDraw: Boolean = false
    private val centerOfCanvas = Point(0, 0)

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }


    private fun init() {
        isFocusable = true
        // Both sides come from the same dimension, so the window starts out square.
        frameHeightPx = context.resources.getDimensionPixelSize(R.dimen.overlay_view_size).toFloat()
        frameWidthPx = context.resources.getDimensionPixelSize(R.dimen.overlay_view_size).toFloat()
        path = Path()
        paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#80FFFFFF")
        paint.isAntiAlias = true
        rectF = RectF(0f, 0f, 0f, 0f)
    }

    override fun onDraw(canvas: Canvas) {
        // A window as large as the view is shrunk to leave 20px on each side, e.g. a 1000px window
        // in an 800px-high view becomes 760px.
        if (frameHeightPx >= viewPortHeight) {
            frameHeightPx = viewPortHeight - 40f
        }
        if (frameWidthPx >= viewPortWidth) {
            frameWidthPx = viewPortWidth - 40f
        }

        centerOfCanvas.x = width / 2
        centerOfCanvas.y = height / 2
        // The bounds are centred on the view, e.g. a width of 1080 and a 600px window give left
        // 240 and right 840.
        val left: Int = (centerOfCanvas.x - frameWidthPx / 2).toInt()
        val right: Int = (centerOfCanvas.x + frameWidthPx / 2).toInt()
        val top: Int = (centerOfCanvas.y - frameHeightPx / 2).toInt()
        val bot: Int = (centerOfCanvas.y + frameHeightPx / 2).toInt()

        canvas.save()
        if (!initialDraw) {
            initialDraw = true
            rectF.set(left.toFloat(), top.toFloat(), right.toFloat(), bot.toFloat())
            // Corners use a 30px radius on both axes.
            path.addRoundRect(rectF, 30f, 30f, Path.Direction.CW)
            path.isRect(rectF)
        }
        // Cut the frame out of the overlay so only the surrounding area is tinted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(path)
        } else {
            canvas.clipPath(path, Region.Op.DIFFERENCE)
        }
        // drawPaint fills the whole clip, which now leaves out the window.
        canvas.drawPaint(paint)
        // Restoring drops the clip, so later drawing on this canvas is not limited by it.
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewPortWidth = w
        viewPortHeight = h
        invalidate()
    }
}
