/*
 * Holds the colour as an HSV triple plus a separate alpha and derives everything else from them.
 * onMeasure and onSizeChanged split the view into the square, the bar beside it and the optional
 * bar below. onDraw paints gradients and tracker marks from that state. onTouchEvent rewrites the
 * part of the state that belongs to the panel touched first, then tells the listener.
 */
package jun.ace.piecontrol.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import jun.ace.drawable.CheckerDrawable

/**
 * HSV colour picker: a saturation/value square, a hue bar on its right and, when shown, an alpha
 * bar under it over a checkerboard. Touching a panel changes that part of the colour.
 */
class ColorPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /**
     * Told the new colour, alpha included, on every touch step and on setColor calls made with
     * callback true.
     */
    interface OnColorChangedListener {
        fun onColorChanged(color: Int)
    }

    private val density = resources.displayMetrics.density
    private val barSize = 30 * density
    private val gap = 10 * density
    /**
     * Hue 0-360, saturation and value 0-1; it starts as white, made opaque by alphaValue.
     */
    private val hsv = floatArrayOf(0f, 0f, 1f)
    private var alphaValue = 0xff
    private var alphaVisible = false
    private var listener: OnColorChangedListener? = null
    /**
     * The panel chosen at touch-down; later events of the same gesture keep editing it, even
     * outside its bounds.
     */
    private var touchedPanel: RectF? = null

    private val svRect = RectF()
    private val hueRect = RectF()
    private val alphaRect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = Color.WHITE
    }
    private val checker = CheckerDrawable((5 * density).toInt())

    /** The picked colour, alpha included. */
    val color: Int
        get() = Color.HSVToColor(alphaValue, hsv)

    /**
     * colorToHSV fills hsv in place and leaves alpha out, so alpha is kept apart. Pass callback
     * false to load a colour silently.
     */
    fun setColor(color: Int, callback: Boolean) {
        alphaValue = Color.alpha(color)
        Color.colorToHSV(color, hsv)
        invalidate()
        if (callback) listener?.onColorChanged(this.color)
    }

    fun setAlphaSliderVisible(visible: Boolean) {
        alphaVisible = visible
        requestLayout()
        invalidate()
    }

    fun setOnColorChangedListener(listener: OnColorChangedListener?) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example at density 1, with no padding and a width spec of 0: width 280, square 280 - 30
        // - 10 = 240, height 240, or 280 with the alpha bar.
        val width = MeasureSpec.getSize(widthMeasureSpec).takeIf { it > 0 } ?: (280 * density).toInt()
        val square = width - paddingLeft - paddingRight - barSize - gap
        var height = square + paddingTop + paddingBottom + if (alphaVisible) barSize + gap else 0f
        // Only a bounded height spec can shrink the height; the square then loses height, not
        // width.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = minOf(height, MeasureSpec.getSize(heightMeasureSpec).toFloat())
        }
        setMeasuredDimension(width, height.toInt())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val bottom = h - paddingBottom - if (alphaVisible) barSize + gap else 0f
        svRect.set(paddingLeft.toFloat(), paddingTop.toFloat(), w - paddingRight - barSize - gap, bottom)
        hueRect.set(svRect.right + gap, svRect.top, w - paddingRight.toFloat(), bottom)
        alphaRect.set(svRect.left, bottom + gap, hueRect.right, h - paddingBottom.toFloat())
        checker.setBounds(alphaRect.left.toInt(), alphaRect.top.toInt(), alphaRect.right.toInt(), alphaRect.bottom.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        if (svRect.width() <= 0f) onSizeChanged(width, height, 0, 0)
        val hueColor = Color.HSVToColor(floatArrayOf(hsv[0], 1f, 1f))
        val value = LinearGradient(0f, svRect.top, 0f, svRect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP)
        val saturation = LinearGradient(svRect.left, 0f, svRect.right, 0f, Color.WHITE, hueColor, Shader.TileMode.CLAMP)
        // A vertical white-to-black gradient multiplied by a horizontal white-to-hue one gives
        // white at the top left, the pure hue at the top right and black along the bottom.
        paint.shader = ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY)
        canvas.drawRect(svRect, paint)
        canvas.drawCircle(svRect.left + hsv[1] * svRect.width(), svRect.top + (1 - hsv[2]) * svRect.height(),
            6 * density, trackerPaint)

        // Stops at hue 360, 300, … 0, so the bar runs from red at the top back to red at the
        // bottom.
        val hues = IntArray(7) { Color.HSVToColor(floatArrayOf(360f - it * 60f, 1f, 1f)) }
        paint.shader = LinearGradient(0f, hueRect.top, 0f, hueRect.bottom, hues, null, Shader.TileMode.CLAMP)
        canvas.drawRect(hueRect, paint)
        val hueY = hueRect.top + (1 - hsv[0] / 360f) * hueRect.height()
        canvas.drawRect(hueRect.left, hueY - density, hueRect.right, hueY + density, trackerPaint)

        if (alphaVisible) {
            checker.draw(canvas)
            val opaque = Color.HSVToColor(hsv)
            // The same colour runs from fully transparent (alpha bits cleared) at the left to
            // opaque at the right.
            paint.shader = LinearGradient(alphaRect.left, 0f, alphaRect.right, 0f,
                opaque and 0xffffff, opaque, Shader.TileMode.CLAMP)
            canvas.drawRect(alphaRect, paint)
            val alphaX = alphaRect.left + alphaValue / 255f * alphaRect.width()
            canvas.drawRect(alphaX - density, alphaRect.top, alphaX + density, alphaRect.bottom, trackerPaint)
        }
        paint.shader = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchedPanel = when {
                svRect.contains(x, y) -> svRect
                hueRect.contains(x, y) -> hueRect
                alphaVisible && alphaRect.contains(x, y) -> alphaRect
                else -> null
            }
        }
        // A touch-down outside every panel returns false, so the view gets no more events of that
        // gesture.
        val panel = touchedPanel ?: return false
        fun fraction(v: Float, start: Float, size: Float) = ((v - start) / size).coerceIn(0f, 1f)
        // Positions are first clamped to 0-1 of the panel, so dragging past an edge pins the
        // value. For alpha, halfway across gives (255 * 0.5).toInt() = 127.
        when (panel) {
            svRect -> {
                hsv[1] = fraction(x, svRect.left, svRect.width())
                hsv[2] = 1 - fraction(y, svRect.top, svRect.height())
            }
            // The top gives 360 and the bottom 0; a touch a quarter of the way down gives 360 - 90
            // = 270.
            hueRect -> hsv[0] = 360f - 360f * fraction(y, hueRect.top, hueRect.height())
            else -> alphaValue = (255 * fraction(x, alphaRect.left, alphaRect.width())).toInt()
        }
        // Cleared only after the lift position has been applied, so the last point still counts.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) touchedPanel = null
        invalidate()
        listener?.onColorChanged(color)
        return true
    }
}
