/*
 * Draws five fixed, colored 50° arcs around a circle inset from the padding by the stroke width,
 * with colors taken from app resources on every draw. It reads the same styleable attributes as
 * the circular progress view for stroke width, color and starting progress. onMeasure must set
 * mRectF before onDraw runs. The progress setters store a value, optionally animate it, and call
 * invalidate().
 */
package com.tellatra.baoswatch.view.MainArc

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.core.content.ContextCompat
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import kotlin.math.min

class HeartProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0)
    : View(context, attrs, defStyleAttr){
    private val mTrianglePaint: Paint
    private val mProgPaint: Paint
    private lateinit var mRectF: RectF           //绘制圆弧所用矩形

    private var viewWide=0                      //控件的总宽度
    private var viewHigh=0                       //控件的总高度
    private var mProgress: Int

    fun getProgress(): Int {
        return mProgress
    }

    init {
        var array = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView)
        mTrianglePaint = Paint()
        mTrianglePaint.isAntiAlias = true
        mTrianglePaint.color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.icon_green_color)
        mTrianglePaint.style = Paint.Style.FILL //设置三角形为实心
        mTrianglePaint.strokeWidth = 3f

        mProgPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = false
            // The attributes come from the CircularProgressView styleable, but the default stroke
            // here is 15f instead of 30f.
            strokeWidth = array.getDimension(5, 15f)
            color = array.getColor(2,
                ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_progress_color))
        }

        mProgress = array.getInteger(6, 0)

        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //第一个心形
        mProgPaint.color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.red_heart_color)
        // The arcs cover 5–55°, 125–175°, 185–235°, 245–295° and 305–355°, measured clockwise from
        // 3 o'clock. This leaves 10° gaps except for a 70° gap between the first two arcs, and the
        // round caps narrow each gap by one stroke width.
        canvas.drawArc(mRectF, 5f, 50f, false, mProgPaint)

        //第二个心形
        mProgPaint.color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.gray_heart_color)
        canvas.drawArc(mRectF, 125f, 50f, false, mProgPaint)

        mProgPaint.color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.blue_heart_color)
        canvas.drawArc(mRectF, 185f, 50f, false, mProgPaint)

        mProgPaint.color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.green_heart_color)
        canvas.drawArc(mRectF, 245f, 50f, false, mProgPaint)

        mProgPaint.color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_heart_color)
        canvas.drawArc(mRectF, 305f, 50f, false, mProgPaint)
    }

    /**
     * Turns a percentage into degrees of a full circle; for example, 25f gives 90f.
     */
    fun getY(y_:Float)= 360 * y_ / 100.0f
    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //计算能绘制的区域大小
        viewWide = measuredWidth - paddingLeft - paddingRight
        viewHigh = measuredHeight - paddingTop - paddingBottom
        //内切圆直径，最小宽度-画笔宽
        val maxDiameter = min(viewWide, viewHigh).toFloat() - mProgPaint.strokeWidth
        var startX = paddingLeft.toFloat() + (viewWide - maxDiameter) / 2f
        var startY = paddingTop.toFloat() + (viewHigh - maxDiameter) / 2f
        mRectF = RectF(startX, startY, (startX + maxDiameter), (startY + maxDiameter))
    }

    //设置进度条宽度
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
            val valueAnimator: ValueAnimator =
                ValueAnimator.ofInt(mProgress, progress).apply{
                    // The overshoot interpolator briefly pushes the value past the target before
                    // it settles, and each step is cast to Int.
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
