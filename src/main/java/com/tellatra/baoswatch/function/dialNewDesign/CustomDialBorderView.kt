/*
 * Draws a green outline frame around the dial preview. The frame is sized from the first stored
 * ZdDialInfo record, and a default record is used when none is stored. Each constructor reads the
 * real display height and picks a scaledHeight of 360 or 260. It then derives scaledWidth so the
 * frame keeps the dial's width-to-height ratio. Under AT_MOST specs, onMeasure treats these values
 * as half-extents plus the stroke. onDraw picks a rounded rectangle or a circle from screenType.
 * All three values are read once at construction, so later database changes only show if the
 * public vars are set before the next layout.
 */
package com.tellatra.baoswatch.function.dialNewDesign

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.util.AppLogger
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.bean.ZdDialInfo
import com.vicpin.krealmextensions.queryFirst

class CustomDialBorderView: View {

    //绘制的实际宽度
    var scaledWidth = 360
    //绘制的实际高度
    var scaledHeight = 360
    //表盘是否是圆形
    var screenType = 0
    //画笔
    private val strokePaint: Paint
    //绘制的间距
    private val borderWidth: Int

    constructor(mContext: Context):super(mContext){
        //获取真实的分辨率
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        var dm:DisplayMetrics = DisplayMetrics()
        // getRealMetrics reports the full physical display, including system bars, so the
        // threshold below compares the whole screen height.
        windowManager.defaultDisplay.getRealMetrics(dm)
        val widthPixels = dm.widthPixels
        val heightPixels = dm.heightPixels
        AppLogger.log("手机实际分辨率 widthPixels: $widthPixels  heightPixels: $heightPixels")
        if(heightPixels <= 1700){
            scaledHeight = 260
        }
        //获取数据库表盘数据
        var dial  = ZdDialInfo().queryFirst()
        if(dial == null){
            // The fallback record gets an id from incrementaID but is not saved here, so its
            // default dialWidth and dialHeight drive the scaling.
            dial = ZdDialInfo()
            dial.id = dial.incrementaID()
        }
        //缩放比例，计算缩放后的宽高
        val scaleRatio = (scaledHeight.toFloat() / dial.dialHeight.toFloat())
        // Example: scaledHeight 360 and dialHeight 240 give a ratio of 1.5, so a dialWidth of 200
        // yields a scaledWidth of 300.
        scaledWidth = (dial.dialWidth.toFloat() * scaleRatio).toInt()

        screenType = dial.screenType

        // The paint is fully configured in onDraw after reset, so only the anti-alias flag set
        // here matters.
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        borderWidth = 12

    }

    /**
     * Runs the same steps as the Context-only constructor; this one is used when the view is
     * inflated from XML.
     */
    constructor(mContext: Context,mAttributeSet: AttributeSet):super(mContext,mAttributeSet){
        //获取真实的分辨率
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        var dm:DisplayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(dm)
        val widthPixels = dm.widthPixels
        val heightPixels = dm.heightPixels
        AppLogger.log("手机实际分辨率 widthPixels: $widthPixels  heightPixels: $heightPixels")
        if(heightPixels <= 1700){
            scaledHeight = 260
        }
        //获取数据库表盘数据
        var dial  = ZdDialInfo().queryFirst()
        if(dial == null){
            dial = ZdDialInfo()
            dial.id = dial.incrementaID()
        }
        //缩放比例，计算缩放后的宽高
        val scaleRatio = (scaledHeight.toFloat() / dial.dialHeight.toFloat())
        scaledWidth = (dial.dialWidth.toFloat() * scaleRatio).toInt()

        screenType = dial.screenType
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        borderWidth = 12
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if(canvas != null){
            // Resetting on every draw also clears the anti-alias flag set in the constructor, and
            // the fields below are reapplied each time.
            strokePaint.reset()
            strokePaint.style = Paint.Style.STROKE
            strokePaint.strokeWidth = 12F
            val context = AppApplciation.getAppContext()
            strokePaint.color = ContextCompat.getColor(context,R.color.icon_green_color)
            // Rectangle mode insets by half the stroke so the whole 12-pixel line stays inside the
            // bounds; circle mode centres on the view with radius scaledHeight.
            if(screenType == 0){
                val min = borderWidth.toFloat() / 2
                // Example: a width of 624 gives a rectangle from x=6 to x=618.
                val max = width - min
                val maxY = height - min
                canvas.drawRoundRect(RectF(min,min,max,maxY),80F,80F,strokePaint)
            }else{
                //绘制边框
                canvas.drawCircle(width / 2F,height / 2F,scaledHeight.toFloat(),strokePaint)
            }
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 获取宽度模式和大小
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        // AT_MOST, as with wrap_content, gives scaledWidth 300 → 624; EXACTLY and UNSPECIFIED take
        // the spec size as is.
        val width = if (widthSpecMode == MeasureSpec.AT_MOST) {
            scaledWidth * 2 + borderWidth * 2
        } else {
            widthSpecSize
        }
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        // Example: scaledHeight 360 → 744, or 260 → 544 on short displays.
        val height = if (heightSpecMode == MeasureSpec.AT_MOST) {
            scaledHeight * 2 + borderWidth * 2
        } else {
            heightSpecSize
        }
        setMeasuredDimension(width, height)
    }

}
