/*
 * Draws a watch dial preview and hosts draggable dial elements on top of it. Each constructor
 * reads the real screen height and the first stored ZdDialInfo record to fix the dial half-size
 * and the screen shape (0 = rounded rectangle, otherwise circle). onDraw then layers the clipped
 * background, scale, tinted pointer and overlay bitmaps. onSizeChanged must run before
 * addChildView, because it fills the five anchor points that new children are placed on. Touch and
 * size-change callbacks record the active child in lastView and its half-diagonal in childRadius,
 * which the clamping helpers read to keep that child inside the dial shape.
 */
package com.tellatra.baoswatch.function.dialNewDesign

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat

import app.bus.event.DialElement
import app.util.AppLogger

import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.bean.ZdDialInfo
import com.vicpin.krealmextensions.queryFirst

import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class CustomDialView2 : ViewGroup{

    /**
     * Background image, stretched over the whole view and clipped to the dial shape; when it is
     * null a gray placeholder is drawn unless placeholderHidden is set.
     */
    @JvmField var backgroundBitmap: Bitmap? = null
    private var scaleBitmap: Bitmap? = null
    var overlayBitmap: Bitmap? = null
    var pointerBitmap: Bitmap? = null
    /**
     * Half-diagonal of lastView, i.e. the radius of the circle that encloses it; clampToCircle
     * pulls points inward by this amount so the child's corners stay inside the round dial.
     */
    @JvmField var childRadius: Float = 0f
    /**
     * The child currently being dragged or resized. It is set by the child listeners wired up in
     * addChildView, and every reader checks isInitialized first.
     */
    lateinit var lastView: View

    /**
     * When true, onDraw skips the pointer and overlay bitmaps; only the isDimmed setter changes
     * it.
     */
    private var dimmed = false
    @JvmField var placeholderHidden = false

    /**
     * Half-extents of the dial in pixels: onMeasure uses twice these values for wrap_content, and
     * onDraw uses them as the distance from the center to each edge of the layer bounds.
     */
    private var dialWidth: Int = 360
    private var dialHeight: Int = 360
    /**
     * 0 selects the rounded-rectangle shape for drawing and clamping; any other value selects the
     * circle.
     */
    private var screenType: Int = 0
    private var pointerColor: Int = 0

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clipPath = Path()
    private val dialClipBounds = RectF()
    /**
     * SRC_IN keeps only the source pixels that fall on already drawn destination pixels, which
     * lets the clip path act as a mask for the background bitmap.
     */
    private val srcInMode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

    /**
     * Keys 0 to 4 map to the bottom, left, right, top and center slots; the map stays empty until
     * onSizeChanged runs.
     */
    private val anchorPoints: HashMap<Int, Point> = HashMap()
    /**
     * Tracks only the DialElementView and DialTimeView children added through addChildView, so
     * callers can iterate over the dial elements.
     */
    val childViews = ArrayList<View>()


    /**
     * Setting this flag also sets placeholderHidden and pushes the flag to every tracked child
     * before redrawing the dial itself.
     */
    var isDimmed: Boolean
        get() = dimmed
        set(value) {
            dimmed = value
            placeholderHidden = value
            childViews.forEach {
                if (it is DialElementView) {
                    // Elements with a child count other than two hide their icon, and week
                    // elements also hide their text.
                    if (it.currentElement.childCount!=2){
                        it.iconHidden = dimmed
                        it.invalidate()
                        if (it.currentElement.type == DialElement.WEEK){
                            it.textHidden = dimmed
                            it.invalidate()
                        }
                    }else{
                        //两个子元素时只隐藏文字
                        it.textHidden = dimmed
                        it.invalidate()
                    }

                }
                // Time views store the flag themselves and decide in their own drawing what to
                // hide.
                if (it is DialTimeView) {
                    it.dimmed = dimmed
                    it.invalidate()
                }
            }
            invalidate()
        }


    /**
     * The three constructors run the same setup, so a change to one of them has to be repeated in
     * the other two.
     */
    constructor(context: Context?) : super(context){
        val mWindowManager = this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        mWindowManager.defaultDisplay.getRealMetrics(displayMetrics)
        val widthPixels = displayMetrics.widthPixels
        val heightPixels = displayMetrics.heightPixels
        AppLogger.log("手机实际分辨率 widthPixels: $widthPixels  heightPixels: $heightPixels")

        // Screens up to 1700 px tall get a 260 px half-height instead of the default 360.
        if (heightPixels <= 1700) {
            dialHeight = 260
        }

        // Falls back to a fresh, unsaved record with a new id when nothing is stored, so the
        // dimensions below come from that object's defaults.
        var dialInfo = ZdDialInfo().queryFirst<ZdDialInfo>()
        if (dialInfo == null) {
            dialInfo = ZdDialInfo()
            dialInfo.id = dialInfo.incrementaID()
        }

        //按表盘高度等比例缩放宽度
        val scalePercent = this.dialHeight.toFloat() / dialInfo.dialHeight
        dialWidth = (dialInfo.dialWidth * scalePercent).toInt()
        screenType = dialInfo.screenType

        AppLogger.log("表盘屏幕类型：$screenType")
        AppLogger.log("表盘屏幕 宽：$dialWidth  高：$dialHeight")

        // The pointer tint defaults to white until setPointerColor changes it.
        pointerColor = ContextCompat.getColor(AppApplciation.getAppContext(),R.color.white)

        //调用onDraw()
        setWillNotDraw(false)
    }

    constructor(context: Context?, attributeSet: AttributeSet?):super(context,attributeSet){
        val mWindowManager = this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        mWindowManager.defaultDisplay.getRealMetrics(displayMetrics)
        val widthPixels = displayMetrics.widthPixels
        val heightPixels = displayMetrics.heightPixels
        AppLogger.log("手机实际分辨率 widthPixels: $widthPixels  heightPixels: $heightPixels")

        if (heightPixels <= 1700) {
            dialHeight = 260
        }

        var dialInfo = ZdDialInfo().queryFirst<ZdDialInfo>()
        if (dialInfo == null) {
            dialInfo = ZdDialInfo()
            dialInfo.id = dialInfo.incrementaID()
        }

        //按表盘高度等比例缩放宽度
        val scalePercent = this.dialHeight.toFloat() / dialInfo.dialHeight
        dialWidth = (dialInfo.dialWidth * scalePercent).toInt()
        screenType = dialInfo.screenType

        AppLogger.log("表盘屏幕类型：$screenType")
        AppLogger.log("表盘屏幕 宽：$dialWidth  高：$dialHeight")

        pointerColor = ContextCompat.getColor(AppApplciation.getAppContext(),R.color.white)

        //调用onDraw()
        setWillNotDraw(false)
    }

    constructor(context: Context?, attributeSet: AttributeSet?,i:Int):super(context,attributeSet,i){
        val mWindowManager = this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        mWindowManager.defaultDisplay.getRealMetrics(displayMetrics)
        val widthPixels = displayMetrics.widthPixels
        val heightPixels = displayMetrics.heightPixels
        AppLogger.log("手机实际分辨率 widthPixels: $widthPixels  heightPixels: $heightPixels")

        if (heightPixels <= 1700) {
            dialHeight = 260
        }

        var dialInfo = ZdDialInfo().queryFirst<ZdDialInfo>()
        if (dialInfo == null) {
            dialInfo = ZdDialInfo()
            dialInfo.id = dialInfo.incrementaID()
        }

        //按表盘高度等比例缩放宽度
        val scalePercent = this.dialHeight.toFloat() / dialInfo.dialHeight
        dialWidth = (dialInfo.dialWidth * scalePercent).toInt()
        screenType = dialInfo.screenType

        AppLogger.log("表盘屏幕类型：$screenType")
        AppLogger.log("表盘屏幕 宽：$dialWidth  高：$dialHeight")

        pointerColor = ContextCompat.getColor(AppApplciation.getAppContext(),R.color.white)

        //调用onDraw()
        setWillNotDraw(false)
    }


    /**
     * Paints back to front: clipped background or placeholder, then scale, then pointer, then
     * overlay. Each later bitmap lands on top of the earlier ones, and every bitmap is stretched
     * to the full view size.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        AppLogger.log("CustomDialView -》onDraw")
        AppLogger.log("CustomDialView 宽：$width, 高：$height")

        //本视图的宽高（canvas作用域内width指画布宽度）
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()

        canvas?.apply {
            if (screenType == 0){
                backgroundBitmap?.let { bitmap ->
                    val rect = RectF(0f, 0f, viewWidth, viewHeight)
                    clipPath.reset()
                    clipPath.addRoundRect(rect, 80f, 80f, Path.Direction.CCW)
                    // Layer bounds span dialWidth and dialHeight on each side of the view center,
                    // e.g. a 720 x 720 view with 300/360 gives (60, 0, 660, 720).
                    dialClipBounds[viewWidth / 2 - dialWidth, viewHeight / 2 - dialHeight, viewWidth / 2 + dialWidth] = viewHeight / 2 + dialHeight
                    val dst = dialClipBounds
                    // The offscreen layer isolates the mask: the path is drawn first, the bitmap
                    // drawn with SRC_IN keeps only the pixels inside the path, and restoreToCount
                    // composites the result onto the view.
                    val layer = saveLayer(dst, null)
                    bitmapPaint.reset()
                    drawPath(clipPath, bitmapPaint)
                    bitmapPaint.xfermode = srcInMode
                    drawBitmap(bitmap,null,RectF(0f,0f,(viewWidth - 0f),(viewHeight - 0f)),bitmapPaint)
                    // The xfermode is cleared right away because bitmapPaint is reused, and a
                    // leftover SRC_IN would mask later draws.
                    bitmapPaint.xfermode = null
                    restoreToCount(layer)
                } ?: run {
                    // While dimmed there is no gray placeholder, so an empty background shows
                    // through.
                    if (!placeholderHidden) {
                        fillPaint.reset()
                        fillPaint.style = Paint.Style.FILL
                        fillPaint.color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorLgray)
                        drawRoundRect(RectF(0f, 0f, viewWidth, viewHeight), 80f, 80f, fillPaint)
                    }
                }
            }else{
                backgroundBitmap?.let { bitmap ->
                    clipPath.reset()
                    // The circle radius is dialWidth, so on round screens the dial spans 2 *
                    // dialWidth across the view center.
                    clipPath.addCircle(viewWidth / 2, viewHeight / 2, dialWidth.toFloat(), Path.Direction.CW)
                    dialClipBounds[viewWidth / 2 - dialWidth, viewHeight / 2 - dialHeight, viewWidth / 2 + dialWidth] = viewHeight / 2 + dialHeight
                    val dst = dialClipBounds
                    val layer = saveLayer(dst, null)
                    bitmapPaint.reset()
                    drawPath(clipPath, bitmapPaint)
                    bitmapPaint.xfermode = srcInMode
                    drawBitmap(bitmap,null,RectF(0f,0f,(viewWidth - 0f),(viewHeight - 0f)),bitmapPaint)
                    bitmapPaint.xfermode = null
                    restoreToCount(layer)
                } ?: run {
                    if (!placeholderHidden) {
                        fillPaint.reset()
                        fillPaint.style = Paint.Style.FILL
                        fillPaint.color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorLgray)
                        drawCircle(viewWidth / 2, viewHeight / 2, dialWidth.toFloat(), fillPaint)
                    }
                }
            }

            // Scale marks are drawn even while dimmed, unlike the pointer and overlay.
            scaleBitmap?.let {
                fillPaint.reset()
                drawBitmap(it,null,RectF(0f,0f,(viewWidth - 0f),(viewHeight - 0f)),fillPaint)
            }
            pointerBitmap?.let {
                if (!dimmed) {
                    fillPaint.reset()
                    // SRC_IN with a solid color replaces every opaque pointer pixel with
                    // pointerColor while keeping the bitmap's alpha shape.
                    fillPaint.colorFilter = PorterDuffColorFilter(pointerColor, PorterDuff.Mode.SRC_IN)
                    drawBitmap(it,null,RectF(0f,0f,(viewWidth - 0f),(viewHeight - 0f)),fillPaint)
                }
            }

            overlayBitmap?.let {
                if (!dimmed) {
                    fillPaint.reset()
                    drawBitmap(it,null,RectF(0f,0f,(viewWidth - 0f),(viewHeight - 0f)),fillPaint)
                }
            }
        }
    }

    /**
     * Children are measured with the parent's own specs, and wrap_content (AT_MOST) resolves to
     * twice the dial half-size, e.g. 520 px high when dialHeight is 260.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        AppLogger.log("CustomDialView -》onMeasure")

        var widthSize: Int
        var heightSize: Int
        val count = childCount
        if (count > 0) {
            for (i in 0 until count) {
                measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec)
            }
        }

        //宽度测量
        when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.AT_MOST -> widthSize = dialWidth*2 // 自定义宽度
            MeasureSpec.EXACTLY -> widthSize = MeasureSpec.getSize(widthMeasureSpec)
            else -> widthSize = MeasureSpec.getSize(widthMeasureSpec)
        }

        //高度测量
        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.AT_MOST -> heightSize = dialHeight*2 // 自定义高度
            MeasureSpec.EXACTLY -> heightSize = MeasureSpec.getSize(heightMeasureSpec)
            else -> heightSize = MeasureSpec.getSize(heightMeasureSpec)
        }

        setMeasuredDimension(widthSize, heightSize)

        // Refreshes the enclosing radius of the active child in case its size changed since the
        // last measure.
        if (this::lastView.isInitialized) {
            childRadius = computeHalfDiagonal(lastView.width.toFloat(), lastView.height.toFloat())
        }
    }

    /**
     * Places anchors one sixth of the size in from each edge. For a 720 x 720 view the padding is
     * 120: left (120, 360), right (600, 360), top (360, 120), bottom (360, 600) and center (360,
     * 360).
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val paddingH = width / 6
        val paddingV = height / 6
        AppLogger.log("CustomDialView -》onSizeChanged")

        val point1 = Point(paddingH, height / 2)
        val point2 = Point(width - paddingH, height / 2)
        val point3 = Point(width / 2, paddingV)
        val point4 = Point(width / 2, height - paddingV)
        val point5 = Point(width / 2, height / 2)

        anchorPoints[0] = point4
        anchorPoints[1] = point1
        anchorPoints[2] = point2
        anchorPoints[3] = point3
        anchorPoints[4] = point5
    }

    /**
     * Keeps a center point far enough from the edges that lastView plus a 20 px margin stays
     * inside the view, and returns (0, 0) when no child has been selected yet.
     */
    private fun clampPoint(point: PointF): PointF {
        return if (this::lastView.isInitialized) {
            // The half width uses integer division before the margin is added: a 101 px child
            // gives 50 + 20 = 70.
            val horizontalPaddingWithHalf: Float = lastView.width / 2 + 20F
            val verticalPaddingWithHalf: Float = lastView.height / 2 + 20F

            var x: Float
            var y: Float


            // Example: with a 70 px limit in a 720 px view, x = 30 becomes 70, x = 700 becomes
            // 650, and x = 300 is kept.
            x = if (point.x > horizontalPaddingWithHalf && point.x < ((width) - horizontalPaddingWithHalf)) {
                point.x
            } else {
                if (point.x < horizontalPaddingWithHalf) {
                    horizontalPaddingWithHalf
                } else {
                    ((width) - horizontalPaddingWithHalf)
                }
            }

            y = if (point.y > verticalPaddingWithHalf && point.y < ((height) - verticalPaddingWithHalf)) {
                point.y
            } else {
                if (point.y < verticalPaddingWithHalf) {
                    verticalPaddingWithHalf
                } else {
                    ((height) -verticalPaddingWithHalf)
                }
            }

            PointF(x, y)
        } else
            PointF(0F, 0F)
    }

    /**
     * Puts the child on the first anchor, in key order 0 to 4, that no tracked child sits on
     * exactly. If all five are taken it falls back to anchor 0, the bottom slot. Views that are
     * neither DialElementView nor DialTimeView are neither positioned nor added.
     */
    fun addChildView(childView: View) {
        var pos = anchorPoints[0]
        for (index in 0 until anchorPoints.size) {
            val point = anchorPoints[index]
            var find = false
            childViews.forEach { childItem ->
                if (childItem is DialElementView) {
                    // The match needs exact equality, so a child dragged even one pixel off an
                    // anchor frees that slot for the next addition.
                    if (childItem.inParentX == point!!.x && childItem.inParentY == point.y) {
                        //存在占位子视图
                        find = true
                    }
                }
                if (childItem is DialTimeView) {
                    if (childItem.inParentX == point!!.x && childItem.inParentY == point.y) {
                        //存在占位子视图
                        find = true
                    }
                }
            }
            if (!find) {
                //找到第一个可放位子视图
                pos = point
                break
            }
        }

        if (childView is DialElementView) {
            childView.inParentX = pos!!.x
            childView.inParentY = pos.y
            childViews.add(childView)
            addView(childView)

            // A press on the element makes it the drag target for onTouchEvent and caches its
            // enclosing radius for circle clamping.
            childView.actionDownListener = {

                AppLogger.log("点击：$it")

                lastView = it as DialElementView

                childRadius = computeHalfDiagonal(lastView.width.toFloat(), lastView.height.toFloat())

            }

            // Element resizes only retarget lastView and do not reposition the child.
            childView.sizeChangeListener = {
                lastView = childView
            }

        }

        if (childView is DialTimeView) {
            childView.inParentX = pos!!.x
            childView.inParentY = pos.y
            childViews.add(childView)
            addView(childView)

            childView.actionDownListener = {
                AppLogger.log("点击：$it")

                lastView = it as DialTimeView

                childRadius = computeHalfDiagonal(lastView.width.toFloat(), lastView.height.toFloat())

            }

            // After a resize, the time view is clamped again with its new size and laid out at
            // once, so a grown view cannot stick out past the dial edge.
            childView.sizeChangeListener = {
                AppLogger.log("时间视图大小改变")

                lastView = childView
                childView?.let {

                    // The new size is cached first because clampToCircle reads childRadius.
                    childRadius = computeHalfDiagonal(it.width.toFloat(), lastView.height.toFloat())

                    var pointF2: PointF?
                    when (lastView) {
                        is DialTimeView -> {
                            //控件中心点

                            pointF2 = if (screenType == 0){
                                clampPoint(PointF(
                                    (lastView as DialTimeView).inParentX.toFloat(),
                                    (lastView as DialTimeView).inParentY.toFloat()
                                ))
                            }else{
                                clampToCircle(PointF(
                                    (lastView as DialTimeView).inParentX.toFloat(),
                                    (lastView as DialTimeView).inParentY.toFloat()
                                ),PointF(width / 2f, height / 2f), min(dialWidth, dialHeight).toFloat())
                            }


                            (lastView as DialTimeView).inParentX = pointF2.x.toInt()
                            (lastView as DialTimeView).inParentY = pointF2.y.toInt()

                            // The child is laid out directly instead of through requestLayout, so
                            // it moves in the same frame; the stored inParentX/Y keeps the next
                            // onLayout consistent with it.
                            lastView.layout(
                                (pointF2.x.toInt() - (lastView.width / 2)),
                                (pointF2.y.toInt() - (lastView.height / 2)),
                                (pointF2.x.toInt() + (lastView.width / 2)),
                                (pointF2.y.toInt() + (lastView.height / 2))
                            )

                        }
                        else -> {
                            //控件中心点

                            pointF2 = if (screenType == 0){
                                clampPoint(PointF((lastView as DialElementView).inParentX.toFloat(), (lastView as DialElementView).inParentY.toFloat()))
                            }else{
                                clampToCircle(PointF((lastView as DialElementView).inParentX.toFloat(), (lastView as DialElementView).inParentY.toFloat()),
                                    PointF(width / 2f, height / 2f),min(dialWidth, dialHeight).toFloat())
                            }

                            (lastView as DialElementView).inParentX = pointF2.x.toInt()
                            (lastView as DialElementView).inParentY = pointF2.y.toInt()

                            lastView.layout(
                                (pointF2.x.toInt() - (lastView.width / 2)),
                                (pointF2.y.toInt() - (lastView.height / 2)),
                                (pointF2.x.toInt() + (lastView.width / 2)),
                                (pointF2.y.toInt() + (lastView.height / 2))
                            )

                        }
                    }

                }
            }
        }


    }

    /**
     * Leaves a point unchanged when the child's enclosing circle fits inside the dial circle.
     * Otherwise it moves the point along the same ray from the center onto the circle of radius
     * cirRaidus - childRadius.
     */
    private fun clampToCircle(point: PointF, centerPoint: PointF, cirRaidus: Float): PointF {
        val halfChildRadius = childRadius

        AppLogger.log("父半径：$cirRaidus")
        AppLogger.log("子半径：$halfChildRadius")



        val dx = point.x - centerPoint.x
        val dy = point.y - centerPoint.y
        val distance = sqrt(dx.pow(2) + dy.pow(2))

        if (distance <= cirRaidus - halfChildRadius)
            return point

        // atan only returns angles in (-pi/2, pi/2), so signX flips the result for points left of
        // the center. With center (300, 300), radius 300 and childRadius 50, the point (0, 300)
        // gives phi 0 and signX -1, which maps to (50, 300).
        val phi = atan(dy / dx)
        val signX = if (dx < 0) -1 else 1


        val x =
            (cirRaidus - halfChildRadius) * signX * cos(phi) + centerPoint.x
        val y =
            (cirRaidus - halfChildRadius) * signX * sin(phi) + centerPoint.y

        return PointF(x, y)
    }


    /**
     * Example: a 60 x 80 child has a diagonal of 100, so the result is 50.
     */
    fun computeHalfDiagonal(width: Float, height: Float): Float {  //求对角线长度的一半
        val wpowPart = width.toDouble().pow(2.0)
        val hpowPart = height.toDouble().pow(2.0)

        val totalPart = sqrt(wpowPart + hpowPart)

        return totalPart.toFloat() / 2
    }

    fun getDialPointerColor(): Int = this.pointerColor

    /**
     * Returns the internal list itself, so later add or remove calls show up in the returned list.
     */
    fun getViewList(): List<View> {
        return childViews
    }

    /**
     * Centers each tracked child on its stored inParentX/Y using its measured size, which is how
     * drag and resize positions survive a relayout.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        AppLogger.log("CustomDialView -》onLayout")

        //摆放子组件
        val count = childCount
        if (count > 0) {
            for (i in 0 until count) {
                val childView = getChildAt(i)

                if (childView is DialElementView) {
                    AppLogger.log("childView is DialElementView")

                    val inParentX = childView.inParentX
                    val inParentY = childView.inParentY
                    val measuredWidth = childView.measuredWidth
                    val measuredHeight = childView.measuredHeight

                    AppLogger.log("childView measuredWidth:${measuredWidth}  measuredHeight:${measuredHeight}")
                    // Integer halves make an odd size one pixel narrower: a 101 px child at x =
                    // 200 spans 150 to 250.
                    val childLeft = inParentX - measuredWidth / 2
                    val childTop = inParentY - measuredHeight / 2
                    val childRight = inParentX + measuredWidth / 2
                    val childBottom = inParentY + measuredHeight / 2
                    childView.layout(
                        childLeft,
                        childTop,
                        childRight,
                        childBottom
                    )

                    AppLogger.log("childView 半径：${childRadius}")
                }

                if (childView is DialTimeView) {
                    val inParentX = childView.inParentX
                    val inParentY = childView.inParentY
                    val measuredWidth = childView.measuredWidth
                    val measuredHeight = childView.measuredHeight

                    val childLeft = inParentX - measuredWidth / 2
                    val childTop = inParentY - measuredHeight / 2
                    val childRight = inParentX + measuredWidth / 2
                    val childBottom = inParentY + measuredHeight / 2
                    childView.layout(
                        childLeft,
                        childTop,
                        childRight,
                        childBottom
                    )
                }

            }
        }
    }


    /**
     * Returns true for every event so that, after ACTION_DOWN, this view keeps receiving the MOVE
     * events that drag lastView.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        var point: PointF?
        event?.apply {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    AppLogger.log("CustomDialView 滑动事件：按下 -》")

                }

                MotionEvent.ACTION_MOVE -> {
                    AppLogger.log("CustomDialView 滑动事件：移动 -》" + event.x + "  " + event.y)

                    //控件中心点
                    point = if (screenType == 0){
                        clampPoint(PointF(event.x, event.y))
                    }else{
                        clampToCircle(PointF(event.x,event.y),PointF(width / 2f, height / 2f), min(dialWidth, dialHeight).toFloat())
                    }


                    // Moves without a selected child are ignored, though the clamp above has
                    // already run.
                    if (this@CustomDialView2::lastView.isInitialized) {
                        if (lastView is DialElementView) {
                            (lastView as DialElementView).inParentX = point!!.x.toInt()
                            (lastView as DialElementView).inParentY = point!!.y.toInt()
                        }
                        if (lastView is DialTimeView) {
                            (lastView as DialTimeView).inParentX = point!!.x.toInt()
                            (lastView as DialTimeView).inParentY = point!!.y.toInt()
                        }

                        lastView.layout(
                            (point!!.x.toInt() - (lastView.width / 2)),
                            (point!!.y.toInt() - (lastView.height / 2)),
                            (point!!.x.toInt() + (lastView.width / 2)),
                            (point!!.y.toInt() + (lastView.height / 2))
                        )
                    }
                }
            }
        }

        return true
    }

    /**
     * Removes the view from both the tracking list and the hierarchy, which frees its anchor for
     * addChildView.
     */
    fun removeChildView(view: View) {
        childViews.remove(view)
        removeView(view)
    }

    /**
     * Replaces the background and triggers a redraw, which also removes the gray placeholder.
     */
    fun setBackground(bitmap: Bitmap) {
        AppLogger.log("设置背景")
        this.backgroundBitmap = bitmap
        invalidate()
    }

    /**
     * The color only tints the pointer bitmap in onDraw, through the SRC_IN color filter.
     */
    fun setPointerColor(color: Int) {
        this.pointerColor = color
        invalidate()
    }

    /**
     * The scale bitmap is stretched over the full view and drawn above the background.
     */
    fun setScale(bitmap: Bitmap) {
        this.scaleBitmap = bitmap
        invalidate()
    }

}
