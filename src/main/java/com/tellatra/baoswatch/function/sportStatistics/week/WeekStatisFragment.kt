/*
 * Shows a week, month or year summary of workouts in a bar chart with total fields below it.
 * loadData queries the stored SportBean records for the current device and scope. It rebuilds the
 * shared totals and barEntries, and updateViews then draws them. So loadData must run before
 * updateViews, and every trigger calls them in that order: initView, a date change in the
 * DateSelectView, and an UPDATE_SPORT_MODEL bus event. The fragment also implements Parcelable and
 * writes its scope and totals to a Parcel.
 */
package com.tellatra.baoswatch.function.sportStatistics.week

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.vicpin.krealmextensions.query
import app.ble.StatusCodes
import app.bus.event.MessageEvent
import app.ble2.DeviceDataManager
import app.chart.stringaxis.StringAxisFormatter
import app.util.AppLogger
import app.util.DateUtils
import app.util.UnitUtils
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeekStatisFragment() : BaseFragment(), OnChartValueSelectedListener, Parcelable {

    /**
     * Totals for the whole scope, summed over the bars' buckets in loadData; every scope branch
     * resets them to zero before it adds.
     */
    var totalDistance = 0F
    var totalTime = 0
    var recordCount = 0
    var totalCalories = 0F
    var totalPace = 0F
    /**
     * Picks the scope: STATIS_WEEK, STATIS_MONTH or STATIS_YEAR. The default 0 matches none of
     * them, so loadData then runs the query but changes no totals or bars.
     */
    var statisType = DEFAULT_MODEL
    /** The sport model picked in the popup (DEFAULT_MODEL for all); kept when the date changes. */
    var selectedModel = DEFAULT_MODEL
    /** Records that carry an average pace; totalPace / paceCount is the shown average. */
    var paceCount = 0



    /**
     * One entry per bar, cleared and refilled by loadData; updateViews hands this list to the
     * chart.
     */
    val barEntries = mutableListOf<BarEntry>()
    /**
     * Anchor date of the shown scope; the bar buckets in loadData are built from it, and every
     * caller passes it as the date argument too.
     */
    var selectedDate = Date()


    override fun getLayoutId(): Int = R.layout.fragment_week_statis


    /**
     * When model is DEFAULT_MODEL, the query does not filter by model. The week scope takes the
     * records from the week's Sunday to its Saturday (also across a month or year end), the month
     * scope filters on year and month, the year scope only on year.
     */
    fun loadData(date: Date, model: Int) {
        // Records stored under this device's address or under an empty address both count toward
        // the statistics.
        val macAddress = DeviceDataManager.getInstance().deviceInfo.bleAddress
        val sportDataList = SportBean().query {
            beginGroup()
            equalTo("macAddress", macAddress)
            or()
            equalTo("macAddress", "")
            endGroup()
            if (model != DEFAULT_MODEL) equalTo("model", model)
            if (statisType == STATIS_WEEK) {
                between("date", DateUtils.getWeekStart(date), DateUtils.getWeekEnd(date))
            } else {
                if (statisType == STATIS_MONTH) equalTo("month", DateUtils.getMonth(date))
                equalTo("year", DateUtils.getYear(date))
            }
        }

        //周统计
        if (statisType == STATIS_WEEK) {
            totalDistance = 0F
            totalTime = 0
            totalCalories = 0F
            totalPace = 0F
            paceCount = 0
            barEntries.clear()
            var weekStart = DateUtils.getWeekStart(selectedDate)
            var needSumList = mutableListOf<SportBean>( )
            // The count is the number of queried records, not the number of non-empty bars.
            recordCount = sportDataList.size
            AppLogger.log("weekStart   "+DateUtils.formatWithPattern(weekStart,"yyyy-MM-dd"))
            // Seven buckets from the week's start, one per calendar day, matched on year, month
            // and day fields rather than on the date value.
            for (i in 0..6) {
                val weekYear = DateUtils.getYear(weekStart)
                val weekMonth = DateUtils.getMonth(weekStart)
                val weekDay = DateUtils.getDayOfMonth(weekStart)

                needSumList.clear()
                sportDataList.forEach {
                    AppLogger.log("所有运动数据  "+it)
                    if (it.year == weekYear && it.month == weekMonth && it.day == weekDay) {
                        needSumList.add(it)
                    }
                }

                needSumList.forEach {
                    AppLogger.log("所有运动数据  分离天数据  $it")
                    totalDistance += it.distance
                    totalTime += it.sportTime.toInt()
                    totalCalories += it.calories
                    val avgPace = it.avgPace
                    if (avgPace != null) {
                        totalPace += avgPace.toInt()
                        paceCount++
                    }
                }

                // The bar height is the mean distance per record that day, not the day's sum. For
                // example, runs of 2 and 4 on one day give a bar of 3, while totalDistance grows
                // by 6.
                val avgValue: Float = if (needSumList.size == 0)  0F else needSumList.sumOf { it.distance.toDouble() }.toFloat() / needSumList.size
                barEntries.add(BarEntry(i.toFloat(), avgValue))

                // Steps one day forward; DateUtils handles month or year rollover inside the week.
                weekStart = DateUtils.tomorrow(weekStart)
            }
        } else if (statisType == STATIS_MONTH) {
            totalDistance = 0F
            totalTime = 0
            totalCalories = 0F
            totalPace = 0F
            paceCount = 0
            barEntries.clear()

            // Starts at day 1 of the selected month and walks 31 days. In shorter months the last
            // iterations land in the next month, whose records the query excluded, so those bars
            // stay 0. For example, in a 28-day February, bars 29 to 31 are empty.
            val calendar = Calendar.getInstance()
            calendar.time = selectedDate
            calendar[Calendar.DAY_OF_MONTH] = 1
            var monthStart = calendar.time

            val needSumList = mutableListOf<SportBean>()
            recordCount = sportDataList.size
            for (i in 1..31) {
                val monthYear = DateUtils.getYear(monthStart)
                val monthMonth = DateUtils.getMonth(monthStart)
                val monthDay = DateUtils.getDayOfMonth(monthStart)
                needSumList.clear()
                sportDataList.forEach {
                    AppLogger.log("所有运动数据  "+it)
                    if (it.year == monthYear && it.month == monthMonth && it.day == monthDay) {
                        needSumList.add(it)
                    }
                }
                needSumList.forEach {
                    AppLogger.log("所有运动数据  分离天数据  $it")
                    totalDistance += it.distance
                    totalTime += it.sportTime.toInt()
                    totalCalories += it.calories
                    val avgPace = it.avgPace
                    if (avgPace != null) {
                        totalPace += avgPace.toInt()
                        paceCount++
                    }
                }

                val avgValue: Float = if (needSumList.size == 0)  0F else needSumList.sumOf { it.distance.toDouble() }.toFloat() / needSumList.size
                // Month bars sit at x = 1..31, matching the 31f axis maximum set in updateViews.
                barEntries.add(BarEntry(i.toFloat(), avgValue))

                monthStart = DateUtils.tomorrow(monthStart)
            }

        } else if (statisType == STATIS_YEAR) {

            totalDistance = 0F
            totalTime = 0
            totalCalories = 0F
            totalPace = 0F
            paceCount = 0
            barEntries.clear()


            // Same bucket walk as the month scope, but one step per month, so each bar covers a
            // whole month.
            val calendar = Calendar.getInstance()
            calendar.time = selectedDate
            // January 1st: Calendar months count from 0.
            calendar[Calendar.DAY_OF_MONTH] = 1
            calendar[Calendar.MONTH] = 0
            var yearStart = calendar.time

            val needSumList = mutableListOf<SportBean>( )
            recordCount = sportDataList.size
            for (i in 1..12) {
                val monthYear = DateUtils.getYear(yearStart)
                val monthMonth = DateUtils.getMonth(yearStart)
                val monthDay = DateUtils.getDayOfMonth(yearStart)
                needSumList.clear()
                sportDataList.forEach {
                    AppLogger.log("所有运动数据  "+it)
                    // Only year and month are compared here, so every day of that month falls into
                    // the bucket.
                    if (it.year == monthYear && it.month == monthMonth) {
                        needSumList.add(it)
                    }
                }
                needSumList.forEach {
                    AppLogger.log("所有运动数据  分离天数据  $it")
                    totalDistance += it.distance
                    totalTime += it.sportTime.toInt()
                    totalCalories += it.calories
                    val avgPace = it.avgPace
                    if (avgPace != null) {
                        totalPace += avgPace.toInt()
                        paceCount++
                    }
                }
                val avgValue: Float =if (needSumList.size == 0)  0F else needSumList.sumOf { it.distance.toDouble() }.toFloat() / needSumList.size

                // Year bars sit at x = 1..12; updateViews sets no x-axis range or labels for this
                // scope.
                barEntries.add(BarEntry(i.toFloat(), avgValue))
                // Advances by calendar month, so twelve steps cover the selected date's year from
                // January.
                yearStart = DateUtils.nextMonth(yearStart)
            }
        }

    }

    @SuppressLint("SetTextI18n")
    fun updateViews() {


        // The first block configures the chart on every call: it has fixed axes, no zoom, no
        // legend and no description.
        requireView().findViewById<BarChart>(R.id.bc_sport_week).apply {
            //设置图表点击监听
            setOnChartValueSelectedListener(this@WeekStatisFragment)


            setDrawBarShadow(false)
            setDrawValueAboveBar(true)
            isScaleXEnabled = false
            description.isEnabled = false
            setMaxVisibleValueCount(24)
            setPinchZoom(false)
            setDrawGridBackground(false)
            val xAxis = getXAxis()
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)

            xAxis.valueFormatter = xAxis.valueFormatter


                    val leftAxis = axisLeft
                    leftAxis.setLabelCount(10, false)
                    leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                    leftAxis.spaceTop = 10f
                    // The y range is pinned from 0 to the user's distance goal instead of
                    // following the data.
                    leftAxis.axisMinimum =  0f
                    leftAxis.axisMaximum = DeviceDataManager.getInstance().userInfo.distanceGoal
                    val rightAxis = axisRight
                    rightAxis.isEnabled = false

                    val l = legend
                    l.isEnabled = false


            //周
            if (statisType == STATIS_WEEK) {
                // Bars at x = 0..6 with a half-unit margin on the left, so the first bar is not
                // cut at the edge.
                xAxis.axisMaximum = 6f
                xAxis.granularity = 1f
                xAxis.axisMinimum = -0.5f
                xAxis.setLabelCount(7)



                var weekStart = DateUtils.getWeekStart(selectedDate)
                var dayTitle = Array<String>(7) { "" }
                for (i in 0..6) {


                    // Each label is the day of month, then "/", then the month value exactly as
                    // DateUtils.getMonth returns it.
                    dayTitle[i] = DateUtils.getDayOfMonth(weekStart).toString()+"/"+DateUtils.getMonth(weekStart).toString()
                    weekStart = DateUtils.tomorrow(weekStart)
                }

                xAxis.valueFormatter = StringAxisFormatter(dayTitle)
            } else if (statisType == STATIS_MONTH) {
                xAxis.axisMaximum = 31f
                xAxis.setLabelCount(11)
                xAxis.axisMinimum = -0.5f
                xAxis.granularity = 1f
                xAxis.valueFormatter = xAxis.valueFormatter
            }
        }

        // 检查数据是否已存在
        requireView().findViewById<BarChart>(R.id.bc_sport_week).apply {
            val yVals1 = barEntries
            val color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.icon_green_color)
            // If the chart already holds a data set, its values are swapped and both data and
            // chart are notified. Otherwise a new single green data set is built with bars half a
            // unit wide.
            if (data != null && data.dataSetCount > 0) {
                // 数据存在，更新数据集并通知图表更新
                val barDataSet = data.getDataSetByIndex(0) as BarDataSet
                barDataSet.values = barEntries
                data.notifyDataChanged()
                notifyDataSetChanged()
            } else {
                // 数据不存在，创建数据集并设置数据
                val set1 = BarDataSet(yVals1, "")
                set1.setColors(*intArrayOf(color))
                val dataSets = ArrayList<IBarDataSet>()
                dataSets.add(set1)
                val barData = BarData(dataSets)
                barData.setValueTextSize(10F)
                barData.barWidth = 0.5f
                setData(barData)
            }

            //设置柱状图上的数值，这里不需要展示
            for (dataSet in data.dataSets) {
                dataSet.setDrawValues(false)
            }
            animateXY(1000, 1000)
            invalidate()
        }

        AppLogger.log("totalTime $totalTime ")
        requireView().findViewById<ThemeTextView>(R.id.tv_sport_details_total_time).apply {
            // totalTime is read as seconds and shown as hours and minutes, with the seconds part
            // always "00". For example, 3725 gives "01 : 02 : 00".
            val hours = String.format("%02d", totalTime / 3600)
            val minutes = String.format("%02d", totalTime % 3600 / 60)
            text = "$hours : $minutes : 00"
        }

        requireView().findViewById<ThemeTextView>(R.id.tv_sport_details_distance).apply {
            text = "${UnitUtils.formatDistance(totalDistance)}"
        }

        requireView().findViewById<ThemeTextView>(R.id.tv_sport_details_unit).apply {
            text = "${UnitUtils.getDistanceUnit()}"
        }

        requireView().findViewById<ThemeTextView>(R.id.tv_sport_details_times).apply {
            text = "${recordCount} ${getString(R.string.sport_unit_times)}"
        }

        requireView().findViewById<ThemeTextView>(R.id.tv_sport_details_calories).apply {

            // Forces '.' as the decimal separator whatever the locale, with two decimals, so 12.5
            // is shown as "12.50".
            val mDecimalFormat: DecimalFormat = DecimalFormat("0.00")
            mDecimalFormat.decimalFormatSymbols = DecimalFormatSymbols().apply {
                this.decimalSeparator = '.'
            }
            var caloriesFormat = mDecimalFormat.format(totalCalories)
            text = "${caloriesFormat} ${getString(R.string.caloriesunit)}"
        }


        requireView().findViewById<ThemeTextView>(R.id.tv_sport_details_pace).apply {

            // Average pace is the sum of record paces divided by the records that had one; with no
            // such record it shows the formatted zero.
            text = "${UnitUtils.formatTime(if (paceCount == 0) 0F else totalPace / paceCount)}" + " /"+UnitUtils.getDistanceUnit()+" "
        }
    }

    override fun onNothingSelected() {

    }

    override fun initView() {
        // The date selector is told the scope only for values 0 to 3; it is set before the first
        // load so both agree on the period.
        if (statisType in 0..3) {
            requireView().findViewById<DateSelectView>(R.id.dsv_week).setTimeModel(statisType)
        }
        // The first load always uses DEFAULT_MODEL, so no model filter applies until a model event
        // or a date change uses selectedModel.
        loadData(selectedDate, DEFAULT_MODEL)
        updateViews()
        requireView().findViewById<DateSelectView>(R.id.dsv_week).setListener(object : DateSelectView.onDateChageListener {
                    override fun OnChage(date: Date) {
                        // A date change reloads with the model picked last (UPDATE_SPORT_MODEL).
                        selectedDate = date
                        loadData(selectedDate, selectedModel)
                        updateViews()
                    }
                })
    }

    override fun initData() {

    }

    override fun initListener() {
        // Registration here is paired with unregisterEventBus in onDestroy; onEvent only receives
        // events between the two.
        registerEventBus(this)
    }

    override fun onFirstVisible() {

    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }


    //图表点击事件
    override fun onValueSelected(e: Entry?, h: Highlight?) {

    }

    /**
     * Runs on the main thread, because it touches views through updateViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        if (event.messageType == StatusCodes.UPDATE_SPORT_MODEL) {
            AppLogger.log("选中类型   " + event.message)
            // The event's message must be the Int model code; it is kept so later date changes
            // reuse it.
            selectedModel = event.message as Int
            loadData(selectedDate, selectedModel)
            updateViews()
        }

    }


    override fun describeContents(): Int = 0

    /**
     * Writes six values in this order, which a reader must follow: scope, distance, time, count,
     * calories, pace. paceCount, selectedModel and selectedDate are not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(statisType)
        parcel.writeFloat(totalDistance)
        parcel.writeInt(totalTime)
        parcel.writeInt(recordCount)
        parcel.writeFloat(totalCalories)
        parcel.writeFloat(totalPace)
    }

    companion object {
        /**
         * Model value meaning "no filter": loadData skips the model condition when it receives it.
         */
        const val DEFAULT_MODEL = 0x00        //默认模式

        /**
         * Scope codes compared against statisType in loadData and updateViews and passed to the
         * date selector.
         */
        private const val STATIS_WEEK = 1
        private const val STATIS_MONTH = 2
        private const val STATIS_YEAR = 3
    }
}
