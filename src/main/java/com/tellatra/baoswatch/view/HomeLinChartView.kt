/*
 * A custom View that draws one night's sleep as coloured bars on a dashed two-line frame, with the
 * start and end clock times underneath. setData must run first, because onDraw reads the lateinit
 * mData. onDraw then draws the frame, the stage bars and the time labels, in that order. The
 * horizontal scale is mChartH / 600 pixels per minute, measured from 22:00 on the night the sleep
 * began. The date helpers at the bottom find that 22:00 anchor when sleep starts after midnight.
 */
package com.tellatra.baoswatch.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.util.AppLogger
import app.weather.format.NumberFormatUtil
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.view.LinChart.SleepData
import com.tellatra.baoswatch.view.LinChart.SleepLineChartData
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Home page sleep chart
 */
@SuppressLint("SimpleDateFormat")
class HomeLinChartView : View {
    /**
     * Top edge of every stage bar. Nothing in this class assigns it, so bars start at y = 0.
     */
    private var top1 = 0
    /**
     * Running total of stage minutes. drawLine adds to it on every draw and never resets it, so it
     * grows each time the view redraws. It is only read by the log lines in drawTimeLine.
     */
    var sleepTypeTime = 0
    private lateinit var mData: SleepLineChartData
    /**
     * Height passed to setData. It sets both the bar heights and the horizontal pixels-per-minute
     * factor (mChartH / 600).
     */
    private var mChartH = 0f
    var mChartTop1 = 0f
    var mChartTop2 = 0f
    var mChartTop3 = 0f
    var mChartH1 = 0f
    var mChartH2 = 0f
    var mChartH3 = 0f
    /**
     * Bottom edge of the bar being drawn. drawLine reassigns it per stage, so it holds whichever
     * stage was drawn last.
     */
    private var mChartBottom = 0f
    private var arcPaint: Paint? = null
    val y_title = arrayOf("22:00", "08:00")

    private var timeType = 0

    private var position = 0
    private var code: Int = 0

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Draws the two dashed horizontal guides between x = 60 and width − 55. For a height of 300,
     * the top line sits at 300 / 20 − 13 = 2 and the bottom one at 300 − 37 = 263.
     */
    private fun drawTextDate(canvas: Canvas) {
        var paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val decc: Int = resources.getColor(R.color.cardview_dark_background)
        paint.color = decc
        paint.strokeWidth = 0.1f

        paint.pathEffect = DashPathEffect(floatArrayOf(3f, 3f), 0f)

        val mChartTop = height / 20 - 13
        val mChartBottom = height
        //Draw Line
        canvas.drawLine(
            60f,
            mChartTop.toFloat(),
            (this.width - 55).toFloat(),
            mChartTop.toFloat(),
            paint
        )
        canvas.drawLine(
            60f,
            mChartBottom.toFloat() - 37,
            (this.width - 55).toFloat(),
            mChartBottom.toFloat() - 37,
            paint
        )
    }

    private fun drawLine(canvas: Canvas) {
        //get height of screen
        val mWindowManager = AppApplciation.getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val mDisplayMetrics = DisplayMetrics()
        mWindowManager.defaultDisplay.getMetrics(mDisplayMetrics)
        val screenHeights = mDisplayMetrics.heightPixels / 3


        // sleepLatency is expected as "date time" separated by one space. Anything else draws no
        // bars.
        val sleepTime: String? = mData.sleepLatency
        sleepTime?.let {
            if (it.split(" ").size > 1) {
                arcPaint = Paint()
                var start = (code - 20).toFloat() //Left

                val timedate = it.split(" ")[1]
                val hourDate = Integer.valueOf(timedate.split(":")[0])
                AppLogger.log("sc1\u8f93\u51famData.sleepLatency=${mData.sleepLatency}")
                val day = it.split(" ")[0]

                // An hour from 21 to 23 means the 22:00 anchor is on the same day. Any other hour,
                // for example 01, means sleep began after midnight, so the anchor is 22:00 of the
                // previous day.
                var isTh = 21 <= hourDate && hourDate <= 23
                val dayNow: String = day
                var dayRes = day

                if (!isTh)
                    dayRes = getSubtractDay(dayNow)

                val timeens = dayRes + " 22:00:00"
                // Minutes from the 22:00 anchor to sleep start. For example, 90 minutes with
                // mChartH = 600 shifts the first bar 90 px right of the code offset. Zero or
                // negative results, including those from a failed parse in timeDifference, leave
                // start where it was.
                val xWeight = timeDifference(timeens, sleepTime)
                if (xWeight > 0) {
                    start += mChartH / 600 * xWeight
                }
                // Right edge of the chart area
                val maxEnd = mChartH / 600 * 5 * 120 + code



                // Bars are laid end to end, each width = minutes × mChartH / 600. maxEnd (mChartH
                // + code) clips the row: a bar starting past it stops the loop, and a bar crossing
                // it is cut at it. dataList must not be null, or the !! throws.
                for (data: SleepData in mData.dataList!!) {
                    when (data.sleepType) {
                        SLEEP_TYPE_AWAKE -> {
                            arcPaint!!.color = ContextCompat.getColor(
                                AppApplciation.getAppContext(),
                                R.color.sleep_details_goal
                            )
                            // setData sets mChartH1 to 0, so with top1 at 0 an awake bar has zero
                            // height.
                            mChartBottom = mChartH1
                        }
                        SLEEP_TYPE_LIGHT -> {
                            arcPaint!!.color = ContextCompat.getColor(
                                AppApplciation.getAppContext(),
                                R.color.calories_light_red
                            )
                            // Light and deep both reach mChartH3 (21% of the height) and differ
                            // only in colour. An unknown sleepType keeps the previous bar's colour
                            // and bottom.
                            mChartBottom = mChartH3
                        }
                        SLEEP_TYPE_DEEP -> {
                            arcPaint!!.color = ContextCompat.getColor(
                                AppApplciation.getAppContext(),
                                R.color.colorSportRunInDoor
                            )
                            mChartBottom = mChartH3
                        }
                    }
                    arcPaint!!.isAntiAlias = true
                    val end = start + mChartH / 600 * data.sleepTypeTime
                    sleepTypeTime += data.sleepTypeTime

                    if (start > maxEnd) {
                        return;
                    } else if (end > maxEnd) {
                        //Draw rect onDraw
                        canvas.drawRect(start, top1.toFloat(), maxEnd, mChartBottom, arcPaint!!)
                        return;
                    }

                    //Draw rect onDraw
                    canvas.drawRect(start, top1.toFloat(), end, mChartBottom, arcPaint!!)

                    // Right
                    start = end
                }
            }
        }
    }

    companion object {
        const val SLEEP_TYPE_AWAKE = 0
        const val SLEEP_TYPE_LIGHT = 1
        const val SLEEP_TYPE_DEEP = 2

        /**
         * ascent is negative, so this difference is the full glyph height.
         */
        fun getFontHeight(paint: Paint): Float {
            val fm = paint.fontMetrics
            return fm.descent - fm.ascent
        }

        fun getFontLength(paint: Paint, str: String?): Float {
            return paint.measureText(str)
        }

        /**
         * Distance from the topmost point of the text to the drawn point
         */
        fun getFontLeading(paint: Paint): Float {
            val fm = paint.fontMetrics
            return fm.leading - fm.ascent
        }

        /**
         * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
         * 27.5 + 0.5 = 28.
         */
        fun dip2px(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            return (dpValue * scale + 0.5f).toInt()
        }
    }

    private fun drawTimeLine(canvas: Canvas) {
        val paint = Paint()
        paint.let {
            it.textSize = dip2px(context, 10f).toFloat()
            // Returns without drawing either label when sleepLatency is null or has no time part.
            val sleepLatency = mData.sleepLatency ?: return
            if (sleepLatency.split(" ").size < 2) return
            val hourS = sleepLatency.split(" ").get(1).split(":").get(0).toInt()
            val minusS = sleepLatency.split(" ").get(1).split(":").get(1).toInt()
            // The hour is the start hour plus the whole hours of sleepTime.
            var hour = hourS + Math.floor(mData.sleepTime / 60.0).toFloat()
            // The minutes left over after the whole hours are passed through
            // NumberFormatUtil.formatFloat with pattern "0.0", then parsed back to a Float.
            var minus = minusS + NumberFormatUtil.formatFloat(mData.sleepTime % 60f, "0.0").toString().toFloat()

            // Carry overflowing minutes into the hour. For example, a start of 23:50 with
            // sleepTime 475 gives hour 23 + 7 = 30 and minutes 50 + 55 = 105. That becomes 45
            // minutes and hour 31.
            if (minus > 59) {
                minus %= 60
                hour++
            }

            // Wrap past midnight: 31 becomes 7, so the end label reads 7:45. An hour of exactly 24
            // is not > 24 and stays 24.
            if (hour > 24) {
                hour %= 24
            }
            // The floor keeps the hour whole. The ceiling rounds partial
            // minutes up.
            hour = Math.floor(hour.toDouble()).toFloat()
            minus = Math.ceil(minus.toDouble()).toFloat()
            AppLogger.log("\u8f93\u51famData==" + sleepTypeTime + "++" + mData.sleepTime + '+' + hourS + '+' + minusS + '+' + hour + '+' + minus)

            // This branch applies only when the start hour is 23. It recomputes the hour and the
            // minutes in the same way as above.
            if (hourS > 22) {
                hour =
                    hourS + Math.floor(mData.sleepTime / 60.0).toFloat()
                minus =
                    minusS + NumberFormatUtil.formatFloat(mData.sleepTime % 60f, "0.0").toString().toFloat()
                if (minus > 59) {
                    minus %= 60
                    hour++
                }
                if (hour > 24) {
                    hour %= 24
                }
                AppLogger.log("\u8f93\u51famData==\$" + hour + "+" + minus)
                hour = Math.floor(hour.toDouble()).toFloat()
                minus = Math.ceil(minus.toDouble()).toFloat()
            }
            AppLogger.log("\u8f93\u51famData==" + sleepTypeTime + "++" + mData.sleepTime + '+' + hourS + '+' + minusS + '+' + hour + '+' + minus)
            // The start label uses the raw parsed Ints, so minutes are not zero-padded: 23:05
            // prints as "23:5".
            val text1 = "$hourS:$minusS"
            canvas.drawText(text1, 100f, 263f, paint)


            // Pattern "0" with a '.' separator prints the already whole floats without a fraction.
            // The end label is drawn at the same baseline as the start label, x = 850.
            val format = DecimalFormat("0", DecimalFormatSymbols().apply {
                decimalSeparator = '.' })
            val stringHour = format.format(hour)
            val stringMinus = format.format(minus)
            val text2 = "$stringHour:$stringMinus"
            canvas.drawText(text2, 850f, 263f, paint)

        }
    }

    /**
     * The order matters: drawLine changes the shared paint state and totals before drawTimeLine
     * logs them.
     */
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawTextDate(canvas)
        drawLine(canvas)
        drawTimeLine(canvas)

    }

    /**
     * One shared parser for full "yyyy-MM-dd HH:mm:ss" timestamps. It is used by parseDatetime.
     */
    private val datetimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    @Throws(ParseException::class)
    fun parseDatetime(datetime: String?): Date {
        return datetimeFormat.parse(datetime)
    }

    /**
     * Derives the bar bottoms and tops as fractions of the given height, stores the data and mode,
     * then requests a redraw. postInvalidate also works when called off the UI thread.
     */
    fun setData(height: Int, data: SleepLineChartData, mode: Int, pos: Int) {
        mChartH = height.toFloat()
        mChartH1 = mChartH * 0f
        mChartH2 = mChartH * 0.14f
        mChartH3 = mChartH * 0.21f
        mChartTop1 = mChartH * 0.05f
        mChartTop2 = mChartH * 0.05f
        mChartTop3 = mChartH * 0.14f
        mData = data
        timeType = mode
        position = pos
        postInvalidate()
    }

    /**
     * Adds the minutes to a millisecond timestamp and formats the result as 24-hour "HH:mm" in the
     * default time zone.
     */
    private fun getEndTime(staTime: Long, minute: Int): String {
        val temp = staTime + 60000 * minute
        val date = Date(temp)
        val timeend: String=SimpleDateFormat("HH:mm").format(date)
        return timeend
    }

    /**
     * Get the time difference between two dates, in minutes
     */
    fun timeDifference(str_begin: String?, str_end: String?): Float {
        // If a parse fails, its time stays 0. A failed end parse therefore gives a large negative
        // result, and a failed begin parse gives a large positive one.
        val df = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
        var begintime = 0L
        var endtime = 0L
        try {
            begintime = df.parse(str_begin).time
            endtime = df.parse(str_end).time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Long division truncates toward zero, so partial minutes are dropped: 90.5 minutes gives
        // 90.
        val minute = (endtime - begintime) / 60000
        return minute.toFloat()
    }

    /**
     * Returns the 0–23 hour of the date in the default Calendar time zone.
     */
    fun getHour(date: Date?): Int {
        var date1 = date
        val calendar = Calendar.getInstance()
        calendar.time = date1
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        return hour
    }

    /**
     * Returns the previous calendar day as unpadded "year-month-day". Day 1 of month 3 gives the
     * last day of month 2 for that year. Day 1 of month 1 gives year − 1, month 12, day 31.
     */
    fun getPreDay(dateYear: Int, dateMonth: Int, dateDay: Int): String {
        var dateYear = dateYear
        var dateMonth = dateMonth
        var dateDay = dateDay
        if (dateDay != 1) {
            --dateDay
        } else if (dateDay == 1 && dateMonth != 1) {
            --dateMonth
            dateDay = getMonthLastDay(dateYear, dateMonth)
        } else if (dateDay == 1 && dateMonth == 1) {
            --dateYear
            dateMonth = 12
            dateDay = 31
        }

        return dateYear.toString() + "-" + dateMonth + "-" + dateDay
    }

    /**
     * Takes "yyyy-MM-dd" and returns the previous day in the same format. It re-pads month and day
     * so the result can be joined with " 22:00:00" and parsed by timeDifference.
     */
    fun getSubtractDay(day: String): String {
        var date: String? = null
        val aSTime = day.split("-")
        val year = aSTime[0].toInt()
        val month = aSTime[1].toInt()
        val day = aSTime[2].toInt()
        date = getPreDay(year, month, day)
        val aTTime = date.split("-")
        val mon = aTTime[1]
        val d = aTTime[2]
        // getPreDay yields "2" or "9" for single digits. Padding restores "02" and "09".
        val wei_mon = if (mon.length == 1) "0$mon" else mon
        val wei_d = if (d.length == 1) "0$d" else d
        date = aTTime[0] + "-" + wei_mon + "-" + wei_d
        return date
    }

    /**
     * month is 1-based here and is shifted to Calendar's 0-based MONTH.
     */
    fun getMonthLastDay(year : Int, month : Int): Int{
        var calendar : Calendar =  Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DATE , 1)
        // roll changes only the DATE field, so going back from day 1 wraps to the month's last day
        // without changing the month or the year.
        calendar.roll(Calendar.DATE, -1)
        var maxDate : Int = calendar.get(Calendar.DATE)
        return maxDate
    }

}
