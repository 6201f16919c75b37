/*
 * Shows one month of distance records for the connected device as a daily bar chart, with the
 * total, a per-entry average and the goal. loadDistanceData queries step records for the chosen
 * date. It sums their distance into totalDistance and fills barEntries with one bar per record,
 * placed at the record's day number. refreshViews then reads both fields to set up the chart and
 * the text labels. initData loads the current date once, and the date selector's listener runs the
 * same load-then-refresh pair, so the chart always draws the data just loaded.
 */
package com.tellatra.baoswatch.function.details.distanceDeatails.month

import androidx.core.content.ContextCompat
import app.ble2.DeviceDataManager
import app.ble2.HistoryQueryBuilder
import app.util.PreferenceStore
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.vicpin.krealmextensions.query
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date

class DistanceDetailMonthFragment : BaseFragment(),OnChartValueSelectedListener{
    /**
     * Sum of all queried distances, reset by each load; refreshViews formats it and also divides
     * it by the number of bar entries.
     */
    var totalDistance = 0.0f;
    val barEntries = mutableListOf<BarEntry>();
    /**
     * Read once when the fragment object is constructed, so a goal changed later is not seen by
     * this instance.
     */
    var distanceGoal = DeviceDataManager.getInstance().userInfo.distanceGoal.toFloat()
    /**
     * Set by the date selector listener; loadDistanceData takes its date as a parameter rather
     * than reading this field.
     */
    var selectedDate:Date = Date();

    fun loadDistanceData(selectedDate: Date) {
        // Both accumulators are reset first, so loading another month replaces the previous
        // month's values instead of appending to them.
        totalDistance = 0.0f
        barEntries.clear();
        val bleAddress = DeviceDataManager.getInstance().deviceInfo.bleAddress;
        // 查询这个月的数据
        val queryBuilder = HistoryQueryBuilder(
            bleAddress,
            false,
            selectedDate
        );
        val stepIterator = StepBean().query(queryBuilder);
        // Summed as Double and narrowed to Float only once, so rounding does not build up across
        // many records.
        var distanceSum = 0.0
        for (stepEntity in stepIterator) {
            distanceSum += stepEntity.distance;
        }
        totalDistance = distanceSum.toFloat()
        for (stepEntity in stepIterator) {
            // Each record's day number becomes the bar's x position, so two records for the same
            // day give two overlapping bars at one x.
            barEntries.add(BarEntry(stepEntity.day.toFloat(), stepEntity.distance.toFloat()))
        }
    }

    override fun initParams() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_distance_deatail_month
    }

    override fun initView() {
    }

    override fun onFirstVisible() {
    }

    override fun initListener() {
        // requireView throws if the fragment has no view yet, so this must run after the layout is
        // inflated.
        requireView().findViewById<DateSelectView>(R.id.dsv_month).listener = object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date;
                loadDistanceData(selectedDate);
                refreshViews();
            }

        }
    }

    override fun initData() {
        loadDistanceData(Date());
        refreshViews();
    }

    fun refreshViews() {
        val barChart = requireView().findViewById<BarChart>(R.id.bc_distance_month_detail)
        barChart.setOnChartValueSelectedListener(this)
        barChart.setDrawBarShadow(false)
        barChart.setScaleXEnabled(false)
        barChart.setDrawValueAboveBar(true)
        barChart.description.isEnabled = false
        barChart.setMaxVisibleValueCount(24)
        barChart.setPinchZoom(false)
        barChart.setDrawGridBackground(false)
        val xAxis = barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false);
        xAxis.granularity = 1f
        xAxis.labelCount = 7
        // The range -0.5 to 31 leaves room for half-width bars at the left edge and fits day
        // numbers up to 31; granularity 1 keeps labels on whole days.
        xAxis.axisMinimum = -0.5f
        xAxis.axisMaximum = 31f
        xAxis.spaceMax = xAxis.spaceMin


        val leftAxis = barChart.axisLeft
        leftAxis.setLabelCount(10, false)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)

        leftAxis.spaceTop = 10f//配置距离
        leftAxis.axisMinimum = 0f//最小值为0
        // The y-axis runs from 0 to 6, or up to the tallest bar when that is higher.
        leftAxis.axisMaximum = barEntries.fold(6f) { m, e -> maxOf(m, e.y) }
        leftAxis.enableGridDashedLine(5f, 5f, 0f)

        barChart.axisRight.isEnabled = false
        // disable the legend (label + color on bottom left that describes the data), the data is self explaining (hopefully)
        barChart.legend.isEnabled = false

        val color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.green_heart_color)
        // The first refresh builds a new BarData. Later refreshes reuse its single data set, swap
        // in the current entries, and notify both the data and the chart so that their bounds are
        // recomputed.
        if (barChart.data != null && barChart.data.dataSetCount > 0) {
            val set1 = barChart.data.getDataSetByIndex(0) as BarDataSet
            set1.values = barEntries
            barChart.data.notifyDataChanged()
            barChart.notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(barEntries, "")
            set1.setColors(color)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.setValueTextSize(10f)
            data.barWidth = 0.5f
            barChart.data = data
        }
        // Highlighting is turned off on the data, so taps do not select bars.
        barChart.data.setHighlightEnabled(false)
        barChart.animateXY(1000, 1000)
        barChart.invalidate()

        // The pattern "0.00" with '.' forced as the separator gives, for example, 3.456 → "3.46"
        // in any locale.
        requireView().findViewById<ThemeTextView>(R.id.tv_distance).setText(DecimalFormat("0.00").apply {
            val symbols = DecimalFormatSymbols()
            symbols.setDecimalSeparator('.');
            decimalFormatSymbols = symbols
        }.format(totalDistance))

        // Average distance per bar entry, shown truncated to an integer: 9.6 over 3 entries gives
        // 3.2, shown as "3". With no entries, 0/0 is NaN, and NaN.toInt() is 0.
        val kcal = totalDistance / barEntries.size
        requireView().findViewById<ThemeTextView>(R.id.tv_distance_goal_proportion).setText(kcal.toInt().toString())
        requireView().findViewById<ThemeTextView>(R.id.tv_goal_distance).setText(distanceGoal.toString())

        // 距離單位
        val distanceUnits = arrayOf(
            AppApplciation.getAppContext().resources.getString(R.string.kmdistanceunit),
            AppApplciation.getAppContext().resources.getString(R.string.imdistanceunit)
        );
        // The stored unit indexes distanceUnits: 0 selects the km string and 1 the imperial one.
        // Any other value would throw when indexing the two-element array.
        val currUnit = PreferenceStore.instance.getInt(
            "CURR_UNIT",0
        );
        //轉換導入得單位
        var distance_value = totalDistance;
        var distance_goal = distanceGoal;
        // For example, a total of 10 km becomes 6.213712 and is shown as "6.21". The goal is
        // converted the same way, so both labels share one unit.
        if (currUnit == 1) {//如果是英制,需要对公里进行英里转换
            distance_value *= 0.6213712f;
            distance_goal *= 0.6213712F;
        }
        // The goal is shown with one decimal, replacing the plain toString() text set just above.
        requireView().findViewById<ThemeTextView>(R.id.tv_goal_distance).setText(DecimalFormat("0.0").apply {
            val symbols = DecimalFormatSymbols()
            symbols.setDecimalSeparator('.');
            decimalFormatSymbols = symbols
        }.format(distance_goal))
        requireView().findViewById<ThemeTextView>(R.id.tv_distance_unit).setText(distanceUnits[currUnit])
        requireView().findViewById<ThemeTextView>(R.id.tv_distance_unit_goal).setText(distanceUnits[currUnit])

        requireView().findViewById<ThemeTextView>(R.id.tv_distance).setText(DecimalFormat("0.00").apply {
            val symbols = DecimalFormatSymbols()
            symbols.setDecimalSeparator('.');
            decimalFormatSymbols = symbols
        }.format(distance_value))
    }


    override fun onNothingSelected() {
    }

    override fun onValueSelected(e: Entry?, h: com.github.mikephil.charting.highlight.Highlight?) {

    }
}
