/*
 * Draws a horizontal progress bar as a background shape across the padded width and a fill whose
 * width is percent times that width, with an optional text label. init reads XML attributes into
 * the colours, percent and flags, and builds the three paints once; the setters keep those paints
 * in sync and call invalidate. The setPercent overloads animate percent with a ValueAnimator, and
 * each frame's invalidate makes onDraw rebuild the shared rectF. onDraw picks one of four cases:
 * full bar, short non-flat fill, flat mode, or ordinary rounded fill.
 */
package com.tellatra.baoswatch.view.Progress

import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.res.Styleable
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R

/**
 * 进度条
 */
class ProgressBar : View {
    /**
     * Every constructor ends in init, and the non-null assertions on the paints in onDraw and in
     * the setters depend on that.
     */
    constructor(context: Context?) : super(context) {
        init(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    /**
     * The four-argument View constructor exists only from API 21, so this overload is marked for
     * that level.
     */
    @TargetApi(21)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    /**
     * 是否为矩形，false为圆角弧形
     */
    private var isRectangle = false

    /**
     * 是否扁平效果，true：两端为半圆或直角，false：两端为弧形的导角或直角
     */
    private var isFlat = false

    /**
     * 是否绘制文字
     */
    private var isDrawText = true

    /**
     * Shown until one of the setPercent overloads that takes text replaces it.
     */
    private var drawText = "hello,word"

    /**
     * 填充颜色
     */
    var fillColor = 0
        private set

    /**
     * 填充颜色画笔
     */
    private var fillPaint: Paint? = null

    /**
     * 背景色画笔
     */
    private var backgroundPaint: Paint? = null

    /**
     * 字体画笔
     */
    private var textPaint: Paint? = null

    /**
     * 背景颜色
     */
    var backgroundColor = 0
        private set

    /**
     * 当前百分比
     */
    var percent = 0f
        private set
    /**
     * One rect is shared by all draws; onDraw resets all four edges at the start of each frame
     * because the branches change left and right as they go.
     */
    private val rectF = RectF()

    /**
     * Attributes are read only when both context and attrs are present; otherwise percent and
     * colours stay 0 and isDrawText stays true, whereas with attrs a missing index 5 makes it
     * false.
     */
    private fun init(context: Context?, attrs: AttributeSet?) {
        if (context != null && attrs != null) {
        var array: TypedArray? = null
        try {
            array = context.obtainStyledAttributes(attrs, Styleable.ProgressBar)
            // Taken from styleable index 3 as given, with no clamp to 0..1.
            percent = array.getFloat(3, 0f)
            fillColor = array.getColor(
                1, ContextCompat.getColor(
                    AppApplciation.getAppContext(),
                    R.color.icon_green_color
                )
            )
            backgroundColor = array.getColor(
                0,
                ContextCompat.getColor(AppApplciation.getAppContext(), R.color.gray_date_text_color)
            )
            isFlat = array.getBoolean(2, false)
            isDrawText = array.getBoolean(5, false)
            isRectangle = array.getBoolean(4, false)
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            array?.recycle()
        }
        }
        fillPaint = Paint()
        fillPaint!!.color = fillColor
        fillPaint!!.isAntiAlias = true
        backgroundPaint = Paint()
        backgroundPaint!!.color = backgroundColor
        backgroundPaint!!.isAntiAlias = true

        textPaint = Paint()
        // Text starts in the background colour; only the three-argument setPercent changes it.
        textPaint!!.color = backgroundColor
        textPaint!!.textSize = 30f
    }

    /**
     * 显示文字
     */
    fun isShowText(text: Boolean) {
        // No invalidate here, so the change shows on the next redraw.
        isDrawText = text
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var percent = percent
        canvas.save()
        // Example: height 20 and width 200 give radius 10; percent 0.25 gives fillWidth 50.
        val height = measuredHeight - paddingTop - paddingBottom
        val width = (measuredWidth - paddingLeft - paddingRight).toFloat()
        val fillWidth = percent * width
        val radius = height / 2.0f
        rectF.left = 0f
        rectF.top = 0f
        rectF.right = width
        rectF.bottom = height.toFloat()

        // 绘制背景，只绘制背景中间区域，参数一样为圆角，左右两边不露出
        if (backgroundColor != 0) {
            if (isRectangle) {
                canvas.drawRect(rectF, backgroundPaint!!)
            } else {
                canvas.drawRoundRect(rectF, radius, radius, backgroundPaint!!)
            }
        }
        // Every return inside this try still runs the finally, so the save taken above is always
        // restored, along with any clipRect made without its own save.
        try {
            if (fillColor != 0 && fillWidth > 0) {
                // 如果填充满了，就不要管扁平效果和两边弧度问题了
                if (fillWidth == width) {
                    rectF.right = fillWidth
                    if (isRectangle) {
                        canvas.drawRect(rectF, fillPaint!!)
                    } else {
                        canvas.drawRoundRect(rectF, radius, radius, fillPaint!!)
                    }
                    if (isDrawText) {
                        canvas.drawText(drawText, radius, radius + 10, textPaint!!)
                    }
                    return
                }

                // 如果不是扁平模式，且后台宽度小于一个闭环（一个圆角的宽度）,就先把后台的宽度缩放到闭环宽度，在进行后续绘制
                if (!isFlat && fillWidth <= 2 * radius) {
                    rectF.right = fillWidth
                    canvas.clipRect(rectF)
                    rectF.right = 2 * radius
                    if (isRectangle) {
                        canvas.drawRect(rectF, fillPaint!!)
                    } else {
                        canvas.drawRoundRect(rectF, radius, radius, fillPaint!!)
                    }
                } else if (isFlat) {
                    // 如果是扁平模式，就先进行圆角矩形绘制，这里一定不会超过两端的宽度
                    canvas.save()
                    // The clip is capped at radius, so only the left half-round of the 2*radius
                    // shape can show.
                    rectF.right = if (fillWidth > radius) radius else fillWidth
                    canvas.clipRect(rectF)
                    rectF.right = radius * 2
                    if (isRectangle) {
                        canvas.drawRect(rectF, fillPaint!!)
                    } else {
                        canvas.drawRoundRect(rectF, radius, radius, fillPaint!!)
                    }
                    canvas.restore()
                    // 如果宽度小于两边弧形宽度，就直接保留圆角了，直接返回了
                    if (fillWidth <= radius) {
                        // In flat mode, this return and the one below also skip the text.
                        return
                    }
                    // 中间矩形部分
                    val endRectWidth = width - radius
                    val rectWidth: Float =
                        if (fillWidth > endRectWidth) endRectWidth else fillWidth
                    rectF.left = radius
                    rectF.right = rectWidth
                    canvas.drawRect(rectF, fillPaint!!)
                    // 如果后边还有圆角宽度，就填充上去，否则不绘制文字直接返回
                    if (fillWidth > endRectWidth) {
                        // For fillWidth 195, the box spans 180..200, which is a 20-wide circle
                        // centred at 190; the arc from -90 sweeping 180 degrees is its right half,
                        // clipped at 195.
                        rectF.left = endRectWidth - radius
                        rectF.right = fillWidth
                        canvas.clipRect(rectF)
                        rectF.right = width
                        canvas.drawArc(rectF, -90f, 180f, true, fillPaint!!)
                    } else {
                        return
                    }
                } else {
                    // 如果不是扁平模式，且宽度已经绘制到了圆弧，那就把开始的圆弧先画出来
                    rectF.right = fillWidth
                    if (isRectangle) {
                        canvas.drawRect(rectF, fillPaint!!)
                    } else {
                        canvas.drawRoundRect(rectF, radius, radius, fillPaint!!)
                    }
                }
            }
        } finally {
            canvas.restore()
        }
        // The text is drawn after the restore, so no fill clip applies; it starts at x = radius
        // with its baseline at radius + 10.
        if (!isDrawText) return
        canvas.drawText(
            drawText,
            radius,
            radius + 10,
            textPaint!!
        )

    }

    /**
     * 设置背景色
     *
     * @param backgroundColor 背景色
     */
    override fun setBackgroundColor(backgroundColor: Int) {
        // This does not call super, so the View's own background drawable is untouched; only the
        // paint used in onDraw changes.
        if (this.backgroundColor != backgroundColor) {
            this.backgroundColor = backgroundColor
            backgroundPaint!!.color = backgroundColor
            invalidate()
        }
    }

    /**
     * 设置填充颜色
     *
     * @param fillColor 填充颜色
     */
    fun setFillColor(fillColor: Int) {
        // Setting 0 hides the fill, because onDraw skips it when fillColor is 0.
        if (this.fillColor != fillColor) {
            this.fillColor = fillColor
            fillPaint!!.color = fillColor
            invalidate()
        }
    }

    /**
     * 设置是否扁平效果
     *
     * @param isFlat 扁平效果
     */
    fun setFlat(isFlat: Boolean) {
        if (this.isFlat != isFlat) {
            this.isFlat = isFlat
            invalidate()
        }
    }



    /**
     * 设置百分比
     *
     * @param percent 百分比
     */
    fun setPercent(percent: Float) {
        // The animation runs from the current percent to the target over 1000 ms; each value is
        // clamped to 0..1, and the negated comparison also turns NaN into 1.
        val valueAnimator = ValueAnimator.ofFloat(
            this.percent,
            percent
        )
        valueAnimator.duration = 1000
        valueAnimator.addUpdateListener { animation ->
            var value = (animation?.animatedValue as Float)
            // 不超过1
            if (!(value < 1)) {
                value = 1f
            }
            // 不小于0
            if (!(value > 0)) {
                value = 0f
            }
            if (this.percent != value) {
                this.percent = value
                invalidate()
            }
        }
        valueAnimator.start()
    }


    /**
     * 设置百分比
     *
     * @param percent 百分比
     */
    fun setPercent(percent: Float,text :String) {
        // Unlike the one-argument form, this always restarts from 0, lasts 2000 ms and passes
        // values through without clamping.
        val valueAnimator = ValueAnimator.ofFloat(
            0f,
            percent
        )
        valueAnimator.duration = 2000
        this.drawText = text
        valueAnimator.addUpdateListener { animation ->
            val value = animation?.animatedValue as Float
            if (this.percent != value) {
                this.percent = value
                invalidate()
            }
        }
        valueAnimator.start()
    }

    /**
     * 设置百分比
     *
     * @param percent 百分比
     */
    fun setPercent(percent: Float,text :String,textColor : Int) {
        val valueAnimator = ValueAnimator.ofFloat(
            0f,
            percent
        )
        valueAnimator.duration = 2000
        this.drawText = text
        // The text colour is set once before the animation starts and stays in effect after it
        // ends.
        textPaint?.color = textColor
        valueAnimator.addUpdateListener { animation ->
            val value = animation?.animatedValue as Float
            if (this.percent != value) {
                this.percent = value
                invalidate()
            }
        }
        valueAnimator.start()
    }

}
