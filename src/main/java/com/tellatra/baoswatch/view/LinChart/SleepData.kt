package com.tellatra.baoswatch.view.LinChart

/** One sleep segment of the sleep line chart: its sleep type (mode) and its length in minutes. */
data class SleepData(
    var sleepType: Int,
    var sleepTypeTime: Int
)
