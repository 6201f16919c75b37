/*
 * Draws a ring-shaped progress indicator: a full background circle with a progress arc on top that
 * can use a solid color or a linear gradient. The constructor reads stroke widths, colors,
 * gradient endpoints and the starting percentage from the view's XML attributes. onMeasure fits a
 * square drawing rectangle inside the padding, and onDraw depends on that rectangle being set
 * first. The setters change paints, colors or mProgress and call invalidate() so the next onDraw
 * uses the new values.
 */
package com.tellatra.baoswatch.view.MainArc

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import kotlin.math.min

/**
 * 类注释：可以带渐变色的环形进度条
 */
class CircularProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null,
                                       defStyleAttr: Int=0)
    : View(context, attrs, defStyleAttr)
{
    private val mBackPaint: Paint                //背景圆弧画笔
    private val mProgPaint: Paint                //进度圆弧画笔
    private lateinit var mRectF: RectF           //绘制圆弧所用矩形
    /**
     * Null means the progress arc uses its solid paint color; whenever this holds two or more
     * colors, onMeasure rebuilds the gradient shader from it.
     */
    private var mColorArray: IntArray ?= null    //渐变色数组
    private var viewWide=0                       //控件的总宽度
    private var viewHigh=0                       //控件的总高度
    /**
     * Not clamped to 0–100; onDraw turns whatever value is stored into a sweep angle.
     */
    private var mProgress: Int                   //圆弧占比，mProgress/100

    fun getProgress(): Int = mProgress


    init
    {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView)
        mBackPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = true
            // Attributes are read by index within the styleable array; any that are unset fall
            // back to a 30f stroke and light gray.
            strokeWidth = array.getDimension(1, 30f)
            color = array.getColor(0,
                Color.LTGRAY)
        }

        mProgPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = false
            strokeWidth = array.getDimension(5, 30f)
            color = array.getColor(2,
                ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_progress_color))
        }
        //Color存储在一个(int)值中,并按位表示
        //保存在整数中的位是：透明度 对应三原色 的值
        //如0000 0000b ~ 1111 1111b 其十六进制表示为00h ~ FFh
        //则颜色的总取值范围为：0x00000000 ~ 0xFFFFFFFF
        val colorStart: Int = array.getColor(4, Color.WHITE)
        val colorEnd: Int = array.getColor(3, Color.WHITE)
        // Both gradient ends default to white, so an XML gradient takes effect only when neither
        // end is white; otherwise the arc keeps its solid color.
        mColorArray = if (colorStart != Color.WHITE && colorEnd != Color.WHITE)
        {
            intArrayOf(colorStart, colorEnd)
        }
        else
        {
            null
        }
        mProgress = array.getInteger(6, 0)
        array.recycle()
    }


    override fun onDraw(canvas: Canvas)
    {
        super.onDraw(canvas)
        // The background is always a complete 360° ring behind the progress arc.
        canvas.drawArc(mRectF, 0f, 360f, false, mBackPaint)
        // Angles run clockwise from 3 o'clock, so 275f starts just past 12 o'clock; mProgress *
        // 360 is integer math before the float division, e.g. 33 gives 11880 / 100f = 118.8° of
        // sweep.
        canvas.drawArc(mRectF, 275f, mProgress * 360 / 100f, false, mProgPaint)
    }


    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //计算能绘制的区域大小
        viewWide = measuredWidth - paddingLeft - paddingRight
        viewHigh = measuredHeight - paddingTop - paddingBottom
        //内切圆直径，最小宽度-画笔宽
        val maxDiameter = min(viewWide, viewHigh).toFloat()
        //只看两画笔中粗的
        val maxWidth = if (mBackPaint.strokeWidth > mProgPaint.strokeWidth)
            mBackPaint.strokeWidth else mProgPaint.strokeWidth
        // Shrinking the diameter by the thicker stroke keeps both strokes inside the square, since
        // each stroke extends half its width on either side of the path. Example: 300×200 with no
        // padding and 30f strokes gives a diameter of 170.
        val finalDiameter = (maxDiameter - maxWidth).toInt()
        // (viewWide - finalDiameter) / 2 is integer division, so for the example above startX = 65
        // and startY = 15, and any odd remainder is truncated.
        var startX = (viewWide - finalDiameter) / 2 + paddingLeft.toFloat()
        var startY = (viewHigh - finalDiameter) / 2 + paddingTop.toFloat()
        mRectF = RectF(startX, startY, (startX + finalDiameter), (startY + finalDiameter))
        //实例化线性渐变环
        mColorArray?.apply {if (size > 1)
        {
             // The gradient runs vertically from y = 0 to y = measuredWidth and mirrors beyond
             // that range; it is recreated on every measure so it follows the current size.
             mProgPaint.shader = LinearGradient(
                 0.0f, 0.0f, 0.0f,
                 measuredWidth.toFloat(), this, null, Shader.TileMode.MIRROR)}
        }
    }

    /** 下面的函数都可以用XML进行设置 */
    //设置圆环的背景颜色
    fun setBackColor(@ColorRes color: Int)
    {
        mBackPaint.color = ContextCompat.getColor(context, color)
        invalidate()
    }

    //设置圆环背景宽度
    fun setBackWidth(width: Int)
    {
        mBackPaint.strokeWidth = width.toFloat()
        invalidate()
    }

    //进度条颜色
    fun setProgColor(@ColorRes color: Int)
    {
        mProgPaint.color = ContextCompat.getColor(context, color)
        //删除shader，设置的渐变色失效
        mProgPaint.shader = null
        // Clearing the array as well as the shader stops the next onMeasure from putting the old
        // gradient back.
        mColorArray = null
        invalidate()
    }

    fun setProgColor(@ColorRes startColor: Int, @ColorRes endColor: Int)
    {
        mColorArray = intArrayOf(
            ContextCompat.getColor(context, startColor),
            ContextCompat.getColor(context, endColor))
        //修改shader，设置新的渐变色
        mProgPaint.shader = LinearGradient(0.0f, 0.0f, 0.0f,
            measuredWidth.toFloat(), mColorArray!!, null, Shader.TileMode.MIRROR)
        invalidate()
    }

    fun setProgColor(@ColorRes colors: IntArray?)
    {
        // Null input or fewer than two colors leaves the current colors and shader unchanged.
        if (colors == null || colors.size < 2)
        {
            return
        }
        mColorArray = IntArray(colors.size)
        for (indix in colors.indices)
        {
            mColorArray!![indix] = ContextCompat.getColor(context, colors[indix])
        }
        //修改shader，设置新的渐变色
        mProgPaint.shader = LinearGradient(0.0f, 0.0f, 0.0f,
            measuredWidth.toFloat(), mColorArray!!, null, Shader.TileMode.MIRROR)
        invalidate()
    }

    fun setProgWidth(width: Int)
    {
        mProgPaint.strokeWidth = width.toFloat()
        invalidate()
    }

    //设置进度
    fun setProgress(progress: Int)
    {
        mProgress = progress
        invalidate()
    }

    fun setProgress(progress: Int, duration: Long)
    {
        if (duration <= 0)
        {
            setProgress(progress)
        }
        else
        {
            // The overshoot interpolator briefly carries mProgress past the target before it
            // settles. For example, going from 0 to 80 can pass 80 before ending on it. Each
            // animated value is cast to Int and redrawn.
            val valueAnimator: ValueAnimator =
                ValueAnimator.ofInt(mProgress, progress).apply{
                    addUpdateListener{animation ->
                        mProgress = animation.getAnimatedValue() as Int
                        invalidate()  //重绘圆环，主线程
                    }
                    interpolator = OvershootInterpolator()
                    setDuration(duration)
                    start()  //开启插值器动画
                }
        }
    }

}
