/*
 * Shows blood-pressure history from one watch for a day, week or month, picked by mode 0, 1 or 2,
 * as a bar chart, a line chart and max, min and average values. A date comes in from the
 * DateSelectView listener or from a sticky "TodayDate" EventBus event. Each date change runs the
 * same steps: configure the bar chart, run loadRecords, then updateStats and setBarData in either
 * order. loadRecords queries Realm through MacDateQuery and rebuilds the shared barEntries,
 * lineEntries and maxBp/minBp/avgBp fields. The two later calls only render those fields, so
 * loadRecords must run first.
 */
package com.tellatra.baoswatch.function.details.bpDeatails

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.bus.event.MessageEvent
import app.ble2.DeviceDataManager
import app.util.DateUtils as CodecDateUtils
import app.helpers.CommonHelpers
import app.util.AppLogger
import app.util.DateUtils
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.BPBean
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.vicpin.krealmextensions.querySorted
import io.realm.RealmQuery
import io.realm.Sort
import java.util.ArrayList
import java.util.Date
import kotlin.math.floor
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * mode picks the time span: 0 is a day, 1 is a week, any other value is treated as a month by the
 * query and charts. The constructor copies it into the arguments bundle, and onAttach reads it
 * back from there.
 */
class BPDetailFragment(var mode: Int) : BaseFragment(), OnChartValueSelectedListener {
    /**
     * Summary values written by loadRecords and shown by updateStats. A value of 0 means no
     * positive reading was found.
     */
    var maxBp = 0
    var minBp = 0
    var avgBp = 0

    /**
     * Bar values rebuilt by loadRecords and passed to setBarData. x is the hour in day mode, the
     * week index 0–6 in week mode and the day of the month 1–31 in month mode.
     */
    val barEntries: MutableList<BarEntry> = ArrayList()

    /**
     * Line points cleared at the start of loadRecords and drawn by updateStats. Their x units
     * match the bar entries, except in day mode, where x counts tenths of an hour in minutes
     * (minutes since midnight divided by 10).
     */
    val lineEntries: MutableList<Entry> = ArrayList()

    /**
     * The week branch of loadRecords and the week labels in updateStats read this field rather
     * than a parameter, so it must be set before either runs.
     */
    var selectedDate: Date = Date()

    init {
        arguments = Bundle().apply { putInt("mode", mode) }
    }

    /**
     * Used when the fragment is built with no arguments. The mode is then DEFAULT_MODE until
     * onAttach reads a bundle value.
     */
    constructor() : this(DEFAULT_MODE)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The bundle value wins over the constructor value, so arguments set after construction
        // decide the mode.
        mode = requireArguments().getInt("mode")
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bp_details
    }

    /**
     * Sets the date picker to the same time model as mode. A mode outside 0–2 leaves the picker at
     * its own default.
     */
    override fun initView() {
        when (mode) {
            0 -> requireView().findViewById<DateSelectView>(R.id.dsv_day).setTimeModel(0)
            1 -> requireView().findViewById<DateSelectView>(R.id.dsv_day).setTimeModel(1)
            2 -> requireView().findViewById<DateSelectView>(R.id.dsv_day).setTimeModel(2)
        }
        // On each date change the bar chart is configured first, then loadRecords fills the shared
        // lists, and only then are the stats, line chart and bars drawn from them.
        requireView().findViewById<DateSelectView>(R.id.dsv_day)
            .setListener(object : DateSelectView.onDateChageListener {
                override fun OnChage(date: Date) {
                    AppLogger.log("时间改变  $date")
                    this@BPDetailFragment.selectedDate = date
                    setupBarChart(requireView().findViewById(R.id.cc_heart))
                    loadRecords(this@BPDetailFragment.selectedDate)
                    updateStats()
                    setBarData(
                        requireView().findViewById(R.id.cc_heart), barEntries,
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_heart_color)
                    )
                }
            })
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun release() {

    }

    override fun onFirstVisible() {

    }

    /**
     * Because the event is sticky, the last "TodayDate" event is delivered as soon as onStart
     * registers the fragment. The message must be a Date, or the cast below throws.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: MessageEvent) {

        // 处理事件
        if (event.messageType == "TodayDate") {
            // Besides loading records, the date is pushed back into the picker so its display
            // matches the event.
            selectedDate = event.message as Date
            AppLogger.log("onGetEvent $selectedDate")
            requireView().findViewById<DateSelectView>(R.id.dsv_day)
                .setDayTime(selectedDate)
            setupBarChart(requireView().findViewById(R.id.cc_heart))
            loadRecords(selectedDate)
            setBarData(
                requireView().findViewById(R.id.cc_heart), barEntries,
                ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_heart_color)
            )
            updateStats()
        }
    }

    /**
     * Registering here and unregistering in onStop limits event delivery to while the fragment is
     * started.
     */
    override fun onStart() {
        super.onStart()
        // 注册订阅者
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus(this)
    }

    /**
     * Configures the bar chart for the current mode. Values shown, the x range and the labels
     * differ per mode, while the y axis stays fixed at 0–140.
     */
    fun setupBarChart(barChart: BarChart) {
        barChart.setOnChartValueSelectedListener(this)
        barChart.setDrawBarShadow(false)
        barChart.setScaleXEnabled(false)
        barChart.setDrawValueAboveBar(true)
        barChart.description.isEnabled = false
        // These counts match the number of slots per mode: 24 hours, 7 days, or up to 31 days.
        if (mode == 0) {
            barChart.setMaxVisibleValueCount(24)
        } else if (1 == mode) {
            barChart.setMaxVisibleValueCount(7)
        } else {
            barChart.setMaxVisibleValueCount(31)
        }
        barChart.setPinchZoom(false)
        barChart.setDrawGridBackground(false)
        val xAxis = barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.axisLineColor = R.color.yellow_heart_color
        xAxis.setGranularity(1f)
        xAxis.setLabelCount(7)

        // Each range starts at -0.5 so the first bar, at x = 0, is not cut in half. Day mode ends
        // at 25 to leave room after hour 23.
        if (mode == 0) {
            xAxis.setAxisMaximum(25f)
            xAxis.setAxisMinimum(-0.5f)
        } else if (1 == mode) {
            xAxis.setAxisMaximum(6f)
            xAxis.setAxisMinimum(-0.5f)
            xAxis.valueFormatter = WeekdayLabelFormatter()
        } else {
            xAxis.setAxisMaximum(31f)
            xAxis.setAxisMinimum(-0.5f)
        }
        xAxis.valueFormatter = xAxis.valueFormatter

        val leftAxis = barChart.axisLeft
        leftAxis.setLabelCount(10, false)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 10f
        leftAxis.setAxisMinimum(0f)
        leftAxis.setAxisMaximum(140f)
        leftAxis.axisLineColor = R.color.yellow_heart_color
        leftAxis.enableGridDashedLine(5f, 5f, 5f)
        barChart.axisRight.isEnabled = false
        barChart.legend.isEnabled = false

    }

    /**
     * Filter passed to querySorted that narrows BPBean rows to the current device address and the
     * span of the fragment's mode. It reads the mode live from the fragment, so it follows any
     * mode change.
     */
    class MacDateQuery(
        private val macAddress: String?,
        private val date: Date,
        private val fragment: BPDetailFragment
    ) : (RealmQuery<BPBean>) -> Unit {
        override fun invoke(query: RealmQuery<BPBean>) {
            query.equalTo("macAddress", macAddress)
            // The week is matched by date range below, so it may span two months.
            if (fragment.mode != 1) {
                // Day and month modes match on the year and month fields. Week mode skips this and
                // relies only on the date range.
                CommonHelpers.filterByDateInstant(date, query, "year")
                CommonHelpers.filterByDateEnd(date, query, "month")
            }
            when (fragment.mode) {
                0 -> {
                    // Day mode also pins the day of the month and keeps only rows with isHistory
                    // true. Month mode adds no isHistory filter.
                    val day = CodecDateUtils.getDayOfMonth(date)
                    query.equalTo("day", day)
                    query.equalTo("isHistory", true)
                }
                1 -> {
                    // The seven days the week chart shows: Monday to Sunday after getWeekStart.
                    query.between("date", DateUtils.tomorrow(DateUtils.getWeekStart(date)), DateUtils.tomorrow(DateUtils.getWeekEnd(date)))
                    query.equalTo("isHistory", true)
                }
            }
        }

    }

    /**
     * Rebuilds lineEntries, barEntries and the three stats for the span around date. It also sets
     * the last-reading time and which chart is visible. A mid value for a record is (sbp + dbp) /
     * 2.
     */
    fun loadRecords(date: Date) {
        lineEntries.clear()
        var temp = 0
        maxBp = 0
        minBp = 0
        avgBp = 0
        // 获取数据
        val macAddress =
            DeviceDataManager.instance.deviceInfo.bleAddress
        // Sorted by date ascending, so the last element is the newest reading.
        val list = BPBean().querySorted("date", Sort.ASCENDING, MacDateQuery(macAddress, date, this))

        // With no records the time text is cleared to an empty string.
        val str = if (list.isNotEmpty()) {
            DateUtils.formatWithPattern(list[list.size - 1].date, "HH:mm")
        } else {
            ""
        }
        requireView().findViewById<ThemeTextView>(R.id.tv_bp_time).text = str
        when (mode) {
            0 -> {
                requireView().findViewById<ThemeTextView>(R.id.tv_bp_time).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_bp_last).visibility = View.VISIBLE
                requireView().findViewById<LineChart>(R.id.cc_heart2).visibility = View.VISIBLE
                requireView().findViewById<BarChart>(R.id.cc_heart).visibility = View.GONE

                barEntries.clear()
                for (item in list) {
                    // Integer midpoints are summed. For readings 120/80 and 130/85 the midpoints
                    // are 100 and 107 (215/2 truncated), the sum is 207, and avgBp = 207 / 2 =
                    // 103.
                    temp = temp + (item.sbp + item.dbp) / 2
                }
                // Skips the division when the list is empty. It also skips it when every midpoint
                // is 0, which leaves avgBp at 0.
                if (temp != 0) {
                    avgBp = temp / list.size
                }

                for (data in list) {
                    val date = data.date
                    AppLogger.log("heart 查询  $data")
                    // Each bar sits at the reading's hour. Two readings in the same hour give two
                    // bars at the same x.
                    barEntries.add(
                        BarEntry(
                            CodecDateUtils.getHourOfDay(date).toFloat(),
                            (data.sbp + data.dbp) / 2f
                        )
                    )
                    // Minutes since midnight divided by 10. For 14:35, 875 / 10 gives x = 87.5,
                    // which HourLabelFormatter turns back into "14:35".
                    val timeValue = CodecDateUtils.getHourOfDay(date) * 60 + CodecDateUtils.getMinute(date)
                    lineEntries.add(Entry(timeValue.toFloat() / 10, (data.sbp + data.dbp) / 2f))
                    // Rescans every point collected so far after each record. After the last
                    // record, min and max cover all readings. The minBp <= 0 check seeds the
                    // minimum with the first positive value, because it starts at 0.
                    for (e in lineEntries) {
                        if (e.y > 0) {
                            if (minBp <= 0) {
                                minBp = e.y.toInt()
                            }
                            if (e.y < minBp) {
                                minBp = e.y.toInt()
                            }
                            if (e.y > maxBp) {
                                maxBp = e.y.toInt()
                            }
                        }
                    }
                }
            }
            1 -> {
                requireView().findViewById<ThemeTextView>(R.id.tv_bp_time).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_bp_last).visibility = View.GONE
                requireView().findViewById<LineChart>(R.id.cc_heart2).visibility = View.GONE
                requireView().findViewById<BarChart>(R.id.cc_heart).visibility = View.VISIBLE

                // 获取本周开始日期
                var weekStart: Date = DateUtils.getWeekStart(selectedDate)

                val filteredUserlist = ArrayList<BPBean>()
                barEntries.clear()

                // 遍历本周的每一天
                for (i in 0..6) {
                    weekStart = DateUtils.tomorrow(weekStart)

                    // 获取所需的时间字段
                    val year = CodecDateUtils.getYear(weekStart)
                    val month = CodecDateUtils.getMonth(weekStart)
                    val day = CodecDateUtils.getDayOfMonth(weekStart)
                    // Records are matched to a day by their stored year, month and day fields, not
                    // by their date.
                    for (item in list) {
                        if (item.year == year && item.month == month && item.day == day) {
                            filteredUserlist.add(item)
                        }
                    }
                    // A day with no records gets an average of 0. Both charts still get a point at
                    // x = i for it.
                    var avg = 0
                    for (item in filteredUserlist) {
                        avg = avg + ((item.sbp + item.dbp) / 2)
                    }
                    if (avg > 0) {
                        avg /= filteredUserlist.size
                    }
                    barEntries.add(BarEntry(i.toFloat(), avg.toFloat()))
                    lineEntries.add(Entry(i.toFloat(), avg.toFloat()))
                    filteredUserlist.clear()
                }
                // Only days with a positive average count toward the stats. Daily averages 100, 0,
                // 110 give count 2, avgBp 210 / 2 = 105, minBp 100 and maxBp 110.
                var count = 0
                for (e in lineEntries) {
                    if (e.y > 0) {
                        count = count + 1
                        temp += e.y.toInt()
                        if (minBp <= 0) {
                            minBp = e.y.toInt()
                        }
                        if (e.y < minBp) {
                            minBp = e.y.toInt()
                        }
                        if (e.y > maxBp) {
                            maxBp = e.y.toInt()
                        }
                    }
                }
                if (temp != 0) {
                    avgBp = temp / count
                }
            }
            2 -> {
                requireView().findViewById<ThemeTextView>(R.id.tv_bp_time).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_bp_last).visibility = View.GONE
                requireView().findViewById<LineChart>(R.id.cc_heart2).visibility = View.GONE
                requireView().findViewById<BarChart>(R.id.cc_heart).visibility = View.VISIBLE
                barEntries.clear()
                var index = 1
                // Always builds 31 slots, one per day of the month, even for shorter months. Days
                // with no readings get y = 0.
                while (index <= 31) {
                    var bpSum = 0
                    var count = 0
                    for (item in list) {
                        if (item.day == index) {
                            bpSum = bpSum + ((item.sbp + item.dbp) / 2)
                            count = count + 1
                        }
                    }
                    // The daily average is a float. A sum of 207 over 2 readings gives 103.5,
                    // which the stats below truncate to 103.
                    if (bpSum > 0) {
                        lineEntries.add(
                            Entry(
                                index.toFloat(),
                                bpSum.toFloat() / count
                            )
                        )
                        barEntries.add(
                            BarEntry(
                                index.toFloat(),
                                bpSum.toFloat() / count
                            )
                        )
                    } else {
                        lineEntries.add(Entry(index.toFloat(), 0.toFloat()))
                        barEntries.add(BarEntry(index.toFloat(), 0.toFloat()))
                    }
                    index = index + 1
                }

                // These locals shadow the earlier temp, so the stats here only sum positive daily
                // averages.
                var temp = 0
                var filteredUserlistSize = 0
                for (e in lineEntries) {
                    if (e.y > 0) {
                        filteredUserlistSize += 1
                        temp += e.y.toInt()
                        if (minBp <= 0) {
                            minBp = e.y.toInt()
                        }
                        if (e.y < minBp) {
                            minBp = e.y.toInt()
                        }
                        if (e.y > maxBp) {
                            maxBp = e.y.toInt()
                        }
                    }
                    // avgBp is recomputed on each pass. Its final value is the total over positive
                    // days divided by their count, or 0 if no day is positive.
                    if (temp != 0) {
                        avgBp = temp / filteredUserlistSize
                    } else {
                        avgBp = 0
                    }
                }
            }
        }
    }

    /**
     * Writes the stats to the text views. Then it builds a filled, smoothed line from lineEntries
     * on cc_heart2 and sets that chart's x axis for the mode. The bar chart is not touched here.
     */
    fun updateStats() {
        requireView().findViewById<ThemeTextView>(R.id.tv_bp_max).text = maxBp.toString()
        requireView().findViewById<ThemeTextView>(R.id.tv_bp_min).text = minBp.toString()
        requireView().findViewById<ThemeTextView>(R.id.ttv_bp_avg).text = avgBp.toString()
        requireView().findViewById<ThemeTextView>(R.id.tv_bp_avg2).text = avgBp.toString()
        AppLogger.log("输出hrSet==$barEntries")

        val color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_heart_color)
        val set = LineDataSet(lineEntries, "")
        set.setColor(color)
        set.setCircleColor(color)
        set.setLineWidth(1f)
        set.setDrawFilled(true)
        set.setDrawCircles(false)
        set.setFillColor(color)
        set.fillAlpha = 80
        set.mode = LineDataSet.Mode.HORIZONTAL_BEZIER

        // The mode-specific x-axis settings below are applied after the data is set and the
        // animation has started.
        val xAxis = requireView().findViewById<LineChart>(R.id.cc_heart2).xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        requireView().findViewById<LineChart>(R.id.cc_heart2).axisRight.isEnabled = false
        requireView().findViewById<LineChart>(R.id.cc_heart2).legend.isEnabled = false
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        xAxis.setAxisMinimum(-0.5f)
        requireView().findViewById<LineChart>(R.id.cc_heart2).description.isEnabled = false
        val leftAxis = requireView().findViewById<LineChart>(R.id.cc_heart2).axisLeft
        leftAxis.setLabelCount(10, false)
        leftAxis.setDrawAxisLine(false)
        leftAxis.enableGridDashedLine(5f, 5f, 0f)
        leftAxis.setAxisMinimum(0f)
        leftAxis.setAxisMaximum(140f)

        val data = LineData(set)
        data.setDrawValues(false)

        requireView().findViewById<LineChart>(R.id.cc_heart2).data = data
        requireView().findViewById<LineChart>(R.id.cc_heart2).invalidate()
        requireView().findViewById<LineChart>(R.id.cc_heart2).animateX(1000)

        when (mode) {
            0 -> {
                // 144 is 24 hours times six 10-minute steps, which matches the x = minutes / 10
                // used in loadRecords.
                xAxis.setAxisMaximum(144f)
                xAxis.setLabelCount(5)
                xAxis.valueFormatter = HourLabelFormatter()
            }
            1 -> {
                xAxis.setAxisMaximum(6f)
                xAxis.setGranularity(1f)
                xAxis.setAxisMinimum(-0.5f)
                xAxis.setLabelCount(7)
                // 设置横轴标签
                // 获取本周开始日期
                var weekStart = DateUtils.getWeekStart(selectedDate)
                // The labels follow the same seven days as the week loop in loadRecords, the day
                // after getWeekStart through seven days later. Each label is "day/month".
                val labels = arrayOfNulls<String>(7)
                // 遍历本周的每一天
                for (i in labels.indices) {
                    // 获取所需的时间字段
                    val day = DateUtils.getDayOfMonth(DateUtils.tomorrow(weekStart))
                    val month = DateUtils.getMonth(DateUtils.tomorrow(weekStart))
                    val label = "$day/$month"
                    labels[i] = label
                    weekStart = DateUtils.tomorrow(weekStart)
                }
                xAxis.valueFormatter = DateLabelFormatter(labels)
            }
            2 -> {
                xAxis.setAxisMaximum(31f)
                xAxis.setLabelCount(11)
                xAxis.setAxisMinimum(1f)
                xAxis.setGranularity(1f)
                xAxis.valueFormatter = xAxis.valueFormatter
                // Only month mode stops forcing the y axis to start at zero on the line chart.
                leftAxis.setStartAtZero(false)
            }
        }
    }

    /**
     * Reuses the chart's first data set when one exists: it swaps in the new values, recolours it
     * and notifies the chart. Otherwise it builds a new BarData with bar width 0.5. Value labels
     * are then hidden on every set.
     */
    fun setBarData(mBarChart: BarChart, yVals1: List<BarEntry>, orange: Int) {

        if (mBarChart.data != null && (mBarChart.data as BarData).dataSetCount > 0) {
            val set1 = (mBarChart.data as BarData).getDataSetByIndex(0) as BarDataSet
            set1.values = yVals1
            set1.notifyDataSetChanged()
            set1.setColors(orange)
            (mBarChart.data as BarData).notifyDataChanged()
            mBarChart.notifyDataSetChanged()
        } else {
            val set = BarDataSet(yVals1, "")

            val barData = CommonHelpers.createDataSetWithWidth(CommonHelpers.setValuesAndList(set, intArrayOf(orange), set), 10f)
            barData.barWidth = 0.5f
            mBarChart.data = barData

        }
        for (dataSet in (mBarChart.data as BarData).dataSets) {
            dataSet.setDrawValues(false)
        }

        mBarChart.animateXY(1000, 1000)
        mBarChart.invalidate()
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {

    }

    override fun onNothingSelected() {
    }

    /**
     * Maps a week x value to a day name. Indexes 0–5 get their own strings. Any other value,
     * including 6, uses R.string.weekday.
     */
    class WeekdayLabelFormatter : ValueFormatter() {
        private var label = ""
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {

            // 横轴标签
            val index = value.toInt()
            @StringRes val id = when (index) {
                0 -> R.string.monday
                1 -> R.string.tuesday
                2 -> R.string.wednesday
                3 -> R.string.thursday
                4 -> R.string.fri
                5 -> R.string.sta
                else -> R.string.weekday
            }

            label = CommonHelpers.getStringResourceChecked(AppApplciation.Companion, id, "getContext().resources.getString(id)")
            return label
        }

    }

    /**
     * Turns a day-mode x value back into a clock time. 87.5 becomes 875 minutes, which is hour 14
     * and minute 35, giving "14:35". 0.5 gives "0:05".
     */
    class HourLabelFormatter : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            // 每个刻度代表10分钟
            val totalMinutes = value * 10
            val hours = floor(totalMinutes / 60.0).toInt()
            val minutes = (totalMinutes % 60).toInt().toString()
            val formattedMinutes = if (minutes.length < 2) "0$minutes" else minutes
            return "$hours:$formattedMinutes"
        }
    }

    /**
     * Looks up a prepared label by the truncated x value. An x outside the array falls back to the
     * raw number, so 7f shows as "7.0".
     */
    class DateLabelFormatter(private val labels: Array<String?>) : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            // x轴数值到索引的映射
            return labels.getOrNull(value.toInt()) ?: value.toString()
        }
    }
}
