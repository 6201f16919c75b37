/*
 * Shows one device's stored temperature readings for a day, a week or a month, picked by the range
 * 0, 1 or 2 given at construction. A date change from the date selector, or a sticky "TodayDate"
 * bus event, runs the same steps in order: set up the bar chart, load and aggregate readings, push
 * bar entries to the bar chart, then push line entries and statistics to the line chart and text
 * views. loadData fills the shared barEntries, lineEntries and max, min and average fields that
 * the later steps read, so it must run before setBarChartData and updateLineChart. QueryFilter
 * narrows the Realm query by device address and period, and the formatter classes turn x values
 * into axis labels.
 */
package com.tellatra.baoswatch.function.details.tempDeatails

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.util.DateUtils as CodecDateUtils
import app.res.ResourceIds
import app.ble2.DeviceDataManager
import app.bus.event.MessageEvent
import app.util.AppLogger
import app.util.DateUtils
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.TempBean
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.vicpin.krealmextensions.querySorted
import io.realm.RealmQuery
import io.realm.Sort
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Date

/**
 * The fragment is its own chart selection listener, but both selection callbacks are empty, so
 * touching a bar changes nothing.
 */
class TempDetailFragment(private var timeRange: Int) : BaseFragment(),
    OnChartValueSelectedListener {

    /**
     * Set by loadData from positive values only and shown as whole numbers by updateLineChart;
     * each stays 0 when the period has no positive value.
     */
    private var maxTemp  = 0
    private var minTemp  = 0
    private var avgTemp  = 0

    /**
     * The range is written into the arguments bundle so that onAttach can read it back. When the
     * framework recreates the fragment through the no-argument constructor, the saved arguments
     * replace this bundle, so the first range is kept.
     */
    init {
        arguments = Bundle().apply { putInt("timeRange", timeRange) }
    }

    /**
     * Starts in the day range (0) until onAttach reads the saved arguments.
     */
    constructor() : this(DEFAULT_RANGE)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        timeRange = requireArguments().getInt("timeRange")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tempdetails
    }

    override fun initView() {

        // Ranges 0, 1 and 2 set the matching time model on the selector; any other value leaves
        // its own default.
        val chart = requireView().findViewById<DateSelectView>(ResourceIds.dsv_day)
        when (timeRange) {
            0 -> {
                chart.setTimeModel(0)
            }

            1 -> {
                chart.setTimeModel(1)
            }

            2 -> {
                chart.setTimeModel(2)
            }
        }
        requireView().findViewById<DateSelectView>(ResourceIds.dsv_day).setListener(object :
            DateSelectView.onDateChageListener {
            // Each date change rebuilds both charts. The order matters because loadData fills
            // barEntries, lineEntries and the statistics that setBarChartData and updateLineChart
            // then read.
            override fun OnChage(date: Date) {
                AppLogger.log("时间改变  $date")
                selectedDate = date

                configureBarChart(requireView().findViewById<BarChart>(ResourceIds.cc_heart))
                loadData(selectedDate)
                setBarChartData(
                    requireView().findViewById<BarChart>(ResourceIds.cc_heart),
                    barEntries,
                    ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_heart_color)
                )
                updateLineChart()
            }

        })
    }

    override fun initData() {

    }

    /**
     * Being sticky, the last "TodayDate" event is delivered as soon as onStart registers, after
     * the view exists, so requireView succeeds. The selector is moved to the event's date before
     * the data is reloaded.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: MessageEvent) {
        if (event.messageType == "TodayDate") {
            selectedDate = event.message as Date
            AppLogger.log("onGetEvent $selectedDate")
            requireView().findViewById<DateSelectView>(ResourceIds.dsv_day).setDayTime(selectedDate)
            configureBarChart(requireView().findViewById<BarChart>(ResourceIds.cc_heart))
            loadData(selectedDate)
            setBarChartData(
                requireView().findViewById<BarChart>(ResourceIds.cc_heart),
                barEntries,
                ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_heart_color)
            )
            updateLineChart()
        }
    }


    override fun release() {
    }

    override fun initListener() {

    }


    override fun onStart() {
        super.onStart()
        // Registration lasts from start to stop, so while stopped only sticky events reach this
        // fragment, on the next start.
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus(this)
    }

    override fun onValueSelected(e: com.github.mikephil.charting.data.Entry?, h: Highlight?) {

    }

    override fun onNothingSelected() {

    }

    /**
     * Rebuilt in every range branch of loadData and read by setBarChartData.
     */
    private val barEntries: MutableList<BarEntry> = ArrayList()
    /**
     * Cleared at the start of loadData and handed to the line chart by updateLineChart.
     */
    val lineEntries: MutableList<com.github.mikephil.charting.data.Entry> = ArrayList()
    /**
     * The week branch of loadData reads this field rather than its parameter, and updateLineChart
     * builds week labels from it, so callers set it before loading.
     */
    var selectedDate: Date = Date()
    /**
     * Resets the statistics, queries the period's readings and turns them into chart entries and
     * max, min and average, in a way that depends on timeRange.
     */
    fun loadData(selectedDate: Date) {
        lineEntries.clear()
        maxTemp = 0
        minTemp = 0
        avgTemp = 0
        val macAddress = DeviceDataManager.instance.deviceInfo.bleAddress
        // Results come back oldest first, so first() below is the earliest reading of the period.
        val findAll = TempBean().querySorted(
            "date", Sort.ASCENDING,
            QueryFilter(
                macAddress,
                selectedDate,
                this
            )
        )
        if(findAll.isEmpty()) {
            requireView().findViewById<ThemeTextView>(ResourceIds.tv_temp_time).text = ""
        }else{
            requireView().findViewById<ThemeTextView>(ResourceIds.tv_temp_time).text =
                DateUtils.formatWithPattern(findAll.first().date, "HH:mm")
        }

        // The day range shows the line chart and the last-reading row and hides the bar chart. The
        // week and month ranges do the opposite.
        when (timeRange) {
            0 -> {
                requireView().findViewById<ThemeTextView>(ResourceIds.tv_temp_time).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(ResourceIds.ll_temp_last).visibility =
                    View.VISIBLE
                requireView().findViewById<LineChart>(ResourceIds.cc_heart2).visibility =
                    View.VISIBLE
                requireView().findViewById<BarChart>(ResourceIds.cc_heart).visibility =
                    View.GONE
                // Integer mean of truncated readings: 36.8 and 37.4 become 36 and 37, the total is
                // 73 and the average is 36. With no readings the total stays 0, avgTemp stays 0
                // and no division by zero happens.
                var total = 0
                barEntries.clear()
                findAll.forEach {
                    total += it.temp.toInt()
                }
                if (total != 0) {
                    avgTemp = total / findAll.size
                }
                findAll.forEach { tempBean ->
                    val date = tempBean.date
                    AppLogger.log("heart 查询  $tempBean")
                    // The bar x is the hour, so readings in the same hour share one x position.
                    // For the line, 14:35 gives x = (14*60+35)/10 = 87.5.
                    barEntries.add(BarEntry(CodecDateUtils.getHourOfDay(date).toFloat(), tempBean.temp.toFloat()))
                    // x is the time of day counted in 10-minute steps
                    lineEntries.add(
                        Entry(
                            (CodecDateUtils.getHourOfDay(date) * 60 + CodecDateUtils.getMinute(date)).toFloat() / 10,
                            tempBean.temp.toFloat()
                        )
                    )
                    // Scans every line entry gathered so far after each reading, so after the last
                    // reading min and max cover every positive value. A minTemp of 0 or less takes
                    // the first positive value, and values of 0 or less are skipped.
                    lineEntries.forEach { entry ->
                        if (entry.y > 0) {
                            if (minTemp <= 0) {
                                minTemp = entry.y.toInt()
                            }
                            if (entry.y < minTemp) {
                                minTemp = entry.y.toInt()
                            }
                            if (entry.y > maxTemp) {
                                maxTemp = entry.y.toInt()
                            }
                        }
                    }
                }
            }
            1 -> {
                requireView().findViewById<ThemeTextView>(ResourceIds.tv_temp_time).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(ResourceIds.ll_temp_last).visibility =
                    View.GONE
                requireView().findViewById<LineChart>(ResourceIds.cc_heart2).visibility =
                    View.GONE
                requireView().findViewById<BarChart>(ResourceIds.cc_heart).visibility =
                    View.VISIBLE
                // weekStart moves forward before it is used, so the seven days are weekStart+1
                // through weekStart+7. These are the same days that QueryFilter's between range
                // fetches.
                var weekStart = DateUtils.getWeekStart(this.selectedDate)
                val hrSetTmp : MutableList<TempBean> = mutableListOf()
                barEntries.clear()
                for (i in 0..6) {
                weekStart = DateUtils.tomorrow(weekStart)
                val yearTmp = CodecDateUtils.getYear(weekStart)
                val monthTmp = CodecDateUtils.getMonth(weekStart)
                val dateTmp = CodecDateUtils.getDayOfMonth(weekStart)
                findAll.forEach {
                    // Readings are matched through their stored year, month and day fields against
                    // the calendar values of the current day.
                    if (it.year == yearTmp && it.month == monthTmp && it.day == dateTmp) {
                        hrSetTmp.add(it)
                    }
                }
                var hrTotal = 0
                hrSetTmp.forEach {
                    hrTotal += it.temp.toInt()
                }
                // Whole-number day average: readings 36 and 38 give 37. A day without readings
                // gets a 0 entry at its x position.
                val avg = if (hrTotal > 0) {
                    hrTotal / hrSetTmp.size
                } else 0
                barEntries.add(BarEntry(i.toFloat(),avg.toFloat()))
                lineEntries.add(com.github.mikephil.charting.data.Entry(i.toFloat(),avg.toFloat()))
                // Emptied so the next day's average uses only its own readings.
                hrSetTmp.clear()
            }

                // Statistics use only day averages above 0, so empty days do not drag the min or
                // the average down. For example, 36, 0 and 38 give min 36, max 38 and average 74/2
                // = 37.
                var total = 0
                var num = 0
                lineEntries.forEach { entry ->
                    if (entry.y > 0) {
                        num+=1
                        total += entry.y.toInt()
                        if (minTemp <= 0) {
                            minTemp = entry.y.toInt()
                        }
                        if (entry.y < minTemp) {
                            minTemp = entry.y.toInt()
                        }
                        if (entry.y > maxTemp) {
                            maxTemp = entry.y.toInt()
                        }
                    }
                }
                if (total != 0) {
                    avgTemp = total / num
                }


            }
            2 -> {
                requireView().findViewById<ThemeTextView>(ResourceIds.tv_temp_time).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(ResourceIds.ll_temp_last).visibility =
                    View.GONE
                requireView().findViewById<LineChart>(ResourceIds.cc_heart2).visibility =
                    View.GONE
                requireView().findViewById<BarChart>(ResourceIds.cc_heart).visibility =
                    View.VISIBLE

                barEntries.clear()
                // x runs from 1 to 31 whatever the month's length, and days without readings get
                // 0. Unlike the week range, the average here stays fractional: a total of 73 over
                // 2 readings gives 36.5.
                for (i in 1..31) {
                    var total = 0
                    var size = 0
                    findAll.forEach {
                        if(it.day == i){
                            total += it.temp.toInt()
                            size+=1
                        }
                    }
                    if(total>0){
                        lineEntries.add(com.github.mikephil.charting.data.Entry(i.toFloat(),total.toFloat() / size))
                        barEntries.add(BarEntry(i.toFloat(),total.toFloat() / size))
                    }else{
                        lineEntries.add(com.github.mikephil.charting.data.Entry(i.toFloat(),0f))
                        barEntries.add(BarEntry(i.toFloat(),0f))
                    }

                }

                var total = 0
                var num = 0
                // avgTemp is recomputed on each entry. After the last one it holds the integer
                // mean of the truncated positive values, so 36.5 and 37.0 give (36+37)/2 = 36.
                lineEntries.forEach { entry ->
                    if (entry.y > 0) {
                        num+=1
                        total += entry.y.toInt()
                        if (minTemp <= 0) {
                            minTemp = entry.y.toInt()
                        }
                        if (entry.y < minTemp) {
                            minTemp = entry.y.toInt()
                        }
                        if (entry.y > maxTemp) {
                            maxTemp = entry.y.toInt()
                        }
                    }
                    avgTemp = if (total != 0) {
                        total / num
                    } else 0
                }


            }
        }
    }


    /**
     * Limits the temperature query to the device and the selected period.
     */
    class QueryFilter(
        private val macAddress: String,
        private val date: Date,
        private val fragment: TempDetailFragment
    ) : Function1<RealmQuery<TempBean>, Unit> {
        /**
         * Every query is limited to the device's address. The day and month ranges also match year
         * and month. The day range adds the day of month and drops records whose isHistory is
         * true. The week range uses a date window instead. The month range adds nothing more, so
         * it keeps records flagged isHistory.
         */
        override fun invoke(query: RealmQuery<TempBean>) {
            query.equalTo("macAddress", macAddress)
            // The week is matched by date range below, so it may span two months.
            if (fragment.timeRange != 1) {
                query.equalTo("year", CodecDateUtils.getYear(date))
                query.equalTo("month", CodecDateUtils.getMonth(date))
            }
            when (fragment.timeRange) {
                0 -> {
                    query.equalTo("day", CodecDateUtils.getDayOfMonth(date))
                    query.notEqualTo("isHistory", true)
                }
                1 -> {
                    // The seven days the week chart shows: Monday to Sunday after getWeekStart.
                    query.between("date", DateUtils.tomorrow(DateUtils.getWeekStart(date)), DateUtils.tomorrow(DateUtils.getWeekEnd(date)))
                    query.notEqualTo("isHistory", true)
                }
                else -> {

                }
            }
        }
    }
    /**
     * X坐标轴指针数值格式化
     */
    class WeekdayAxisFormatter(private var holder: String) : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            // Values 0 to 5 map to named day strings, and any other value, 6 included, uses
            // R.string.weekday. holder is overwritten on every call, so the constructor argument
            // never appears in a label.
            holder = AppApplciation.getAppContext().resources.getString(
                when (value.toInt()) {
                    0 -> R.string.monday
                    1 -> R.string.tuesday
                    2 -> R.string.wednesday
                    3 -> R.string.thursday
                    4 -> R.string.fri
                    5 -> R.string.sta
                    else -> R.string.weekday
                }
            )
            return holder
        }
    }
    /**
     * X坐标轴指针数值格式化
     */
    class TimeAxisFormatter : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            // x counts 10-minute steps: 87.5 gives 875 minutes, hour 14 and minutes 35, so
            // "14:35". 3 gives "0:30" after padding, and 144 gives "24:00".
            val total = value * 10
            val hour = Math.floor(total / 60.0).toInt()
            var mins = (total % 60).toInt().toString()
            if (mins.length < 2) mins = "0$mins"
            return "$hour:$mins"
        }
    }

    private class LabelAxisFormatter(private val values: Array<String?>) : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            // The value is truncated to an index. An index that is out of range, or points to a
            // null label, falls back to the raw number, so 7.0 gives "7.0".
            return values.getOrNull(value.toInt())?:value.toString()
        }
    }

    /**
     * Shared bar chart setup. The value-count cap and the x range follow timeRange: 24, 7 or 31
     * values, with x from -0.5 to 25, to 6 or to 31. The -0.5 keeps the first bar clear of the
     * axis.
     */
    fun configureBarChart(chart: BarChart) {

        chart.setOnChartValueSelectedListener(this)
        chart.setDrawBarShadow(false)
        chart.isScaleXEnabled = false
        chart.setDrawValueAboveBar(true)
        chart.description.isEnabled = false
        when(timeRange){
            0->{
                chart.setMaxVisibleValueCount(24)
            }
            1->{
                chart.setMaxVisibleValueCount(7)
            }
            else->{
                chart.setMaxVisibleValueCount(31)
            }
        }

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false)
        chart.setDrawGridBackground(false)
        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.axisLineColor = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_heart_color)
        xAxis.granularity = 1f
        xAxis.labelCount = 7
        when(timeRange){
            0->{
                xAxis.axisMaximum = 25f
                xAxis.axisMinimum = -0.5f
            }
            1->{
                xAxis.axisMaximum = 6f
                xAxis.axisMinimum = -0.5f
                // Only the week range sets a formatter here. The day and month bars keep whatever
                // formatter the axis already holds.
                xAxis.valueFormatter = WeekdayAxisFormatter("")
            }
            else->{
                xAxis.axisMaximum = 31f
                xAxis.axisMinimum = -0.5f
            }
        }
        xAxis.setCenterAxisLabels(xAxis.isCenterAxisLabelsEnabled)
        val leftAxis = chart.axisLeft
        leftAxis.setLabelCount(10, false)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 10f
        leftAxis.axisMinimum = 0f
        // The y range is fixed at 0 to 220, whatever the data.
        leftAxis.axisMaximum = 220f
        leftAxis.axisLineColor = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_heart_color)
        leftAxis.enableGridDashedLine(5f, 5f, 5f)
        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false
        val legend = chart.legend
        legend.isEnabled = false
    }

    /**
     * Puts the statistics from loadData into the text views, then rebuilds the line chart from
     * lineEntries. The line chart is set up in every range, even though loadData hides it outside
     * the day range.
     */
    fun updateLineChart() {
        view?.findViewById<ThemeTextView>(ResourceIds.tv_temp_max)?.text =
            maxTemp.toString()
        view?.findViewById<ThemeTextView>(ResourceIds.tv_temp_min)?.text =
            minTemp.toString()
        view?.findViewById<ThemeTextView>(ResourceIds.tv_temp_avg)?.text =
            avgTemp.toString()
        view?.findViewById<ThemeTextView>(ResourceIds.tv_temp_avg2)?.text =
            avgTemp.toString()
        AppLogger.log("输出hrSet==$barEntries")
        val color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_heart_color)
        val set1 = LineDataSet(lineEntries, "")
        set1.color = color
        set1.setCircleColor(color)
        set1.lineWidth = 1f
        set1.setDrawFilled(true)
        set1.setDrawCircles(false)
        set1.setCircleHoleColor(color)
        set1.fillAlpha = 80
        // Bezier curves with a translucent fill (alpha 80 of 255) and no circles; the circle
        // colours are set but not drawn.
        set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER

        val chart =
            requireView().findViewById<LineChart>(ResourceIds.cc_heart2)
        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        chart.axisRight.isEnabled = false
        chart.legend.isEnabled = false // 不显示图例

        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        xAxis.axisMinimum = -0.5f
        chart.description.isEnabled = false

        val yAxis = chart.axisLeft
        yAxis.setLabelCount(10, false)
        yAxis.setDrawAxisLine(false)
        yAxis.enableGridDashedLine(5f, 5f, 0f)
        yAxis.axisMinimum = 0f
        // The y range is fixed at 0 to 42, unlike the bar chart's 0 to 220.
        yAxis.axisMaximum = 42f
        val data = LineData(set1)
        data.setDrawValues(false)
        chart.data = data
        chart.invalidate()

        requireView().findViewById<LineChart>(ResourceIds.cc_heart2).animateY(1000)
        // These x-axis settings come after the data is set and invalidate is called, so they apply
        // on later redraws such as the animation's.
        when (timeRange) {
            0 -> {

                // 144 is 24 hours of six 10-minute steps, matching the x values loadData gives day
                // readings.
                xAxis.axisMaximum = 144F
                xAxis.labelCount = 5
                //格式化输出X轴数据标签
                xAxis.valueFormatter = TimeAxisFormatter()
            }
            1 -> {
                xAxis.axisMaximum = 6f
                xAxis.granularity = 1f
                xAxis.axisMinimum = -0.5f
                xAxis.labelCount = 7
                // Labels take a "day/month" form for the same seven days that loadData's week
                // range averages, each advanced by tomorrow before use.
                val week = arrayOfNulls<String>(7)
                var mDay = DateUtils.getWeekStart(selectedDate)
                for (i in 0..6) {
                    week[i] =
                        DateUtils.getDayOfMonth(DateUtils.tomorrow(mDay)).toString() + "/" + DateUtils.getMonth(
                            DateUtils.tomorrow(mDay)
                        )
                    mDay = DateUtils.tomorrow(mDay)
                }
                //格式化输出X轴数据标签
                xAxis.valueFormatter = LabelAxisFormatter(week)
            }
            2 -> {
                xAxis.axisMaximum = 31f
                xAxis.labelCount = 11
                // Starts at 1 because month entries use day numbers 1 to 31. The y labels are
                // hidden in this range.
                xAxis.axisMinimum = 1f
                xAxis.granularity = 1f
                xAxis.setCenterAxisLabels(xAxis.isCenterAxisLabelsEnabled)
                yAxis.setDrawLabels(false)
            }
        }
    }

    /**
     * 图表样式设置
     *
     * @param mBarChart 图表实例
     * @param yVals1    图表数据
     * @param i      图表颜色
     */
    fun setBarChartData(
        mBarChart: BarChart,
        yVals1: List<BarEntry>,
        i: Int
    ) {
        // A chart that already holds data has its first set updated in place, with new values and
        // colour, and both data and chart are notified. Otherwise a new set is built with bar
        // width 0.5 and text size 10. The width is therefore fixed at first creation.
        if (mBarChart.data != null && (mBarChart.data as BarData).dataSetCount > 0) {
            val set1 = (mBarChart.data as BarData).getDataSetByIndex(0) as BarDataSet
            set1.values = yVals1
            set1.notifyDataSetChanged()
            set1.color = i
            (mBarChart.data as BarData).notifyDataChanged()
            mBarChart.notifyDataSetChanged()

        } else {
            val set1: BarDataSet = BarDataSet(yVals1, "")
            set1.setColors(i)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.setValueTextSize(10f)
            data.barWidth = 0.5f
            mBarChart.data = data
        }
        // Value labels are turned off on every call, so the text size above is never seen on the
        // bars.
        for (set in (mBarChart.data as BarData).dataSets) set.setDrawValues(false)

        mBarChart.animateXY(1000, 1000)
        mBarChart.invalidate()
    }

    companion object {
        /**
         * Range 0, the day view.
         */
        const val DEFAULT_RANGE = 0
    }
}
