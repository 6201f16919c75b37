/*
 * Shows a watch's stored heart-rate readings for one day, week or month, chosen by timeType 0, 1
 * or 2. A date change from DateSelectView or a sticky TodayDate bus event sets selectedDate and
 * runs the same chain: setupBarChart configures the bar chart, loadHeartRates queries Realm
 * through HeartRateQuery and fills barEntries, lineEntries and the min, max and average fields,
 * then refreshLineChart and setBarData draw from that shared state. loadHeartRates must run before
 * the two drawing calls, since they only read what it leaves behind. Day mode shows the line
 * chart; week and month modes show the bar chart.
 */
package com.tellatra.baoswatch.function.details.heartDetails

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.ble2.DeviceDataManager
import app.util.DateUtils as CodecDateUtils
import app.helpers.CommonHelpers
import app.util.AppLogger
import app.util.DateUtils
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.HeartRateBean
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.vicpin.krealmextensions.querySorted
import app.bus.event.MessageEvent
import io.realm.Sort
import java.util.ArrayList
import java.util.Date
import org.greenrobot.eventbus.ThreadMode

class HeartDetailFragment(timeType: Int) : BaseFragment(), OnChartValueSelectedListener {

    /**
     * Largest positive value in the current view: a single reading in day mode, a daily average in
     * week and month modes; 0 when nothing is positive.
     */
    private var maxHeartRate: Int = 0

    /**
     * Smallest positive value; the scans in loadHeartRates skip zeros, so 0 here means no positive
     * value was found.
     */
    private var minHeartRate: Int = 0

    /**
     * Integer mean shown in both average labels; each branch of loadHeartRates decides what is
     * averaged.
     */
    private var avgHeartRate: Int = 0

    /**
     * Bar points rebuilt by loadHeartRates and handed to setBarData: x is the hour of day, the
     * week slot 0 to 6, or the day of month 1 to 31.
     */
    private val barEntries: MutableList<BarEntry> = ArrayList()

    /**
     * Line points rebuilt by loadHeartRates; in day mode x is minutes since midnight divided by
     * ten, which TimeAxisFormatter turns back into a clock time.
     */
    private val lineEntries: MutableList<Entry> = ArrayList()

    var selectedDate = Date()

    /**
     * Mode 0 is day, 1 week, 2 month; public because HeartRateQuery reads it to pick its filters.
     */
    var timeType = timeType

    /**
     * Saves timeType into the arguments bundle; when the system later recreates the fragment
     * through the no-argument constructor, onAttach reads it back, so the mode survives instead of
     * falling back to TYPE_DAY.
     */
    init {
        arguments = Bundle().apply { putInt("timeType", timeType) }
    }

    constructor() : this(TYPE_DAY)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before any view code, so every later branch on timeType sees the restored value.
        timeType = requireArguments().getInt("timeType")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_heart_details
    }

    override fun initView() {

    }

    override fun initListener() {
        // Puts the date picker in the step matching the mode; any other timeType leaves its model
        // unchanged.
        if (timeType == TYPE_DAY) {
            view!!.findViewById<DateSelectView>(R.id.dsv_day).setTimeModel(0)
        } else if (timeType == 1) {
            view!!.findViewById<DateSelectView>(R.id.dsv_day).setTimeModel(1)
        } else if (timeType == 2) {
            view!!.findViewById<DateSelectView>(R.id.dsv_day).setTimeModel(2)
        }
        view!!.findViewById<DateSelectView>(R.id.dsv_day).listener = object :
            DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                AppLogger.log("时间改变  $date")
                selectedDate = date

                // Same chain as onGetEvent: loadHeartRates must run before refreshLineChart and
                // setBarData, which only draw the entries and statistics it leaves in the fields.
                setupBarChart(view!!.findViewById(R.id.cc_heart))
                loadHeartRates(selectedDate)
                refreshLineChart()
                setBarData(
                    view!!.findViewById(R.id.cc_heart),
                    barEntries,
                    ContextCompat.getColor(AppApplciation.getAppContext(), R.color.red_heart_color)
                )
            }

        }
    }


    override fun initData() {

    }


    override fun onStart() {
        super.onStart()
        // Registering in onStart means the view already exists, so the sticky TodayDate event that
        // EventBus delivers at registration can use view!!.
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus(this)
    }

    override fun release() {

    }

    /**
     * Sticky, so the latest TodayDate posted before this fragment registered is still delivered;
     * other message types are ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: MessageEvent) {
        when (event.messageType) {
            "TodayDate" -> {
                // The message must be a Date, otherwise the cast throws ClassCastException.
                this.selectedDate = event.message as Date
                AppLogger.log("onGetEvent ${this.selectedDate}")
                view!!.findViewById<DateSelectView>(R.id.dsv_day)
                    .setDayTime(selectedDate)
                // 初始化图表
                setupBarChart(view!!.findViewById(R.id.cc_heart))
                loadHeartRates(selectedDate)
                setBarData(
                    view!!.findViewById(R.id.cc_heart),
                    barEntries,
                    ContextCompat.getColor(AppApplciation.getAppContext(), R.color.red_heart_color)
                )
                refreshLineChart()
            }
        }
    }

    companion object {
        const val TYPE_DAY = 0
    }

    private fun loadHeartRates(date: Date) {
        lineEntries.clear()
        minHeartRate = 0
        avgHeartRate = 0
        maxHeartRate = 0
        // Records are scoped to the BLE address of the device DeviceDataManager holds.
        val macAddress: String = DeviceDataManager.getInstance().deviceInfo.bleAddress

        // Sorted ascending by date, so results.last() is the newest record, whose time fills
        // tv_hr_time.
        val results: List<HeartRateBean> = HeartRateBean().querySorted(
            "date",
            Sort.ASCENDING,
            HeartRateQuery(macAddress, date, this)
        )
        if (results.isNotEmpty()) {
            view!!.findViewById<ThemeTextView>(R.id.tv_hr_time).text =
                DateUtils.formatWithPattern(results.last().date, "HH:mm")
        } else {
            view!!.findViewById<ThemeTextView>(R.id.tv_hr_time).text = ""
        }

        when (timeType) {
            // Day mode shows only the line chart and the last-reading row; bar entries are still
            // built for the hidden bar chart.
            TYPE_DAY -> {
                view!!.findViewById<LinearLayout>(R.id.ll_hr_last).visibility = View.VISIBLE
                view!!.findViewById<ThemeTextView>(R.id.tv_hr_time).visibility = View.VISIBLE
                view!!.findViewById<LineChart>(R.id.cc_heart2).visibility = View.VISIBLE
                view!!.findViewById<BarChart>(R.id.cc_heart).visibility = View.GONE
                barEntries.clear()
                var sumT = 0
                for (hrBean in results) {
                    sumT += hrBean.heartrate
                }
                // The average divides by every record, zero readings included; a zero sum leaves
                // it 0, which also avoids dividing by zero on an empty result.
                if (sumT != 0) {
                    avgHeartRate = sumT / results.size
                }
                for (hrBean in results) {
                    val time = hrBean.date
                    AppLogger.log("heart 查询  $hrBean")
                    // Readings within one hour share the same x, e.g. 13:05 and 13:40 both land at
                    // 13.
                    barEntries.add(BarEntry(CodecDateUtils.getHourOfDay(time).toFloat(), hrBean.heartrate.toFloat()))
                    val timeT =
                        CodecDateUtils.getHourOfDay(time) * 60 + CodecDateUtils.getMinute(time)
                    // Ten-minute scale: 13:25 gives 13 * 60 + 25 = 805, so x = 80.5; a whole day
                    // spans 0 to 143.9.
                    lineEntries.add(Entry(timeT.toFloat().div(10), hrBean.heartrate.toFloat()))
                    // Rescans every entry added so far on each reading; the final min and max
                    // equal a single pass over all positive readings.
                    for (entry in lineEntries) {
                        if (entry.y > 0) {
                            if (minHeartRate <= 0) {
                                minHeartRate = entry.y.toInt()
                            }
                            if (entry.y < minHeartRate) {
                                minHeartRate = entry.y.toInt()
                            }
                            if (entry.y > maxHeartRate) {
                                maxHeartRate = entry.y.toInt()
                            }
                        }
                    }
                }
            }
            // Week mode shows only the bar chart, with one averaged bar per day.
            1 -> {
                view!!.findViewById<LinearLayout>(R.id.ll_hr_last).visibility = View.GONE
                view!!.findViewById<ThemeTextView>(R.id.tv_hr_time).visibility = View.GONE
                view!!.findViewById<LineChart>(R.id.cc_heart2).visibility = View.GONE
                view!!.findViewById<BarChart>(R.id.cc_heart).visibility = View.VISIBLE
                // Advanced a day before each use, so slot 0 is the day after getWeekStart, the
                // same days refreshLineChart labels.
                var sundayTime = DateUtils.getWeekStart(selectedDate)
                val filterResults: MutableList<HeartRateBean> = ArrayList()
                barEntries.clear()
                for (x in 0..6) {
                    sundayTime = DateUtils.tomorrow(sundayTime)
                    val year: Int = CodecDateUtils.getYear(sundayTime)
                    val month: Int = CodecDateUtils.getMonth(sundayTime)
                    val day: Int = CodecDateUtils.getDayOfMonth(sundayTime)
                    // 过滤数据 保存平均值
                    for (heartRate in results) {
                        // Matched on the record's own year, month and day fields, so a week
                        // crossing a month boundary still places each record by its calendar day.
                        if (heartRate.year == year && heartRate.month == month && heartRate.day == day) {
                            filterResults.add(heartRate)
                        }
                    }
                    // 计算平均值
                    var totalHeartRate = 0
                    for (rateBean in filterResults) {
                        totalHeartRate += rateBean.heartrate
                    }
                    // Integer mean per day, e.g. 70 and 75 give 72; a day without readings gets 0
                    // and still gets a bar at its slot.
                    val averageHeartRate =
                        if (totalHeartRate > 0) totalHeartRate / filterResults.size else 0
                    // 添加到图表
                    barEntries.add(
                        BarEntry(
                            x.toFloat(),
                            averageHeartRate.toFloat()
                        )
                    )
                    lineEntries.add(
                        Entry(
                            x.toFloat(),
                            averageHeartRate.toFloat()
                        )
                    )
                    // 清空
                    filterResults.clear()
                }
                // 总平均值
                var sumAvg = 0
                // Overall figures use only days with a positive average: daily averages 70, 0 and
                // 80 give avg 75, min 70, max 80.
                var denominator = 0
                for (entry in lineEntries) {
                    if (entry.y > 0) {
                        ++denominator
                        sumAvg += entry.y.toInt()
                        if (minHeartRate <= 0) {
                            minHeartRate = entry.y.toInt()
                        }
                        if (entry.y < minHeartRate) {
                            minHeartRate = entry.y.toInt()
                        }
                        if (entry.y > maxHeartRate) {
                            maxHeartRate = entry.y.toInt()
                        }
                    }
                }
                if (sumAvg != 0) {
                    avgHeartRate = sumAvg / denominator
                }
            }
            // Month mode relies on HeartRateQuery's year and month filters, so matching on the day
            // field alone is enough here.
            2 -> {
                view!!.findViewById<LinearLayout>(R.id.ll_hr_last).visibility = View.GONE
                view!!.findViewById<ThemeTextView>(R.id.tv_hr_time).visibility = View.GONE
                view!!.findViewById<LineChart>(R.id.cc_heart2).visibility = View.GONE
                view!!.findViewById<BarChart>(R.id.cc_heart).visibility = View.VISIBLE
                barEntries.clear()
                // 保存总平均值
                for (i in 1..31) {
                    // Days 1 to 31 are always filled, so a 30-day month ends with a zero entry at
                    // 31.
                    var sumHeartRate = 0
                    var number = 0
                    // 计算该月每天的平均值
                    for (rateBean in results) {
                        if (rateBean.day == i) {
                            sumHeartRate += rateBean.heartrate
                            number++
                        }
                    }
                    if (sumHeartRate > 0) {
                        // Float mean, e.g. 70 and 73 give 71.5; a day with no readings gets a 0
                        // entry instead.
                        val averageHeartRate =
                            sumHeartRate.toFloat() / number
                        // 添加到图表
                        lineEntries.add(Entry(i.toFloat(), averageHeartRate))
                        barEntries.add(
                            BarEntry(
                                i.toFloat(),
                                averageHeartRate
                            )
                        )
                    } else {
                        lineEntries.add(Entry(i.toFloat(), 0f))
                        barEntries.add(
                            BarEntry(
                                i.toFloat(),
                                0f
                            )
                        )
                    }
                }
                // 总平均值
                var sumAvg = 0
                var denominator = 0
                for (entry in lineEntries) {
                    if (entry.y > 0) {
                        ++denominator
                        sumAvg += entry.y.toInt()
                        if (minHeartRate <= 0) {
                            minHeartRate = entry.y.toInt()
                        }
                        if (entry.y < minHeartRate) {
                            minHeartRate = entry.y.toInt()
                        }
                        if (entry.y > maxHeartRate) {
                            maxHeartRate = entry.y.toInt()
                        }
                    }
                    // Recomputed on every entry; the value after the last entry is the integer
                    // mean of positive daily averages, each truncated first, e.g. 71.5 and 80 give
                    // (71 + 80) / 2 = 75.
                    avgHeartRate = if (sumAvg != 0) sumAvg / denominator else {
                        0
                    }
                }
            }
        }
    }

    /**
     * Sets the bar chart's look and axis range for the current mode; it reads only timeType, so it
     * can run before the data load.
     */
    private fun setupBarChart(chart: BarChart) {

        chart.setOnChartValueSelectedListener(this)

        chart.setDrawBarShadow(false)
        chart.isScaleXEnabled = false
        chart.setDrawValueAboveBar(true)
        chart.description.isEnabled = false
        when (timeType) {
            TYPE_DAY -> {
                // Caps drawn value labels at the slot count of the mode: 24 hours, 7 days or 31
                // days.
                chart.setMaxVisibleValueCount(24)
            }
            1 -> {
                chart.setMaxVisibleValueCount(7)
            }
            else -> {
                chart.setMaxVisibleValueCount(31)
            }
        }
        chart.setPinchZoom(false)
        chart.setDrawGridBackground(false)
        val xAxis: XAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.axisLineColor = R.color.red_heart_color
        xAxis.setGranularity(1f)
        xAxis.setLabelCount(7)
        when (timeType) {
            TYPE_DAY -> {
                // Bars are centred on their x, so the -0.5 start leaves room for the whole first
                // bar at 0.
                xAxis.setAxisMaximum(25f)
                xAxis.setAxisMinimum(-0.5f)
            }
            1 -> {
                // Week slots run 0 to 6; only this mode swaps in WeekdayAxisFormatter for the bar
                // labels.
                xAxis.setAxisMaximum(6f)
                xAxis.setAxisMinimum(-0.5f)
                // 自定义星期标签格式
                xAxis.valueFormatter = WeekdayAxisFormatter()
            }
            else -> {
                xAxis.setAxisMaximum(31f)
                xAxis.setAxisMinimum(-0.5f)
            }
        }
        xAxis.valueFormatter = xAxis.valueFormatter
        val leftAxis: YAxis = chart.axisLeft
        leftAxis.setLabelCount(10, false)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 10f
        leftAxis.setAxisMinimum(0f)
        // Fixed 0 to 220 range, so bar heights compare across dates rather than rescaling to the
        // data.
        leftAxis.setAxisMaximum(220f)
        leftAxis.axisLineColor = R.color.red_heart_color
        leftAxis.enableGridDashedLine(5f, 5f, 5f)
        val rightAxis: YAxis = chart.axisRight
        rightAxis.isEnabled = false
        chart.legend.isEnabled = false
    }

    /**
     * 刷新折线图表
     */
    private fun refreshLineChart() {
        // Writes the statistics loadHeartRates left into the labels, then rebuilds the line chart
        // from lineEntries; it reads the fields only, so it must follow loadHeartRates.
        val textMaxTV: ThemeTextView = view!!.findViewById(R.id.tv_hr_max)
        textMaxTV.text = "$maxHeartRate"
        val textMinTV: ThemeTextView = view!!.findViewById(R.id.tv_hr_min)
        textMinTV.text = "$minHeartRate"
        val textAvgTV: ThemeTextView = view!!.findViewById(R.id.tv_hr_avg)
        textAvgTV.text = "$avgHeartRate"
        val textAvg2TV: ThemeTextView = view!!.findViewById(R.id.tv_hr_avg2)
        textAvg2TV.text = "$avgHeartRate"
        AppLogger.log("输出hrSet==$barEntries")
        val circleColor = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.red_heart_color)

        // Empty label since the legend is turned off below; the fill uses the same red at alpha 80
        // of 255.
        val lineSet = LineDataSet(lineEntries, "").apply {
            setColor(circleColor)
            setCircleColor(circleColor)
            setLineWidth(1f)
            setDrawFilled(true)
            setDrawCircles(false)
            setFillColor(circleColor)
            fillAlpha = 80
            mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        }
        view!!.findViewById<LineChart>(R.id.cc_heart2).xAxis.position = XAxis.XAxisPosition.BOTTOM

        view!!.findViewById<LineChart>(R.id.cc_heart2).axisRight.isEnabled = false

        view!!.findViewById<LineChart>(R.id.cc_heart2).legend.isEnabled = false

        view!!.findViewById<LineChart>(R.id.cc_heart2).xAxis.apply {
            setDrawAxisLine(true)
            setDrawGridLines(false)
            setAxisMinimum(-0.5f)
        }

        view!!.findViewById<LineChart>(R.id.cc_heart2).description.isEnabled = false


        view!!.findViewById<LineChart>(R.id.cc_heart2).axisLeft.apply {
            setLabelCount(10, false)


            setDrawAxisLine(false)

            enableGridDashedLine(5f, 5f, 0f)

            setAxisMinimum(0f)

            // Fixed 0 to 200 range for the line chart, narrower than the bar chart's 220.
            setAxisMaximum(200f)
        }

        val lineData = LineData(lineSet)
        lineData.setDrawValues(false)
        // Data is attached and redrawn, then animated over one second along x.
        view!!.findViewById<LineChart>(R.id.cc_heart2).apply {
            isEnabled = false
            data = lineData
            invalidate()
            animateX(1000)
        }

        when (timeType) {
            TYPE_DAY -> {
                // 144 ten-minute slots make up 24 hours, matching the x scale loadHeartRates uses
                // for line entries; TimeAxisFormatter prints 144 as 24:00.
                view!!.findViewById<LineChart>(R.id.cc_heart2).xAxis.setAxisMaximum(144f)
                view!!.findViewById<LineChart>(R.id.cc_heart2).xAxis.setLabelCount(5)
                view!!.findViewById<LineChart>(R.id.cc_heart2).xAxis.valueFormatter = TimeAxisFormatter()
            }
            1 -> {
                view!!.findViewById<LineChart>(R.id.cc_heart2).xAxis.setAxisMaximum(6f)
                view!!.findViewById<LineChart>(R.id.cc_heart2).xAxis.setGranularity(1f)
                view!!.findViewById<LineChart>(R.id.cc_heart2).xAxis.setAxisMinimum(-0.5f)
                view!!.findViewById<LineChart>(R.id.cc_heart2).xAxis.setLabelCount(7)
                // 自定义每个点的坐标标签为日期
                var sunday = DateUtils.getWeekStart(selectedDate)
                // One label per week slot; DayAxisFormatter looks each up by the truncated x, so
                // the -0.5 start shows slot 0's label.
                val weekDays =
                    arrayOfNulls<String>(7)
                for (i in 0..6) {
                    // The label is the next day (the slot loadHeartRates fills), day before the
                    // month, e.g. "5/3".
                    val monthDay: Int = DateUtils.getDayOfMonth(DateUtils.tomorrow(sunday))
                    weekDays[i] =
                        "$monthDay" + "/" + DateUtils.getMonth(DateUtils.tomorrow(sunday))
                    sunday = DateUtils.tomorrow(sunday)
                }
                view!!.findViewById<LineChart>(R.id.cc_heart2).xAxis.valueFormatter = DayAxisFormatter(weekDays)
            }
            2 -> {
                view!!.findViewById<LineChart>(R.id.cc_heart2).xAxis.setAxisMaximum(31f)
                view!!.findViewById<LineChart>(R.id.cc_heart2).xAxis.setLabelCount(11)
                // Month line points sit at x = day 1 to 31, so the axis starts at 1.
                view!!.findViewById<LineChart>(R.id.cc_heart2).xAxis.setAxisMinimum(1f)
                view!!.findViewById<LineChart>(R.id.cc_heart2).xAxis.setGranularity(1f)
                view!!.findViewById<LineChart>(R.id.cc_heart2).xAxis.valueFormatter =
                    view!!.findViewById<LineChart>(R.id.cc_heart2).xAxis.valueFormatter
                view!!.findViewById<LineChart>(R.id.cc_heart2).axisLeft.setStartAtZero(false)
            }
        }
    }

    /**
     * Draws yVals1 on the bar chart: reuses the first existing data set when the chart already has
     * data, otherwise builds one through CommonHelpers with bar width 0.5.
     */
    fun setBarData(
        mBarChart: BarChart,
        yVals1: List<BarEntry>,
        barColor: Int
    ) {
        if (mBarChart.data != null &&
            mBarChart.data.dataSetCount > 0) {
            val set1 = mBarChart.data.getDataSetByIndex(0)
            val set = set1 as BarDataSet
            // Replacing the values and notifying the data, then the chart, makes the chart
            // recompute its bounds for the new entries.
            set.values = (yVals1)
            set.notifyDataSetChanged()
            set.setColors(barColor)
            mBarChart.data.notifyDataChanged()
            mBarChart.notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(yVals1, "")
            val barData = CommonHelpers.createDataSetWithWidth(
                CommonHelpers.setValuesAndList(
                    set1,
                    intArrayOf(barColor),
                    set1
                ), 10f
            )
            // Half a slot wide, leaving a gap between neighbouring bars.
            barData.barWidth = 0.5f
            mBarChart.data = barData
        }
        // Value labels are turned off on every data set, whichever branch ran.
        for (dataSet in mBarChart.data.dataSets) {
            dataSet.setDrawValues(false)
        }
        mBarChart.animateXY(1000, 1000)
        mBarChart.invalidate()
    }

    /**
     * Taps on bars reach these empty callbacks, registered in setupBarChart, so selection has no
     * effect.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {

    }

    override fun onNothingSelected() {

    }


}
