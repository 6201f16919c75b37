/*
 * Shows one week of calorie records as a bar chart, with the week's total, a daily average and the
 * goal. Loading and drawing share state: loadWeekData refills the labels, the bar entries and the
 * total, and updateChart then reads them, so each refresh calls the two in that order. A refresh
 * runs once at setup with today's date, and again each time the week selector reports a new date.
 */
package com.tellatra.baoswatch.function.details.caloriesDeatails.week

import androidx.core.content.ContextCompat
import app.ble2.DeviceDataManager
import app.ble2.WeekQueryBuilder
import app.chart.stringaxis.StringAxisFormatter
import app.helpers.CommonHelpers
import app.util.DateUtils
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.vicpin.krealmextensions.query
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date

class CaloriesDetailWeekFragment : BaseFragment(), OnChartValueSelectedListener {
    /**
     * Sum of calorie over the records loaded for the shown week; reset to 0 at the start of each
     * load.
     */
    private var totalCalories = 0f
    /**
     * Read once when the fragment is constructed, and updateChart shows this stored value.
     */
    private val caloriesGoal = DeviceDataManager.instance.userInfo.caloriesGoal
    /**
     * One bar per record, placed at DateUtils.getDayOfWeek of its date. The same list object is
     * cleared and refilled, and it is handed to the chart's data set on each draw.
     */
    private val barEntries = ArrayList<BarEntry>()
    /**
     * Seven day labels for StringAxisFormatter, one for each x index from 0 to 6.
     */
    private var weekLabels = arrayOfNulls<String>(7)
    var selectedDate = Date()

    override fun getLayoutId(): Int {
        return R.layout.fragment_calories_deatail_week
    }

    override fun onNothingSelected() {
    }

    override fun initParams() {
    }

    override fun initListener() {
        getView()!!.findViewById<DateSelectView>(R.id.dsv_week).setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                // Stored before loading because loadWeekData builds its labels from selectedDate,
                // while it queries with its argument.
                selectedDate = date
                loadWeekData(selectedDate)
                updateChart()
            }
        })
    }

    override fun initData() {
        loadWeekData(Date())
        updateChart()
    }

    override fun onFirstVisible() {
    }

    private fun loadWeekData(date: Date) {
        // Clearing first means repeated selections never stack bars or add to an old total.
        totalCalories = 0f
        barEntries.clear()
        // 当前选中周的日期标签
        var date1 = DateUtils.getWeekStart(selectedDate)
        // Walks seven days from the week start, and writes each label as the day, a slash, then
        // the month, as DateUtils returns them.
        for (i in 0..6) {
            weekLabels[i] = "${DateUtils.getDayOfMonth(date1)}" + "/" + "${DateUtils.getMonth(date1)}"
            date1 = DateUtils.tomorrow(date1)
        }
        val bleAddress = DeviceDataManager.instance.deviceInfo.bleAddress
        val realmList  = StepBean().query(WeekQueryBuilder(bleAddress, false, date))
        // Summed as Double, then narrowed back to Float for display.
        totalCalories = realmList.sumByDouble { it.calorie.toDouble() }.toFloat()
        for (stepBean in realmList) {
            barEntries.add(BarEntry(DateUtils.getDayOfWeek(stepBean.date).toFloat(), stepBean.calorie))
        }
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }

    private fun updateChart() {
        val chart = getView()!!.findViewById<BarChart>(R.id.bc_calories_week_detail)
        chart.setOnChartValueSelectedListener(this)
        chart.setDrawBarShadow(false)
        chart.setDrawValueAboveBar(true)
        chart.setScaleXEnabled(false)
        chart.description.isEnabled = false
        // X轴
        val xAxis: XAxis = CommonHelpers.configureChartAxis(chart, 24, false, false, "barChart.getXAxis()")
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setGranularity(1f)
        xAxis.setLabelCount(7)
        xAxis.setAxisMaximum(6f)
        // With a minimum of -0.5, the bar centred on index 0 is not cut off at the left edge.
        xAxis.setAxisMinimum(-0.5f)
        xAxis.setValueFormatter(StringAxisFormatter(weekLabels))
        // 左侧Y轴
        val leftAxis: YAxis = CommonHelpers.configureLeftAxis(chart, "barChart.getAxisLeft()", 10)
        leftAxis.setLabelCount(leftAxis.labelCount, false)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 10f
        leftAxis.setAxisMinimum(0f)
        // Fixed scale from 0 to 400, whatever the week's values or the goal.
        leftAxis.setAxisMaximum(400f)
        leftAxis.enableGridDashedLine(5f, 5f, 0f)
        chart.axisRight.isEnabled = false
        chart.legend.isEnabled = false
        //写入数据
        val chart1 = getView()!!.findViewById<BarChart>(R.id.bc_calories_week_detail)
        val values = barEntries
        val color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.red_heart_color)
        // If the chart already has a data set, its entries are swapped and both the data and the
        // chart are notified so the axes recompute. Otherwise the set is built once, with the red
        // colour and a 0.5 bar width.
        if (chart1.data != null && chart1.data.dataSetCount > 0) {
            val set1 = chart1.data.getDataSetByIndex(0) as BarDataSet
            set1.setValues(values)
            chart1.data.notifyDataChanged()
            chart1.notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(values, "")
            val data = CommonHelpers.createDataSetWithWidth(CommonHelpers.setValuesAndList(set1, intArrayOf(color), set1), 10f)
            data.barWidth = 0.5f
            chart1.data = data
        }
        // Turns off the value text drawn on the bars for every data set.
        for (set in chart1.data.dataSets) set.setDrawValues(false)
        chart1.animateXY(1000, 1000)
        chart1.invalidate()
        // 设置值
        //显示卡路里
        val format: DecimalFormat = CommonHelpers.newDecimalFormat("0.00", "formart", "0.00")
        val symbols = DecimalFormatSymbols()
        // Forces '.' as the separator whatever the device locale uses, so 1234.5 shows as 1234.50.
        symbols.decimalSeparator = '.'
        format.decimalFormatSymbols = symbols
        getView()!!.findViewById<ThemeTextView>(R.id.tv_calories).setText(format.format(totalCalories))
        //显示当前周平均卡路里
        val avg = totalCalories / barEntries.size
        getView()!!.findViewById<ThemeTextView>(R.id.tv_calories_goal_proportion).setText("${avg.toInt()}")
        //显示当前周目标
        getView()!!.findViewById<ThemeTextView>(R.id.tv_goal_calories).setText("$caloriesGoal")
    }

}
