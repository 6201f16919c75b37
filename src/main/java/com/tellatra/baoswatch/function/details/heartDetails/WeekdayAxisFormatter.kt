/*
 * Labels week bar slots with day names from string resources: the truncated x 0 to 5 picks the
 * monday, tuesday, wednesday, thursday, fri and sta strings, and any other value, slot 6 included,
 * falls back to R.string.weekday. mLabel keeps only the last label returned.
 */
package com.tellatra.baoswatch.function.details.heartDetails

import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import app.helpers.CommonHelpers
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class WeekdayAxisFormatter : ValueFormatter() {


    private var mLabel: String? = null

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val id: Int = when (value.toInt()) {
            0 -> R.string.monday
            1 -> R.string.tuesday
            2 -> R.string.wednesday
            3 -> R.string.thursday
            4 -> R.string.fri
            5 -> R.string.sta
            else -> R.string.weekday
        }
        mLabel = CommonHelpers.getStringResourceChecked(
            AppApplciation.Companion,
            id,
            "getContext().resources.getString(id)"
        )
        return mLabel!!
    }
}
