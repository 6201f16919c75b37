/*
 * Draws a progress ring whose stroke is colored by a sweep gradient, with a center text and a
 * bottom label inside it. init reads the layout attributes or falls back to defaults, then builds
 * the paints and the color/position arrays that onDraw reuses and partly rewrites on each frame.
 * The filled part runs from startColor to a color interpolated toward endColor at the current
 * percent, and the rest is defaultColor. onMeasure sizes the small rectangle used for the
 * semicircular caps at both ends of the arc. Setters update the fields and arrays and then
 * invalidate, while setPercent, setCenterFloat and setCenterInt step their values with a
 * ValueAnimator.
 */
package com.tellatra.baoswatch.view.Progress

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.res.Styleable
import app.helpers.CommonHelpers
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import java.text.DecimalFormatSymbols

/**
 * 圆形进度条
 * custom arc view
 */
class ProgressCircle : View {

    /**
     * arc and text paint
     */
    private lateinit var paint: Paint
    /**
     * startPaint fills the cap at the arc's start; endPaint fills the cap at the moving end and
     * takes percentEndColor in onDraw.
     */
    private lateinit var startPaint: Paint
    private lateinit var endPaint: Paint
    private lateinit var textPaint: Paint
    /**
     * Draws the bottom label in a fixed gray at bottomTextSize.
     */
    private lateinit var textPaint1: Paint

    /**
     * defined colors and positions
     */
    private lateinit var customColors: IntArray
    /**
     * customColors holds four stops: start, interpolated end, default, default; fullColors and
     * emptyColors are two-stop sets for a full and an empty ring.
     */
    private lateinit var fullColors: IntArray
    private lateinit var emptyColors: IntArray
    /**
     * customPositions puts both middle stops at the percent, giving a hard edge between the filled
     * and empty parts.
     */
    private lateinit var customPositions: FloatArray
    private lateinit var extremePositions: FloatArray

    /**
     * temp color value
     */
    private var percentEndColor: Int = 0
    /**
     * RGB channels of startColor and the signed per-channel difference to endColor, filled by
     * refreshDelta.
     */
    private var startR: Int = 0
    private var startG: Int = 0
    private var startB: Int = 0
    private var deltaR: Int = 0
    private var deltaG: Int = 0
    private var deltaB: Int = 0

    /**
     * Fraction of the ring that is filled; the -1 default outside edit mode falls into onDraw's
     * empty branch.
     */
    private var percent: Float = 0.toFloat()
    private var strokeWidth: Int = 0
    private var startColor: Int = 0
    private var endColor: Int = 0
    private var defaultColor: Int = 0
    /**
     * At exactly 100%, true draws the end cap instead of the start cap.
     */
    private var isFootOverHead: Boolean = false
    private var centerTextSize = 100.toFloat()
    private var bottomTextSize = 50.toFloat()
    /**
     * setCenterInt and setCenterFloat parse this text, so it must hold a number of the matching
     * form before they are called.
     */
    private var centerText = "0000"
    private var bottomText = "steps"
    private var centerTextColor = 0
    private val rectF = RectF()

    /**
     * Each constructor delegates to init.
     */
    constructor(context: Context?) : super(context) {
        init(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes) {
        init(context, attrs)
    }

    @SuppressLint("ResourceAsColor")
    private fun init(context: Context?, attrs: AttributeSet?) {
        /** default percent value 0.6f in edit mode*/
        val defaultAngle = if (isInEditMode) 0.6f else -1f
        // Converts 18dp to pixels with rounding; at density 2.0 this gives 36.5, truncated to 36.
        val defaultStrokeWidth = (18 * resources.displayMetrics.density + 0.5f).toInt()

        if (context != null && attrs != null) {
            var ta: TypedArray? = null
            try {
                // Attributes are read by index in the styleable array, and each getter returns the
                // given default when its attribute is absent.
                ta = context.obtainStyledAttributes(attrs, Styleable.ProgressCircle)
                this.percent = ta.getFloat(3, defaultAngle)
                this.strokeWidth = ta.getDimension(5, defaultStrokeWidth.toFloat()).toInt()
                this.startColor = ta.getColor(4, ContextCompat.getColor(AppApplciation.getAppContext(), R.color.red_heart_color))
                this.endColor = ta.getColor(1, ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_heart_color))
                this.defaultColor = ta.getColor(0, ContextCompat.getColor(AppApplciation.getAppContext(), R.color.green_heart_color))
                this.isFootOverHead = ta.getBoolean(2, false)
                this.centerTextSize = ta.getDimension(10, 80f)
                this.bottomTextSize = ta.getDimension(7, 50f)
                // A missing attribute yields null, so the default text is kept in that case.
                this.centerText = ta.getString(8) ?: this.centerText
                this.bottomText = ta.getString(6) ?: this.bottomText
                this.centerTextColor = ta.getColor(9, ContextCompat.getColor(AppApplciation.getAppContext(), R.color.white_date_text_color))

            } finally {
                // Recycling in finally returns the TypedArray even when a read throws.
                ta?.recycle()
            }
        } else {
            // Without attributes, the text sizes and texts keep their field initializers, so the
            // center text size is 100 here rather than the 80 fallback used above.
            this.strokeWidth = defaultStrokeWidth
            this.percent = defaultAngle
            this.startColor = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.red_heart_color)
            this.endColor = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_heart_color)
            this.defaultColor = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.green_heart_color)
            this.centerTextColor = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.white_date_text_color)
        }

        // Ring stroke paint; its shader is replaced in every onDraw.
        paint = Paint()
        paint.isAntiAlias = true
        paint.strokeWidth = strokeWidth.toFloat()
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND

        startPaint = Paint()
        startPaint.color = startColor
        startPaint.isAntiAlias = true
        startPaint.style = Paint.Style.FILL

        endPaint = Paint()
        endPaint.isAntiAlias = true
        endPaint.style = Paint.Style.FILL

        textPaint = Paint()
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.style = Paint.Style.FILL
        // getTypeFace returns the default typeface when the asset cannot be loaded.
        textPaint.typeface = getTypeFace("fonts/ARLRDBD.ttf")
        textPaint.color = centerTextColor
        textPaint.textSize = centerTextSize

        textPaint1 = Paint()
        textPaint1.textAlign = Paint.Align.CENTER
        textPaint1.color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.gray_a_date_text_color)
        textPaint1.style = Paint.Style.FILL
        textPaint1.textSize = bottomTextSize


        // This replaces the typeface set above, so the center text is drawn with this font.
        textPaint.typeface = getTypeFace("fonts/HelveticaLT65Medium.ttf");

        // Must run before the color arrays are built; percentEndColor is still 0 at this point and
        // is overwritten in onDraw.
        refreshDelta()

        customColors = intArrayOf(startColor, percentEndColor, defaultColor, defaultColor)
        fullColors = intArrayOf(startColor, endColor)
        emptyColors = intArrayOf(defaultColor, defaultColor)

        // Slots 1 and 2 stay 0 until onDraw writes the percent into them.
        customPositions = FloatArray(4)
        customPositions[0] = 0F
        customPositions[3] = 1F
        extremePositions = floatArrayOf(0F, 1F)
    }

    /**
     * calculate the gradient color between startColor and endColor at the given percent
     * @param percent progress percent
     */
    private fun calculatePercentEndColor(percent: Float) {
        // Per-channel linear interpolation: with start (255,0,0), end (255,255,0) and percent 0.5,
        // G is 127.5 truncated to 127, giving 0xFF7F00.
        percentEndColor = ((startR + deltaR * percent).toInt() shl 16) +
                ((startG + deltaG * percent).toInt() shl 8) +
                (startB + deltaB * percent).toInt()
        // Subtracting 0x1000000 wraps the 24-bit value into an opaque ARGB Int: 0x00FF7F00 minus
        // 0x01000000 is 0xFFFF7F00. The alpha of the input colors is ignored.
        percentEndColor -= 0x1000000
    }

    private fun getTypeFace(fontPath: String?): Typeface {
        return try {
            Typeface.createFromAsset(context.assets, fontPath)
        } catch (e: Exception) {
            val defFace = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            e.printStackTrace()
            defFace
        }
    }

    /**
     * split startColor into RGB channels and calculate the per-channel delta to endColor
     */
    private fun refreshDelta() {
        val endColor = this.endColor
        val startColor = this.startColor
        // Infix calls bind left to right, so this is (color and mask) shr 16. The deltas below may
        // be negative.
        this.startR = (startColor and 0xFF0000 shr 16);
        this.startG = (startColor and 0xFF00 shr 8);
        this.startB = (startColor and 0xFF)
        this.deltaR = (endColor and 0xFF0000 shr 16) - startR
        this.deltaG = (endColor and 0xFF00 shr 8) - startG
        this.deltaB = (endColor and 0xFF) - startB
    }

    fun getDefaultColor(): Int {
        return defaultColor
    }

    fun getEndColor(): Int {
        return endColor
    }

    /**
     * Reports the value the running animation has reached so far, not the target passed to
     * setPercent.
     */
    fun getPercent(): Float {
        return percent
    }

    fun getStartColor(): Int {
        return startColor
    }

    fun getStrokeWidth(): Int {
        return strokeWidth
    }

    fun isFootOverHead(): Boolean {
        return isFootOverHead
    }

    @SuppressLint("DrawAllocation")
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The save count is kept so that restoreToCount at the end undoes every nested save.
        val save = canvas.save()
        val circleX = measuredWidth / 2
        val circleY = measuredHeight / 2
        // The radius is derived from the width only, so the stroke's outer edge touches the left
        // and right sides: width 200 with stroke 36 gives radius 82.
        val radius = measuredWidth / 2 - strokeWidth / 2
        val rdrawPercent = this.percent

        canvas.save()
        // SweepGradient starts at three o'clock, so rotating by -90 moves the gradient's start to
        // twelve o'clock, and it then runs clockwise.
        canvas.rotate(-90f, circleX.toFloat(), circleY.toFloat())

        val colors: IntArray
        val positons: FloatArray
        when {
            // Strictly between 0 and 1; both ends are handled by the branches below.
            rdrawPercent < 1f && rdrawPercent > 0f -> {
                // 0%~100%
                calculatePercentEndColor(rdrawPercent)
                customColors[1] = percentEndColor
                customPositions[1] = rdrawPercent
                customPositions[2] = rdrawPercent
                colors = customColors
                positons = customPositions
            }
            // Exact equality works because setPercent clamps to exactly 1f.
            rdrawPercent == 1f -> {
                // 100%
                percentEndColor = endColor
                colors = fullColors
                positons = extremePositions
            }
            else -> {
                // not draw yet!
                colors = emptyColors
                positons = extremePositions
            }
        }
        // A new gradient is created on every frame, which is why DrawAllocation is suppressed.
        val sweepGradient = SweepGradient(measuredWidth / 2f, measuredHeight / 2f, colors, positons)
        paint.shader = sweepGradient

        // draw the whole arc
        canvas.drawCircle(circleX.toFloat(), circleY.toFloat(), radius.toFloat(), paint)
        // Removes the rotation so that the text is drawn upright.
        canvas.restore()

        // draw center flag text

        canvas.drawText(centerText, circleX.toFloat(), circleY.toFloat() + centerTextSize / 2, textPaint)
        // Baseline at 1.5 × circleY plus half the text size: with height 200 and size 50, that is
        // 150 + 25 = 175.
        canvas.drawText(bottomText, circleX.toFloat(), circleY.toFloat() / 2 + circleY + bottomTextSize / 2, textPaint1)


        if (rdrawPercent > 0) {
            // draw foot when percent < 1 or enable foot when percent = 1
            if (rdrawPercent < 1 || isFootOverHead && rdrawPercent == 1f) {
                canvas.save()
                endPaint.color = percentEndColor
                // Rotates to the arc's end minus one degree; percent 0.25 gives floor(90) - 1 =
                // 89. The right half of rectF's circle then caps the end.
                val rotaion = Math.floor(360.0 * rdrawPercent).toInt() - 1
                canvas.rotate(rotaion.toFloat(), circleX.toFloat(), circleY.toFloat())
                canvas.drawArc(rectF, -90f, 180f, true, endPaint)
                canvas.restore()
            }
            // draw the start color when isFootOverHead=false or percent < 1
            if (!isFootOverHead || rdrawPercent < 1) {
                canvas.save()
                canvas.drawArc(rectF, 90f, 180f, true, startPaint)
                canvas.restore()

            }
        }


        canvas.restoreToCount(save)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // rectF is a stroke-sized square centered horizontally at the top; it sits on the ring's
        // top point only when the height equals the width.
        rectF.left = measuredWidth / 2 - strokeWidth / 2.toFloat()
        rectF.top = 0f
        rectF.right = measuredWidth / 2 + strokeWidth / 2.toFloat()
        rectF.bottom = strokeWidth.toFloat()
    }

    /**
     * set center and bottom string
     * @param centerStr center text string
     * @param bottomStr bottom text string
     */
    fun setCenterAndBottomStr(centerStr: String, bottomStr: String): ProgressCircle {
        // Replaces both texts directly, without animation.
        this.centerText = centerStr
        this.bottomText = bottomStr
        invalidate()
        return this
    }
    /**
     * animate the center text from its current value to the given float
     * @param centerFloat target value of the center text
     */
    fun setCenterFloat(centerFloat: Float): ProgressCircle {
        // Throws NumberFormatException if the current text is not numeric.
        val old = centerText.toFloat()
        val animator = ValueAnimator.ofFloat(old, centerFloat)
        animator.duration = 1000
        animator.addUpdateListener { valueAnimator ->
            val newVal = valueAnimator.animatedValue as Float
            // Frames that still show the starting value are skipped.
            if (old != newVal) {
                val decimalFormat = "0.00"
                // The formatter's symbols are overridden so that the separator is a dot whatever
                // the locale: 3.14159 shows as 3.14.
                val newDou = CommonHelpers.newDecimalFormat(decimalFormat, "formart", "0.00").apply {
                    decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                }.format(newVal).toString()
                centerText = newDou
                invalidate()
            }
        }
        animator.start()
        return this
    }
    /**
     * animate the center text from its current value to the given int
     * @param centerint target value of the center text
     */
    fun setCenterInt(centerint: Int): ProgressCircle {
        // Text such as 12.50 left by setCenterFloat fails to parse as an Int here.
        val old = centerText.toInt()
        val animator = ValueAnimator.ofInt(old, centerint)
        animator.duration = 1000
        animator.addUpdateListener { valueAnimator ->
            val newVal = valueAnimator.animatedValue as Int
            if (old != newVal) {
                centerText = newVal.toString()
                invalidate()
            }
        }
        animator.start()
        return this
    }
    /**
     * set center  string
     * @param currX center text string
     */
    fun setCenterStr(currX: String): ProgressCircle {
        centerText = currX
        invalidate()
        return this
    }


    /**
     * onDraw reads the arrays rather than this field, so all four default slots are kept in sync.
     */
    fun setDefaultColor(defaultColor: Int) {
        this.defaultColor = defaultColor
        customColors[2] = defaultColor
        customColors[3] = defaultColor
        emptyColors[0] = defaultColor
        emptyColors[1] = defaultColor
        invalidate()
    }

    fun setEndColor(endColor: Int) {
        this.endColor = endColor
        // Also forces percent to 1f, so the ring appears full at once; refreshDelta recomputes the
        // interpolation for later partial values.
        this.percent = 1f
        refreshDelta()
        fullColors[1] = endColor
        invalidate()
    }

    fun setFootOverHead(isFootOverHead: Boolean) {
        if (this.isFootOverHead != isFootOverHead) {
            this.isFootOverHead = isFootOverHead
            invalidate()
        }
    }

    /**
     * @param rdrawPercent rdrawPercent percent 0.0 ~ 1.0
     */
    fun setPercent(rdrawPercent: Float) {
        // Each call animates from 0 rather than from the current percent, over three seconds.
        val animator = ValueAnimator.ofFloat(0f, rdrawPercent)
        animator.duration = 3000
        animator.addUpdateListener { valueAnimator ->
            var newVal = valueAnimator.animatedValue as Float
            // The negated comparisons clamp to [0,1]; NaN fails 1 > newVal and becomes 1f.
            if (!(1 > newVal))
                newVal = 1f
            if (!(0 < newVal))
                newVal = 0f
            if (percent != newVal) {
                percent = newVal
                invalidate()
            }
        }
        animator.start()
    }

    fun setStartColor(startColor: Int) {
        this.startColor = startColor
        // Like setEndColor, this forces a full ring and recomputes the channel deltas.
        this.percent = 1f
        refreshDelta()
        customColors[0] = startColor
        startPaint.color = startColor
        fullColors[0] = startColor
        invalidate()

    }

    fun setStrokeWidth(strokeWidth: Int) {
        if (this.strokeWidth != strokeWidth) {
            this.strokeWidth = strokeWidth
            paint.strokeWidth = strokeWidth.toFloat()
            // requestLayout makes onMeasure resize rectF so that the caps match the new width.
            requestLayout()
        }
    }

}
