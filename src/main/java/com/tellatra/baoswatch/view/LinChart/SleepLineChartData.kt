package com.tellatra.baoswatch.view.LinChart

/**
 * Data of one sleep line chart: the segments in order, the total sleep in minutes and the time
 * sleep started ("yyyy-MM-dd HH:mm:ss"). A chart without segments or start time draws nothing.
 */
data class SleepLineChartData(
    var dataList: List<SleepData>?,
    var sleepTime: Float,
    var sleepLatency: String?
)
