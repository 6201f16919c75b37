/*
 * Draws a horizontal colored scale bar on top of ProgressBar, with a small triangular marker and
 * optional labels, in one of several fixed layouts chosen by modelType. The three-argument
 * constructor reads the layout attributes once: text size and color, bar thickness, layout number
 * and isRectangle. onMeasure then sets mTotalWidth, and every coordinate helper scales against it.
 * Callers push values through chained setters (level, CurrX, blood-pressure pair, sleep list,
 * texts, colors); most of these only store state, so refresh() or another invalidate is needed
 * before a change shows. On each pass onDraw reads that shared state and converts positions on a
 * 0..max scale to pixels through getCurrProX and getProX.
 */
package com.tellatra.baoswatch.view.Progress

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import app.util.ScreenshotUtils

import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.bean.SleepChart

class LevelProgressBar : ProgressBar {
    private var path: Path? = null
    private var p: Paint? = null
    private var rect: Rect? = null
    /**
     * Added to lineY in several layouts, and to the measured height when the height is not exact;
     * it stays 0 unless a caller assigns it.
     */
    var textHeight = 0
    /**
     * Blood-pressure low reading for layout 4, drawn at scale position CurrXLow - 50; CurrXHight
     * below is the matching high reading.
     */
    private var CurrXLow = 0
    private var CurrXHight = 0
    private var currSleepTime = 0F
    private var lastSleepTime = 0F
    private var isRectangle = false
    private var mTotalWidth = 0
    private var lastWidth = 0
    /**绘制等级进度 */
    private var weightX: Float? = null
    /**
     * Quarter boundary (25, 50, 75 or 100) at the right end of the layout-1 segment that holds the
     * marker, or 0 for the scale start. levelProportion, expected in 0..1, is how far into that
     * 25-wide segment the marker lies.
     */
    private var level = 0
    private var levelProportion = 0f
    //进度条粗
    private var progressHeight = 30
    /**
     * Baseline y of the bar for layouts 2, 3, 4 and 8 to 11, rewritten at the start of each of
     * those branches; layouts 1, 5 and 6 declare a local of the same name instead.
     */
    private var lineY = 0
    /**
     * Selects the branch in onDraw. It is 1 unless the ModelType attribute or setModelType sets
     * another value, and a value with no branch draws nothing.
     */
    private var modelType = 1
    /**
     * Shared stroke paint for the track and segments; each branch sets its cap, width and color
     * before drawing, so a previous layout's settings are replaced.
     */
    private var mPaint: Paint? = null


    private var Myattrs: AttributeSet? = null
    /**
     * Text size in pixels for the layout 4, 5 and 6 labels; the textSize attribute overwrites it,
     * with 30 as the default.
     */
    private var TextSize = 10
    private var TextColor = 0

    var mdoellist: MutableList<Int> = mutableListOf()
    private val sleepList: MutableList<SleepChart> = mutableListOf()
    /**
     * Holds color resource ids, not color values; they are resolved through ContextCompat or
     * ScreenshotUtils at draw time. Layouts 1, 3, 8, 10 and 11 clear and refill it, while layouts
     * 5 and 6 read it as it stands.
     */
    private var colorArr: MutableList<Int> = mutableListOf()
    /**
     * Marker position on the 0..max scale for layouts 3, 5, 6 and 8 to 11; the animation in
     * setCurrX moves it.
     */
    private var CurrX = 0
    /**
     * Label texts. Layout 1 draws only when this holds more than three entries; layouts 5 and 6
     * draw entries 0, 1 and 2 under the bar.
     */
    private var StrArr: Array<String>? = arrayOf("", "", "", "")
    private var StrsleepArr: Array<String>? =
        arrayOf(
            "0" + resources.getString(R.string.str_main_hour),
            "0" + resources.getString(R.string.str_main_hour),
            "0" + resources.getString(R.string.str_main_hour)
        )

    /**
     * Leaves Myattrs unset and mPaint null, since the paint is created only in the three-argument
     * constructor.
     */
    private constructor(context: Context) : super(context) {
        init()

    }

    /**
     * Delegates to the three-argument constructor with defStyleAttr 0, so the attributes are read
     * and the paint is built there; the extra init() call runs an empty method.
     */
    constructor(context: Context, attributeSet: AttributeSet) : this(
        context,
        attributeSet,
        0
    ) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        Myattrs = attributeSet
        init()
        setWillNotDraw(false) // 加上方便些方法覆写时候有用

        // Overwrites the field defaults of TextSize, TextColor, progressHeight, modelType and
        // isRectangle with attribute values, or with the defaults given in obtainStyledAttributes.
        obtainStyledAttributes(attributeSet)
        // The only place mPaint is created. Every drawing branch uses it with !!, so onDraw
        // depends on this constructor having run.
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    }

    /**
     * 获取自定义属性值
     *
     * @param attributeSet
     */
    private fun obtainStyledAttributes(attributeSet: AttributeSet) {
        // Defaults when an attribute is absent: text size 30, gray text, bar thickness 20, layout
        // 1, isRectangle false. progressHeight is read as a plain integer and used directly as a
        // pixel stroke width, not as a dimension resource.
        val ta: TypedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.LevelProgressBar)
        TextSize = ta.getInteger(R.styleable.LevelProgressBar_textSize, 30)
        TextColor = ta.getColor(R.styleable.LevelProgressBar_textColor, Color.GRAY)
        progressHeight = ta.getInteger(R.styleable.LevelProgressBar_progressHeight, 20)
        modelType = ta.getInteger(R.styleable.LevelProgressBar_ModelType, 1)
        isRectangle = ta.getBoolean(R.styleable.LevelProgressBar_isRectangle, false)
        // Returns the TypedArray to the pool; every value was copied into a field first, so
        // nothing reads ta afterwards.
        ta.recycle()
    }

    /**
     * Empty; every constructor path calls it, and the two-argument path calls it twice.
     */
    private fun init() {}

    /**
     * Saves the canvas, and each branch shifts the origin by the left and top padding. It then
     * draws a gray track, the colored segments over it and a filled triangle marker. The finally
     * block restores the canvas on every exit, including the early returns. Marked synchronized,
     * so it cannot interleave with onMeasure on the same instance, which writes mTotalWidth. New
     * Paint and Path objects for the marker are allocated on every pass.
     */
    @SuppressLint("DrawAllocation")
    @Synchronized
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            canvas.save()
            when (modelType) {
                // Layout 1: four equal quarters (0-25-50-75-100) in colorArr order, with a level
                // marker interpolated inside one quarter. The whole layout is skipped when StrArr
                // has fewer than four entries; the default array has exactly four, so by default
                // it draws.
                1 -> {
                    if (StrArr!!.size > 3) {
                        // Refills whatever list colorArr points to, so a list passed to
                        // setColorArr is cleared and overwritten in place.
                        colorArr.clear()
                        colorArr.add(R.color.colorQblue)
                        colorArr.add(R.color.colorQgreen)
                        colorArr.add(R.color.colorLyellow)
                        colorArr.add(R.color.colorBred)
                        canvas.translate(
                            paddingLeft.toFloat(),
                            paddingTop.toFloat()
                        ) // 从0，0开始绘制，并有一定偏移，以区分布局边界
                        // This local shadows the field. With textHeight 0, progressHeight 20 and
                        // 10dp = 30px, it gives 0 + 10 + 30 - 80 = -40, which places the bar above
                        // the padded origin.
                        val lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80
                        mPaint!!.color = Color.GRAY
                        mPaint!!.strokeCap = Paint.Cap.SQUARE // 方形线头
                        mPaint!!.strokeWidth = progressHeight.toFloat()
                        // The gray track runs from half the thickness plus 5dp to mTotalWidth
                        // minus half the thickness minus 20. It is drawn first so the colored
                        // segments paint over it.
                        canvas.drawLine(
                            (progressHeight / 2 + 0).toFloat() + dpTopx(5),
                            lineY.toFloat(),
                            mTotalWidth - progressHeight / 2 - 20F,
                            lineY.toFloat(),
                            mPaint!!
                        )
                        mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), colorArr[0])
                        // Segment ends come from getCurrProX, which adds 18px. With max 100 and
                        // mTotalWidth 500, the quarter points are 18, 143, 268, 393 and 518.
                        canvas.drawLine(
                            (progressHeight / 2 + 0).toFloat() + dpTopx(5), lineY.toFloat(),
                            getCurrProX(25).toFloat(), lineY.toFloat(), mPaint!!
                        )

                        mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), colorArr[1])
                        canvas.drawLine(
                            getCurrProX(25).toFloat(),
                            lineY.toFloat(),
                            getCurrProX(50).toFloat(),
                            lineY.toFloat(),
                            mPaint!!
                        )
                        mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), colorArr[2])
                        canvas.drawLine(
                            getCurrProX(50).toFloat(),
                            lineY.toFloat(),
                            getCurrProX(75).toFloat(),
                            lineY.toFloat(),
                            mPaint!!
                        )
                        mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), colorArr[3])
                        canvas.drawLine(
                            getCurrProX(75).toFloat(),
                            lineY.toFloat(),
                            getCurrProX(100).toFloat(),
                            lineY.toFloat(),
                            mPaint!!
                        )
                        //绘制移动点
                        p = Paint();
                        p!!.setAntiAlias(true);
                        p!!.setColor(Color.GRAY);
                        p!!.setStyle(Paint.Style.FILL)// 设置填满
                        p!!.setStrokeWidth(3f)
                        // Example with those numbers: level 50 and levelProportion 0.4 give 143 +
                        // (268 - 143) * 0.4 = 193. Level 0 pins the marker to the scale start.
                        weightX = if (level==0){
                            getCurrProX(0).toFloat()
                        }else{
                            getCurrProX((level-25)).toFloat()+ (getCurrProX(level).toFloat()-getCurrProX((level-25)).toFloat())*levelProportion
                        }
                        // Clamped between the scale start and 3 scale units short of the end, so
                        // the marker's half-width a stays inside the bar. At width 500 the bounds
                        // are 18 and 518 - 15 = 503.
                        if (weightX!!<getCurrProX(0)){
                            weightX = getCurrProX(0).toFloat()
                        }
                        if (weightX!!>getCurrProX(100)-getProX(3.0)){
                            weightX = getCurrProX(100)-getProX(3.0)
                        }
                        // Marker size scales with the width. At max 100 and width 500, a = 15 and
                        // b = 25, so the tip is at lineY - 15 and the 30px-wide base at lineY -
                        // 25, above the bar line.
                        val a = getProX(3.0)
                        val b = getProX(5.0)
                        path = Path();
                        path!!.moveTo(weightX!!, lineY.toFloat() - a);// 此点为多边形的起点
                        path!!.lineTo(weightX!! - a, lineY.toFloat() - b);
                        path!!.lineTo(weightX!! + a, lineY.toFloat() - b);
                        path!!.close(); // 使这些点构成封闭的多边形
                        canvas.drawPath(path!!, p!!);
                    } else {
                        // Returns before the closing save; the finally block still restores the
                        // canvas.
                        return
                    }
                }

                // Layout 2: sleep stages drawn as consecutive segments, each as long as its share
                // of the total sleepTimes and colored with its own sleepStateColor.
                2 -> {

                    canvas.translate(
                        paddingLeft.toFloat(),
                        paddingTop.toFloat()
                    ) // 从0，0开始绘制，并有一定偏移，以区分布局边界
                    // Puts the bar's center at half its thickness, so its top edge touches the
                    // padded origin.
                    lineY = progressHeight / 2
                    mPaint!!.color = Color.GRAY

                    mPaint!!.strokeCap = Paint.Cap.SQUARE // 方形线头
                    mPaint!!.strokeWidth = progressHeight.toFloat()


                    canvas.drawLine(
                        (0 + 0).toFloat() + progressHeight / 2f,
                        lineY.toFloat(),
                        mTotalWidth - progressHeight / 2.toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    //睡眠进度
                    if (sleepList.size > 0) {
                        // Non-positive sleepTimes are left out of the total and drawn with zero
                        // length below, so they add no visible segment.
                        var sleepTime = 0f;
                        for (item in sleepList) {
                            if (item.sleepTimes > 0) {
                                sleepTime += item.sleepTimes
                            }
                        }
                        //View宽度/总时间=每分钟占用宽度
                        var timeLength = getCurrProX(100) / sleepTime
                        // End x of the previous segment; each segment starts where the one before
                        // it ended.
                        var curBottom = 0F;
                        for (i in 0 until sleepList.size) {
                            var time2 = 0F
                            if (sleepList[i].sleepTimes > 0) {
                                time2 = sleepList[i].sleepTimes
                            }
                            mPaint!!.color = sleepList[i].sleepStateColor;
                            currSleepTime = (getSleepCurrProX(timeLength) * time2).toFloat()
                            // The first segment starts at half the bar thickness rather than at
                            // curBottom, which is still 0 at this point.
                            curBottom = if (i == 0) {
                                // The first segment ends where curBottom advances to, time2 *
                                // timeLength.
                                canvas.drawLine(
                                    (0 + 0).toFloat() + progressHeight / 2f,
                                    lineY.toFloat(),

                                    (time2 * timeLength + curBottom).toFloat(),
                                    lineY.toFloat(),
                                    mPaint!!
                                )
                                //第一个的最后
                                (time2 * timeLength - 0 + curBottom).toFloat()
                            } else {
                                // Later segments run from curBottom to curBottom + time2 *
                                // timeLength. With entries of 300 and 180, the first ends near
                                // 323.75 and the second at 518.
                                canvas.drawLine(
                                    curBottom.toFloat(),
                                    lineY.toFloat(),
                                    (time2 * timeLength + curBottom).toFloat(),
                                    lineY.toFloat(),
                                    mPaint!!
                                )
                                //当前结束点,就已经是绘制的,在下一轮的绘制开始点,以前面绘制的m值(m(n-1))+当前进度长度=结束点m(n)
                                (time2 * timeLength + curBottom).toFloat()
                            }


                        }

                    }


                }
                // Layout 3: a black track, a long first segment 0-50, then five 10-wide segments
                // up to 100, with the marker under the bar at CurrX. It always refills colorArr
                // with six ids before reading indices 0 to 5.
                3 -> {
                    colorArr.clear()
                    colorArr.add(R.color.colorLgray)
                    colorArr.add(R.color.colorBgray)
                    colorArr.add(R.color.colorQblue)
                    colorArr.add(R.color.colorQgreen)
                    colorArr.add(R.color.colorLyellow)
                    colorArr.add(R.color.colorBred)
                    canvas.translate(
                        paddingLeft.toFloat(),
                        paddingTop.toFloat()
                    ) // 从0，0开始绘制，并有一定偏移，以区分布局边界
                    lineY = progressHeight / 2
                    mPaint!!.color = Color.BLACK
                    mPaint!!.strokeCap = Paint.Cap.SQUARE // 方形线头
                    mPaint!!.strokeWidth = progressHeight.toFloat()
                    // The track ends 20px before mTotalWidth minus half the thickness, and the
                    // last segment likewise stops 20px before getCurrProX(100).
                    canvas.drawLine(
                        (0 + 0).toFloat() + progressHeight / 2f,
                        lineY.toFloat(),
                        mTotalWidth - progressHeight / 2 - 20F,
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), colorArr[0])
                    canvas.drawLine(
                        progressHeight / 2f + 0,
                        lineY.toFloat(),
                        getCurrProX(50).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), colorArr[1])
                    canvas.drawLine(
                        getCurrProX(50).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(60).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), colorArr[2])
                    canvas.drawLine(
                        getCurrProX(60).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(70).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), colorArr[3])
                    canvas.drawLine(
                        getCurrProX(70).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(80).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), colorArr[4])
                    canvas.drawLine(
                        getCurrProX(80).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(90).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), colorArr[5])
                    canvas.drawLine(
                        getCurrProX(90).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(100) - 20F,
                        lineY.toFloat(),
                        mPaint!!
                    )
                    //绘制移动点
                    p = Paint();
                    p!!.setAntiAlias(true);
                    p!!.setColor(Color.GRAY);
                    p!!.setStyle(Paint.Style.FILL)// 设置填满
                    p!!.setStrokeWidth(3f)
                    // The marker is smaller than in layout 1: at width 500 and max 100, a = 10 and
                    // b = 20. Its first point is 7dp below lineY and its base at lineY + b, so it
                    // sits on the lower side of the bar.
                    val a = getProX(2.0)
                    val b = getProX(4.0)
                    val c = getCurrProX(CurrX).toFloat()
                    path = Path();
                    path!!.moveTo(c, lineY.toFloat() + dpTopx(7));// 此点为多边形的起点
                    path!!.lineTo(c + a, lineY + b);
                    path!!.lineTo(c - a, lineY + b);
                    path!!.close(); // 使这些点构成封闭的多边形
                    canvas.drawPath(path!!, p!!);
                }
                // Layout 4: a blood-pressure scale with labelled boundaries and two markers, one
                // for each reading set by setCurrXBP. Its colors come from fixed resource ids, not
                // from colorArr.
                4 -> {
                    canvas.translate(
                        paddingLeft.toFloat(),
                        paddingTop.toFloat()
                    ) // 从0，0开始绘制，并有一定偏移，以区分布局边界
                    lineY = textHeight + progressHeight / 2 + dpTopx(10)
                    mPaint!!.color = Color.GRAY

                    mPaint!!.strokeCap = Paint.Cap.SQUARE // 方形线头
                    mPaint!!.strokeWidth = progressHeight.toFloat()
                    // With isRectangle, the cap becomes round for the track and for every segment
                    // drawn after it in this pass.
                    if (isRectangle) {
                        mPaint!!.strokeCap = Paint.Cap.ROUND // 圆形线头
                    }
                    canvas.drawLine(
                        (progressHeight / 2 + 0).toFloat() + dpTopx(5),
                        lineY.toFloat(),
                        mTotalWidth - progressHeight / 2 - 20F,
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorLgray)
                    canvas.drawLine(
                        (progressHeight / 2 + 0).toFloat() + dpTopx(5),
                        lineY.toFloat(),
                        getCurrProX(10).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )

                    mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorViolet)
                    canvas.drawLine(
                        getCurrProX(10).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(30).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    // Each label is centered one unit left of its boundary, 40px below the line.
                    // Each label equals its boundary plus 50: 60 at 10, 80 at 30, 90 at 40, 120 at
                    // 70 and 140 at 90.
                    canvas.drawText("60", getCurrProX(9).toFloat(), lineY + 40F, getTextPaint(TextSize, TextColor))
                    mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorQblue)
                    canvas.drawLine(
                        getCurrProX(30).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(40).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    canvas.drawText("80", getCurrProX(29).toFloat(), lineY + 40F, getTextPaint(TextSize, TextColor))
                    mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorQgreen)
                    canvas.drawLine(
                        getCurrProX(40).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(70).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    canvas.drawText("90", getCurrProX(39).toFloat(), lineY + 40F, getTextPaint(TextSize, TextColor))
                    mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorLyellow)
                    canvas.drawLine(
                        getCurrProX(70).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(90).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    canvas.drawText("120", getCurrProX(69).toFloat(), lineY + 40F, getTextPaint(TextSize, TextColor))
                    mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorBred)
                    canvas.drawLine(
                        getCurrProX(90).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(100) - 20F,
                        lineY.toFloat(),
                        mPaint!!
                    )
                    canvas.drawText("140", getCurrProX(89).toFloat(), lineY + 40F, getTextPaint(TextSize, TextColor))

                    //绘制移动点
                    p = Paint();
                    p!!.setAntiAlias(true);
                    p!!.setColor(Color.GRAY);
                    p!!.setStyle(Paint.Style.FILL)// 设置填满
                    p!!.setStrokeWidth(3f)

                    val a = getProX(2.0)
                    val b = getProX(5.0)
                    // Readings are shifted down by 50 onto the scale, so a reading of 120 lands on
                    // x(70), the start of the yellow segment, matching the labels.
                    val c = getCurrProX(CurrXLow - 50).toFloat()
                    val d = getCurrProX(CurrXHight - 50).toFloat()
                    path = Path();
                    path!!.moveTo(c, lineY - a);// 此点为多边形的起点
                    path!!.lineTo(c - a, lineY - b);
                    path!!.lineTo(c + a, lineY - b);
                    path!!.close(); // 使这些点构成封闭的多边形
                    canvas.drawPath(path!!, p!!);
                    //保存一下参数
                    canvas.save();
                    // The second marker uses the same shape and paint as the first, drawn at the
                    // high reading's position d.
                    path = Path();
                    path!!.moveTo(d, lineY - a);// 此点为多边形的起点
                    path!!.lineTo(d - a, lineY - b);
                    path!!.lineTo(d + a, lineY - b);
                    path!!.close(); // 使这些点构成封闭的多边形
                    canvas.drawPath(path!!, p!!);


                }
                // Layouts 5 and 6 draw identically: three equal thirds (0-33-66-99) with fixed
                // labels 70 and 90 at the boundaries, StrArr entries 0 to 2 under the thirds, and
                // a marker above the bar at CurrX.
                5, 6 -> {
                    canvas.translate(
                        paddingLeft.toFloat(),
                        paddingTop.toFloat()
                    ) // 从0，0开始绘制，并有一定偏移，以区分布局边界
                    val lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80
                    mPaint!!.color = Color.GRAY
                    mPaint!!.strokeCap = Paint.Cap.SQUARE // 方形线头
                    mPaint!!.strokeWidth = progressHeight.toFloat()
                    canvas.drawLine(
                        (progressHeight / 2 + 0).toFloat() + dpTopx(5),
                        lineY.toFloat(),
                        mTotalWidth - progressHeight / 2 - 20F,
                        lineY.toFloat(),
                        mPaint!!
                    )
                    // colorArr is not refilled here, so it must already hold at least three ids,
                    // from setColorArr or an earlier draw in another layout. StrArr must also hold
                    // at least three strings.
                    mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), colorArr[0])

                    canvas.drawLine(
                        (progressHeight / 2 + 0).toFloat() + dpTopx(5),
                        lineY.toFloat(),
                        getCurrProX(33).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    // Labels sit 50px below the bar line, centered on the x passed in.
                    canvas.drawText(
                        StrArr!![0],
                        getCurrProX(10).toFloat(),
                        lineY + 50F,
                        getTextPaint(TextSize, TextColor)
                    )

                    mPaint!!.color =
                        ContextCompat.getColor(AppApplciation.getAppContext(), colorArr[1])
                    canvas.drawLine(
                        getCurrProX(33).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(66).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )

                    canvas.drawText(
                        "70",
                        getCurrProX(32).toFloat(),
                        lineY + 50F,
                        getTextPaint(TextSize, TextColor)
                    )
                    canvas.drawText(
                        StrArr!![1],
                        getCurrProX(49).toFloat(),
                        lineY + 50F,
                        getTextPaint(TextSize, TextColor)
                    )

                    mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), colorArr[2])

                    canvas.drawLine(
                        getCurrProX(66).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(99).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )

                    canvas.drawText(
                        "90",
                        getCurrProX(65).toFloat(),
                        lineY + 50F,
                        getTextPaint(TextSize, TextColor)
                    )
                    canvas.drawText(
                        StrArr!![2],
                        getCurrProX(90).toFloat(),
                        lineY + 50F,
                        getTextPaint(TextSize, TextColor)
                    )
                    //绘制移动点
                    p = Paint();
                    p!!.setAntiAlias(true);
                    p!!.setColor(Color.GRAY);
                    p!!.setStyle(Paint.Style.FILL)
                    p!!.setStrokeWidth(3f)
                    path = Path();
                    // Same triangle as layout 1 but placed at CurrX: the tip at lineY -
                    // getProX(3), the base at lineY - getProX(5).
                    path!!.moveTo((getCurrProX(CurrX)).toFloat(), lineY - getProX(3.0));
                    path!!.lineTo(
                        getCurrProX(CurrX) - getProX(3.0),
                        lineY - getProX(5.0)
                    );
                    path!!.lineTo(
                        getCurrProX(CurrX) + getProX(3.0),
                        lineY - getProX(5.0)
                    );
                    path!!.close(); // 使这些点构成封闭的多边形
                    canvas.drawPath(path!!, p!!);
                }
                // Layout 8: three segments 0-34, 34-71 and 71-99, with the marker below the bar.
                // The track runs to mTotalWidth minus half the thickness, without the 20px cut
                // used in layouts 1, 3, 4, 5, 6 and 9.
                8 -> {
                    colorArr.clear()
                    colorArr.add(R.color.colorLblue)//蓝色
                    colorArr.add(R.color.distance_deep_green)//绿色
                    colorArr.add(R.color.colorBred)
                    canvas.translate(
                        paddingLeft.toFloat(),
                        paddingTop.toFloat()
                    ) // 从0，0开始绘制，并有一定偏移，以区分布局边界
                    lineY = progressHeight / 2 + textHeight
                    mPaint!!.color = Color.GRAY
                    mPaint!!.strokeCap = Paint.Cap.SQUARE // 方形线头
                    mPaint!!.strokeWidth = progressHeight.toFloat()
                    canvas.drawLine(
                        (0 + 0).toFloat() + progressHeight / 2f,
                        lineY.toFloat(),
                        mTotalWidth - progressHeight / 2.toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )

                    mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), colorArr[0])
                    canvas.drawLine(
                        progressHeight / 2f,
                        lineY.toFloat(),
                        getCurrProX(34).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )

                    mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), colorArr[1])
                    canvas.drawLine(
                        getCurrProX(34).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(71).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), colorArr[2])
                    canvas.drawLine(
                        getCurrProX(71).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(99).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )

                    //绘制移动点
                    p = Paint();
                    p!!.setAntiAlias(true);
                    p!!.setColor(Color.GRAY);
                    p!!.setStyle(Paint.Style.FILL)// 设置填满
                    p!!.setStrokeWidth(3f)

                    path = Path();
                    val c = getCurrProX(CurrX).toFloat()
                    var a = getProX(2.0)
                    var b = getProX(4.0)
                    // isRectangle doubles the marker: at width 500 and max 100, a and b grow from
                    // 10 and 20 to 20 and 40.
                    if (isRectangle) {
                        a = getProX(4.0)
                        b = getProX(8.0)
                    }
                    path!!.moveTo(c, lineY.toFloat() + dpTopx(7));// 此点为多边形的起点
                    path!!.lineTo(c + a, lineY + b);
                    path!!.lineTo(c - a, lineY + b);
                    path!!.close(); // 使这些点构成封闭的多边形
                    canvas.drawPath(path!!, p!!);


                }
                // Layout 9: red, yellow and green over 0-34, 10-71 and 71-99. isRectangle chooses
                // both the geometry and the marker side: round caps with the bar raised by
                // textHeight and the marker above, or square caps with the bar lowered by
                // textHeight and the marker below.
                9 -> {
                    canvas.translate(
                        paddingLeft.toFloat(),
                        paddingTop.toFloat()
                    ) // 从0，0开始绘制，并有一定偏移，以区分布局边界
                    if (isRectangle) {
                        mPaint!!.strokeCap = Paint.Cap.ROUND // 圆形线头
                        lineY = progressHeight / 2 - textHeight
                    } else {
                        mPaint!!.strokeCap = Paint.Cap.SQUARE // 方形线头
                        lineY = textHeight + progressHeight / 2
                    }
                    mPaint!!.color = Color.GRAY
                    mPaint!!.strokeWidth = progressHeight.toFloat()
                    canvas.drawLine(
                        (progressHeight / 2).toFloat() + dpTopx(5),
                        lineY.toFloat(),
                        mTotalWidth - progressHeight / 2 - 20F,
                        lineY.toFloat(),
                        mPaint!!
                    )
                    // Colors are read straight from resources here rather than through
                    // ContextCompat, and colorArr is not touched.
                    mPaint!!.color = resources.getColor(R.color.colorBred)
                    canvas.drawLine(
                        (progressHeight / 2).toFloat() + dpTopx(5),
                        lineY.toFloat(),
                        getCurrProX(34).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )

                    // Yellow starts at 10 and is drawn after red, so it paints over red from 10 to
                    // 34 and red stays visible only up to x(10).
                    mPaint!!.color = resources.getColor(R.color.colorLyellow)
                    canvas.drawLine(
                        getCurrProX(10).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(71).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )

                    mPaint!!.color = resources.getColor(R.color.distance_deep_green)
                    canvas.drawLine(
                        getCurrProX(71).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(99).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )


                    //绘制移动点
                    p = Paint();
                    p!!.setAntiAlias(true);
                    p!!.setColor(Color.GRAY);
                    p!!.setStyle(Paint.Style.FILL)// 设置填满
                    p!!.setStrokeWidth(3f)
                    path = Path();
                    val c = getCurrProX(CurrX).toFloat()
                    val a = getProX(2.0)
                    val b = getProX(4.0)
                    if (isRectangle) {
                        path!!.moveTo(
                            c,
                            lineY.toFloat() - dpTopx(7)
                        );// 此点为多边形的起点
                        path!!.lineTo(c - a, lineY - b);
                        path!!.lineTo(c + a, lineY - b);
                        path!!.close(); // 使这些点构成封闭的多边形
                        canvas.drawPath(path!!, p!!);
                    } else {
                        path!!.moveTo(
                            c,
                            lineY.toFloat() + dpTopx(7)
                        );// 此点为多边形的起点
                        path!!.lineTo(c + a, lineY + b);
                        path!!.lineTo(c - a, lineY + b);
                        path!!.close(); // 使这些点构成封闭的多边形
                        canvas.drawPath(path!!, p!!);
                    }

                }
                // Layout 10: same segment split as layout 8 with red, orange and green, and the
                // bar 10dp lower plus textHeight. The marker size rule is the reverse of layout 8:
                // it is doubled when isRectangle is false.
                10 -> {
                    colorArr.clear()

                    colorArr.add(R.color.colorBred)
                    colorArr.add(R.color.colorLorenge)//橙色
                    colorArr.add(R.color.colorLgreen)//绿色
                    canvas.translate(
                        paddingLeft.toFloat(),
                        paddingTop.toFloat()
                    ) // 从0，0开始绘制，并有一定偏移，以区分布局边界
                    lineY = textHeight + progressHeight / 2 + dpTopx(10)
                    mPaint!!.color = Color.GRAY
                    mPaint!!.strokeCap = Paint.Cap.SQUARE // 方形线头
                    mPaint!!.strokeWidth = progressHeight.toFloat()
                    canvas.drawLine(
                        (0 + 0).toFloat() + progressHeight / 2f,
                        lineY.toFloat(),
                        mTotalWidth - progressHeight / 2.toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )

                    mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), colorArr[0])
                    canvas.drawLine(
                        progressHeight / 2f,
                        lineY.toFloat(),
                        getCurrProX(34).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(
                        AppApplciation.getAppContext(),
                        colorArr[1]
                    )
                    canvas.drawLine(
                        getCurrProX(34).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(71).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(AppApplciation.getAppContext(), colorArr[2])
                    canvas.drawLine(
                        getCurrProX(71).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(99).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )


                    //绘制移动点
                    p = Paint();
                    p!!.setAntiAlias(true);
                    p!!.setColor(Color.GRAY);
                    p!!.setStyle(Paint.Style.FILL)// 设置填满
                    p!!.setStrokeWidth(3f)
                    path = Path();
                    val c = getCurrProX(CurrX).toFloat()
                    var a = getProX(2.0)
                    var b = getProX(4.0)
                    if (!isRectangle) {
                        a = getProX(4.0)
                        b = getProX(8.0)
                    }
                    path!!.moveTo(c, lineY.toFloat() + dpTopx(7));// 此点为多边形的起点
                    path!!.lineTo(c + a, lineY + b);
                    path!!.lineTo(c - a, lineY + b);
                    path!!.close(); // 使这些点构成封闭的多边形
                    canvas.drawPath(path!!, p!!);

                }
                // Layout 11: same split and colors as layout 10, but resolved through
                // ScreenshotUtils instead of the application context. The bar sits 50px below the
                // padded top, with boundary labels 70 and 90 and three rating strings under the
                // thirds.
                11 -> {
                    colorArr.clear()

                    colorArr.add(R.color.colorBred)
                    colorArr.add(R.color.colorLorenge)//橙色
                    colorArr.add(R.color.colorLgreen)//绿色
                    canvas.translate(
                        paddingLeft.toFloat(),
                        paddingTop.toFloat()
                    ) // 从0，0开始绘制，并有一定偏移，以区分布局边界
                    lineY = progressHeight / 2 + 50
                    mPaint!!.color = Color.GRAY
                    mPaint!!.strokeCap = Paint.Cap.SQUARE // 方形线头
                    mPaint!!.strokeWidth = progressHeight.toFloat()
                    canvas.drawLine(
                        (0 + 0).toFloat() + progressHeight / 2f,
                        lineY.toFloat(),
                        mTotalWidth - progressHeight / 2.toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )

                    mPaint!!.color = ScreenshotUtils.instance.getColor(colorArr[0])
                    canvas.drawLine(
                        progressHeight / 2f,
                        lineY.toFloat(),
                        getCurrProX(34).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ScreenshotUtils.instance.getColor(
                        colorArr[1]
                    )
                    canvas.drawLine(
                        getCurrProX(34).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(71).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ScreenshotUtils.instance.getColor(colorArr[2])
                    canvas.drawLine(
                        getCurrProX(71).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(99).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )

                    // Text size is fixed at 40 here, and TextSize and TextColor are not used.
                    // Labels sit 60px below the line.
                    canvas.drawText("70", getCurrProX(34).toFloat(), lineY + 60F, getTextPaint(40, ScreenshotUtils.instance.getColor(R.color.white_date_text_color)))
                    canvas.drawText("90", getCurrProX(71).toFloat(), lineY + 60F, getTextPaint(40, ScreenshotUtils.instance.getColor(R.color.white_date_text_color)))
                    canvas.drawText(ScreenshotUtils.instance.getString(R.string.settings_general), getCurrProX(10).toFloat(), lineY + 60F, getTextPaint(40, ScreenshotUtils.instance.getColor(R.color.white_date_text_color)))
                    canvas.drawText(ScreenshotUtils.instance.getString(R.string.good), getCurrProX(50).toFloat(), lineY + 60F, getTextPaint(40, ScreenshotUtils.instance.getColor(R.color.white_date_text_color)))
                    canvas.drawText(ScreenshotUtils.instance.getString(R.string.optimal), getCurrProX(90).toFloat(), lineY + 60F, getTextPaint(40, ScreenshotUtils.instance.getColor(R.color.white_date_text_color)))
                    //绘制移动点
                    p = Paint();
                    p!!.setAntiAlias(true);
                    p!!.setColor(Color.GRAY);
                    p!!.setStyle(Paint.Style.FILL)// 设置填满
                    p!!.setStrokeWidth(3f)
                    path = Path();
                    val c = getCurrProX(CurrX).toFloat()
                    var a = getProX(2.0)
                    var b = getProX(4.0)
                    if (isRectangle) {
                        a = getProX(4.0)
                        b = getProX(8.0)
                    }
                    // The marker sits above the bar: its first point is 7dp above lineY and its
                    // base at lineY - b. isRectangle doubles a and b, as in layout 8.
                    path!!.moveTo(c, lineY.toFloat() - dpTopx(7));// 此点为多边形的起点
                    path!!.lineTo(c - a, lineY - b);
                    path!!.lineTo(c + a, lineY - b);
                    path!!.close(); // 使这些点构成封闭的多边形
                    canvas.drawPath(path!!, p!!);

                }
                else -> {
                    // Layout numbers without a branch, such as 7, draw nothing beyond what
                    // super.onDraw drew.
                    return
                }
            }

            canvas.save()
        } finally {
            canvas.restore()
        }
    }

   /**
    * Builds a new anti-aliased paint on each call. Center alignment means the x passed to drawText
    * is the middle of the label, not its left edge.
    */
   private fun getTextPaint(textsize: Int, Color: Int): Paint {
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.setTextAlign(Paint.Align.CENTER)
        textPaint.setTextSize(textsize.toFloat())
        textPaint.setColor(Color)
        return textPaint
    }

    /**
     * Converts dp to pixels with the current display density and truncates: at density 2.75, 10dp
     * = 27.5 becomes 27.
     */
    private fun dpTopx(Value: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Value.toFloat(), resources.displayMetrics).toInt()
    }

    /**
     * Maps a position on the 0..max scale to a pixel x, where max is the ProgressBar maximum:
     * value / max * mTotalWidth, truncated, plus a fixed 18px offset. With max 100 and width 500,
     * 25 gives 125 + 18 = 143. Before onMeasure, mTotalWidth is 0 and every position becomes 18.
     */
    private fun getCurrProX(vlaue: Int): Int {
        val x: Float
        x = vlaue * 1.0f / max * mTotalWidth
        return x.toInt() + 18

    }

    /**
     * Same scaling as getCurrProX, but as a Float and without the 18px offset, so it measures
     * lengths rather than positions. Marker sizes use it: 3.0 at width 500 and max 100 gives 15.
     */
    private fun getProX(vlaue: Double): Float {
        val x: Float

        x = (vlaue * 1.0f / max * mTotalWidth).toFloat()
        return x
    }
    /**
     * Float form of getCurrProX that keeps the 18px offset and skips the truncation.
     */
    private fun getSleepCurrProX(vlaue: Float): Float {
        val x: Float

        x = vlaue * 1.0f / max * mTotalWidth
        return x + 18
    }

    /**
     * Adds nothing to the parent behaviour.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Width is taken as offered in any mode. Height is built from padding, textHeight,
     * progressHeight and 10dp unless the parent sets it exactly; with no padding, textHeight 0,
     * progressHeight 20 and density 3, that is 20 + 30 = 50.
     */
    @Synchronized
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var measureWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        var measureHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
            // 如果高度值不是准确的值,则如下计算
            measureHeight = paddingTop + paddingBottom + textHeight + progressHeight
            measureHeight += dpTopx(10)
        }
        setMeasuredDimension(measureWidth, measureHeight)
        // Updated on every measure, so all draw coordinates follow the latest measured width minus
        // horizontal padding.
        mTotalWidth = measuredWidth - paddingLeft - paddingRight
    }

   /**
    * Stores the level and proportion without redrawing, so call refresh() afterwards; returns this
    * for chaining.
    */
   fun setLevel(level: Int,levelProportion:Float): LevelProgressBar {

        this.level = level
       this.levelProportion = levelProportion
        return this
    }

    /**
     * Unlike the other setters, this one redraws immediately.
     */
    fun setModelType(Modeltype: Int) {
        modelType = Modeltype
        invalidate()
    }

    /**
     * Copies the entries into the view's own list, so later changes to the caller's list do not
     * show. There is no redraw until refresh().
     */
    fun setSleepList(list: MutableList<SleepChart>): LevelProgressBar {
        StrsleepArr = null
        this.sleepList.clear()
        this.sleepList.addAll(list)
        return this
    }

    /**
     * Animates CurrX from its current value to currX over 1000 ms and redraws only when the
     * integer value changes. Layouts 3, 5, 6 and 8 to 11 read CurrX; layouts 1 and 4 do not. The
     * method returns before the animation ends.
     */
    fun setCurrX(currX: Int): LevelProgressBar {
        val animator= ValueAnimator.ofInt(CurrX,currX)
        animator.duration = 1000
        animator.addUpdateListener { animation ->
            val tmp = animation.animatedValue as Int
            if (CurrX != tmp) {
                CurrX = tmp
                invalidate()
            }

        }
        animator.start()
        return this
    }

    /**
     * set血压的值
     * @return LevelProgressBar
     */
    public fun setCurrXBP(CurrXLow: Int,CurrXHight: Int): LevelProgressBar {
        // These are raw readings; layout 4 subtracts 50 before mapping them onto the scale. No
        // redraw happens here.
        this.CurrXLow = CurrXLow
        this.CurrXHight = CurrXHight

        return this
    }

    fun setTextArr(StrArr: Array<String>?): LevelProgressBar {
        this.StrArr = null
        // Replaces StrArr by reference. Layouts 1, 5 and 6 dereference it with !!, so they need a
        // non-null array, and layout 1 draws only when it has more than three entries.
        this.StrArr = StrArr
        return this
    }

    fun setColorArr(colorArr: MutableList<Int>): LevelProgressBar {
        // Keeps the caller's list itself, not a copy. Layouts 1, 3, 8, 10 and 11 later clear and
        // refill it, so the caller's list changes too. Entries must be color resource ids.
        this.colorArr = colorArr
        return this
    }

    fun refresh() {
        // Public redraw trigger for the setters that only store values.
        invalidate()
    }

}
