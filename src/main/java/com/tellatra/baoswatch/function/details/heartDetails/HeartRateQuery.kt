package com.tellatra.baoswatch.function.details.heartDetails

import app.helpers.CommonHelpers
import app.util.DateUtils
import app.codec.DateUtils as CodecDateUtils
import com.tellatra.baoswatch.bean.HeartRateBean
import io.realm.RealmQuery
import java.util.Date

class HeartRateQuery(
    private val macAddress: String,
    private val date: Date,
    private val fragment: HeartDetailFragment
) : (RealmQuery<HeartRateBean>) -> Unit {
    /**
     * Always filters by device address, year and month; only day and week add a day or week
     * filter, while month mode keeps every record of the month.
     */
    override fun invoke(query: RealmQuery<HeartRateBean>) {
        query.g("macAddress", macAddress)
        CommonHelpers.equalToYear(date, query, "year")
        CommonHelpers.equalToMonth(date, query, "month")
        when (fragment.timeType) {
            HeartDetailFragment.TYPE_DAY -> {
                query.e(
                    "day",
                    CodecDateUtils.getDay(date)
                )
                // Day and week results are limited to records flagged as history.
                query.c("isHistory", true)
            }
            1 -> {
                query.e("week", DateUtils.getWeekOfYear(date))
                query.c("isHistory", true)
            }
            // TYPE_MONTH 没有月数据
        }
    }
}
