/*
 * Shows seven days of distance records as a bar chart with day/month labels, the total, and the
 * share of the goal reached. loadDistanceData builds the seven x labels from the week containing
 * selectedDate. It then queries step records for the given date, sums their distance into
 * totalDistance, and places one bar per record at its day-of-week index. refreshViews reads those
 * fields, weekLabels included, to set up the chart and the text. initData and the date selector
 * both run load then refresh in that order, so each draw uses the data just loaded.
 */
package com.tellatra.baoswatch.function.details.distanceDeatails.week

import androidx.core.content.ContextCompat
import app.ble2.DeviceDataManager
import app.ble2.WeekQueryBuilder
import app.chart.stringaxis.StringAxisFormatter
import app.util.DateUtils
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

class DistanceDetailWeekFragment : BaseFragment(),OnChartValueSelectedListener{
    /**
     * Reset and recomputed by each load; refreshViews uses it for both the displayed total and the
     * goal percentage.
     */
    var totalDistance = 0.0f
    val barEntries = mutableListOf<BarEntry>()
    /**
     * Captured once at construction from the device manager's user info, then read again on every
     * refresh.
     */
    var distanceGoal = DeviceDataManager.getInstance().userInfo.distanceGoal.toFloat()
    var selectedDate: Date = Date();
    /**
     * Seven slots, one per day starting from the week start, filled by loadDistanceData;
     * refreshViews hands this array to the x-axis formatter each time it runs.
     */
    val weekLabels = arrayOfNulls<String>(7)
    override fun initParams() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_distance_deatail_week
    }

    override fun initView() {
    }

    override fun initListener() {
        // requireView throws before the view exists, so the listener can only be attached after
        // inflation. Each date change stores the date, reloads, then redraws.
        requireView().findViewById<DateSelectView>(R.id.dsv_week).listener =
            object : DateSelectView.onDateChageListener {
                override fun OnChage(date: Date) {
                    selectedDate = date
                    loadDistanceData(selectedDate)
                    refreshViews()
                }

            }
    }

    override fun initData() {
        loadDistanceData(Date())
        refreshViews()
    }

    override fun onFirstVisible() {
    }

    override fun onNothingSelected() {
    }

    override fun onValueSelected(e: Entry?, h: com.github.mikephil.charting.highlight.Highlight?) {
    }

    fun loadDistanceData(date: Date) {
        totalDistance = 0.0f
        // Clearing before the query means a week with no records ends with an empty chart and a
        // total of 0.
        barEntries.clear()
        var start = DateUtils.getWeekStart(selectedDate)
        for (weekDayIndex in 0..6) {
            // Each label is the day of month, a slash, then the value from DateUtils.getMonth.
            // tomorrow advances start one day, so the seven labels cover consecutive days.
            var back = DateUtils.getDayOfMonth(start).toString() + "/" + DateUtils.getMonth(start)
            weekLabels[weekDayIndex] = back;
            start = DateUtils.tomorrow(start);
        }
        val bleAddress = DeviceDataManager.getInstance().deviceInfo.bleAddress;
        // 查询这周的数据
        val queryBuilder = WeekQueryBuilder(
            bleAddress,
            false,
            date
        );
        val stepIterator = StepBean().query(queryBuilder);
        // Summed as Double and narrowed to Float once at the end.
        var distanceSum = 0.0
        for (stepEntity in stepIterator) {
            distanceSum += stepEntity.distance;
        }
        totalDistance = distanceSum.toFloat()
        for (stepEntity in stepIterator) {
            // The day-of-week index from DateUtils becomes the bar's x position, which lines each
            // bar up with the weekLabels entry at the same index.
            val index = DateUtils.getDayOfWeek(stepEntity.date)
            barEntries.add(BarEntry(index.toFloat(), stepEntity.distance.toFloat()))
        }
    }

    fun refreshViews() {
        val barChart = requireView().findViewById<BarChart>(R.id.bc_distance_week_detail)
        val xLabels = weekLabels
        barChart.setOnChartValueSelectedListener(this);
        barChart.setDrawBarShadow(false)
        barChart.setDrawValueAboveBar(true)
        barChart.setScaleXEnabled(false)
        barChart.getDescription().setEnabled(false)

        barChart.setMaxVisibleValueCount(24)
        barChart.setPinchZoom(false)
        barChart.setDrawGridBackground(false)
        val xAxis = barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false);
        xAxis.granularity = 1f

        xAxis.labelCount = 7
        // The range -0.5 to 6 gives one slot per label index 0 to 6; labelCount 7 with granularity
        // 1 asks for one label per day.
        xAxis.axisMinimum = -0.5f
        xAxis.axisMaximum = 6f
        xAxis.spaceMax = xAxis.spaceMin
        // Add custom x-labels
        xAxis.valueFormatter = StringAxisFormatter(xLabels);

        val leftAxis = barChart.axisLeft
        leftAxis.setLabelCount(10, false)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)

        leftAxis.spaceTop = 10f;//配置距离

        leftAxis.axisMinimum = 0f;//最小值为0
        // The y-axis top is at least 6 and grows to fit the tallest bar.
        leftAxis.axisMaximum = barEntries.fold(6f) { acc, e -> maxOf(acc, e.y) }

        leftAxis.enableGridDashedLine(5f, 5f, 0f)
        val rightAxis = barChart.axisRight
        rightAxis.setEnabled(false)

        val l = barChart.legend
        l.setEnabled(false)

        // 配置周数据
        val color = ContextCompat.getColor(
            AppApplciation.getAppContext(),
            R.color.green_heart_color
        )
        // The first refresh creates the BarData. Later ones put the new entries into the existing
        // set and notify both data and chart so that bounds are recomputed before drawing.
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

        // Highlighting is off, so taps do not select bars.
        barChart.data.setHighlightEnabled(false);

        barChart.animateXY(1000, 1000);
        barChart.invalidate();    //刷新BarChart

        // This is the percentage of the goal. For example, 3 / 5 * 100 shows as "60". A goal of 0
        // gives Infinity, and Infinity.toInt() is Int.MAX_VALUE.
        val percentage = totalDistance / distanceGoal * 100f
        // The percentage is computed from the unconverted values, so it comes out the same in
        // either unit.
        requireView().findViewById<ThemeTextView>(R.id.tv_distance_goal_proportion).setText(percentage.toInt().toString())
        val distanceUnits = arrayOf<String>(
            AppApplciation.getAppContext().resources.getString(R.string.kmdistanceunit),
            AppApplciation.getAppContext().resources.getString(R.string.imdistanceunit)
        );
        // 0 selects the km string and 1 the imperial one; any other stored value would throw when
        // indexing the two-element array.
        val currUnit = PreferenceStore.instance.getInt("CURR_UNIT", 0);
        //转换导入得单位
        var distance_value = totalDistance;
        var distance_goal = distanceGoal;
        // Total and goal are scaled by the same factor, so the two labels below share one unit.
        if (currUnit == 1) {//如果是英制,需要对公里进行英里转换
            distance_value *= 0.6213712f;
            distance_goal *= 0.6213712f;
        }
        // One decimal, with '.' as the separator in every locale: a goal of 6.2137 shows as "6.2".
        requireView().findViewById<ThemeTextView>(R.id.tv_goal_distance).setText(
            DecimalFormat("0.0").apply {
                val symbols = DecimalFormatSymbols()
                symbols.setDecimalSeparator('.');
                setDecimalFormatSymbols(symbols)
            }.format(distance_goal)
        )

        requireView().findViewById<ThemeTextView>(R.id.tv_distance_unit)
            .setText(distanceUnits[currUnit])
        requireView().findViewById<ThemeTextView>(R.id.tv_distance_unit_goal)
            .setText(distanceUnits[currUnit])

        // Two decimals: 5 km in imperial mode becomes 3.106856 and shows as "3.11".
        requireView().findViewById<ThemeTextView>(R.id.tv_distance).setText(
            DecimalFormat("0.00").apply {
                val symbols = DecimalFormatSymbols()
                symbols.setDecimalSeparator('.');
                setDecimalFormatSymbols(symbols)
            }.format(distance_value)
        )
    }


}
