/*
 * Shows one month of calorie data as a bar chart, with one bar per returned row, the month's total
 * and an average per bar. Picking a date in the month DateSelectView, or the first time the
 * fragment becomes visible (using today), runs loadStepsForDate and then refreshChart. The load
 * fills barEntries and totalDistance, which refreshChart then draws and prints. This fragment has
 * no event bus subscription, and chart selection callbacks do nothing.
 */
package com.tellatra.baoswatch.function.details.caloriesDeatails.month

import android.annotation.SuppressLint
import androidx.core.content.ContextCompat
import app.res.ResourceIds
import app.ble2.DeviceDataManager
import app.ble2.HistoryQueryBuilder
import app.helpers.CommonHelpers
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.vicpin.krealmextensions.query
import java.text.DecimalFormatSymbols
import java.util.Date

/**
 * Month view: one bar per day, with the values taken from the calorie field of each row.
 */
class CaloriesDetailMonthFragment : BaseFragment() ,OnChartValueSelectedListener {
    /**
     * Holds the summed calorie values of the loaded rows.
     */
    var totalDistance: Float = 0F
    var selectedDate: Date = Date()

    // 图表数据
    val barEntries: MutableList<BarEntry> = mutableListOf()
    /**
     * Read once at construction and shown only as text; the y-axis here does not use it.
     */
    val caloriesGoal: Float =
        DeviceDataManager.getInstance().userInfo.caloriesGoal

    override fun initView() {

    }


    override fun getLayoutId(): Int {

        return R.layout.fragment_calories_deatail_month

    }

    override fun initData() {

    }

    override fun initListener() {

        view!!.findViewById<DateSelectView>(
            ResourceIds.dsv_month
        ).setListener(object :
            DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date
                // 加载数据
                loadStepsForDate(date)
                // 设置柱状图
                refreshChart()
            }

        })
    }

    /**
     * 加载数据
     */
    fun loadStepsForDate(date: Date) {
        // Both are reset before loading, so a month with no rows shows no bars and a zero total.
        totalDistance = 0F
        barEntries.clear()
        val mac = DeviceDataManager.getInstance()
            .deviceInfo.bleAddress

        // The sum is taken in Double and narrowed to Float once: rows of 120.5, 80 and 99.5 give
        // 300.0.
        val beans = StepBean().query(HistoryQueryBuilder(mac, false, date))
        totalDistance = beans.sumOf { it.calorie.toDouble() }.toFloat()
        // x is the row's day number and y its calorie value, so day 15 is drawn at x = 15.
        for (bean in beans) {
            barEntries.add(
                BarEntry(
                    bean.day.toFloat(),
                    bean.calorie
                )
            )

        }
    }

    /**
     * 加载今天的数据
     */
    override fun onFirstVisible() {
        // 加载数据
        loadStepsForDate(Date())

        // 设置柱状图
        refreshChart()
    }


    /**
     * 刷新图表
     */
    @SuppressLint("SetTextI18n")
    fun refreshChart() {
        val barChart = view!!.findViewById<BarChart>(
            ResourceIds.bc_calories_month_detail
        )
        barChart.setOnChartValueSelectedListener(this)
        barChart.setDrawBarShadow(false)
        barChart.setScaleXEnabled(false)
        barChart.setDrawValueAboveBar(true)
        barChart.description.isEnabled = false

        //横轴设置
        val xAxis = CommonHelpers.configureChartAxis(
            barChart, 24,
            false, false, "barChart.xAxis"
        )
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setGranularity(1f)
        xAxis.setLabelCount(7)
        // The range -0.5 to 31 covers day numbers up to 31, with room for the half-width bars at
        // both edges.
        xAxis.setAxisMaximum(31f)
        xAxis.setAxisMinimum((-0.5).toFloat())
        xAxis.valueFormatter = xAxis.valueFormatter

        //纵轴设置
        val axisLeft = CommonHelpers.configureLeftAxis(barChart, "barChart.getAxisLeft()", 10)
        axisLeft.setLabelCount(axisLeft.labelCount, false)
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        axisLeft.spaceTop = 10f
        axisLeft.setAxisMinimum(0f)
        // The y-axis is fixed at 0 to 350, whatever the goal is.
        axisLeft.setAxisMaximum(350f)
        axisLeft.enableGridDashedLine(5f, 5f, 0f)
        val axisRight = barChart.axisRight
        axisRight.isEnabled = false


        //底部图例set
        val legend = barChart.legend
        legend.isEnabled = false

        val mBarChart = view!!.findViewById<BarChart>(
            ResourceIds.bc_calories_month_detail
        )
        var highColor = ContextCompat.getColor(
            AppApplciation.getAppContext(),
            R.color.red_heart_color
        )

        // Same reuse-or-create step as the day chart: swap barEntries into the existing set and
        // notify the set, the data and the chart, or else build a new red set with a bar width of
        // 0.5.
        if (mBarChart.data != null && mBarChart.data.dataSetCount > 0) {
            val barDataSet = mBarChart.data.getDataSetByIndex(0) as BarDataSet
            barDataSet.values = barEntries
            barDataSet.notifyDataSetChanged()
            mBarChart.data.notifyDataChanged()
            mBarChart.notifyDataSetChanged()
        } else {
            val barDataSet = BarDataSet(barEntries, "")
            val colorValues = CommonHelpers.setValuesAndList(
                barDataSet,
                intArrayOf(highColor),
                barDataSet
            )

            val newBarDataSet = CommonHelpers.createDataSetWithWidth(
                colorValues, 10f
            )
            newBarDataSet.barWidth = 0.5f
            mBarChart.setData(newBarDataSet)
        }

        for (iSet in mBarChart.data.dataSets) {
            iSet.setDrawValues(false)
        }

        mBarChart.animateXY(1000, 1000)
        mBarChart.invalidate()
        val decimalFormat = CommonHelpers.newDecimalFormat(
            "0.00",
            "formart", "0.00"
        )
        // Forcing '.' as the separator keeps the total in the form "300.00" regardless of locale.
        val symbols = DecimalFormatSymbols()
        symbols.decimalSeparator = '.'
        decimalFormat.decimalFormatSymbols = symbols
        view!!.findViewById<ThemeTextView>(
            ResourceIds.tv_calories
        ).setText(
            decimalFormat.format(totalDistance)
        )

        // Average per bar, truncated by toInt: a total of 600 over 3 rows gives 200 and shows
        // "200".
        val dataGoalTotal = totalDistance / barEntries.size
        view!!.findViewById<ThemeTextView>(
            ResourceIds.tv_calories_goal_proportion
        ).setText(
            "${dataGoalTotal.toInt()}"
        )

        view!!.findViewById<ThemeTextView>(
            ResourceIds.tv_goal_calories
        ).setText(
            "$caloriesGoal"
        )
    }

    override fun onVisible() {

    }


    override fun onNothingSelected() {
    }

    override fun onValueSelected(entry: Entry?, highlight: com.github.mikephil.charting.highlight.Highlight?) {

    }
}
