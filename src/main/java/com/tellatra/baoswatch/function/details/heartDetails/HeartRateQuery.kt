package com.tellatra.baoswatch.function.details.heartDetails

import app.helpers.CommonHelpers
import app.util.DateUtils
import app.util.DateUtils as CodecDateUtils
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
        query.equalTo("macAddress", macAddress)
        // The week is matched by date range below, so it may span two months.
        if (fragment.timeType != 1) {
            CommonHelpers.filterByDateInstant(date, query, "year")
            CommonHelpers.filterByDateEnd(date, query, "month")
        }
        when (fragment.timeType) {
            HeartDetailFragment.TYPE_DAY -> {
                query.equalTo(
                    "day",
                    CodecDateUtils.getDayOfMonth(date)
                )
                // Day and week results are limited to records flagged as history.
                query.equalTo("isHistory", true)
            }
            1 -> {
                // The seven days the week chart shows: Monday to Sunday after getWeekStart.
                query.between("date", DateUtils.tomorrow(DateUtils.getWeekStart(date)), DateUtils.tomorrow(DateUtils.getWeekEnd(date)))
                query.equalTo("isHistory", true)
            }
            // TYPE_MONTH 没有月数据
        }
    }
}
