/*
 * Narrows a Realm HeartRateBean query to rows whose macAddress equals the current deviceInfo
 * bleAddress and whose date lies between the given start and end dates.
 */
package com.tellatra.baoswatch.function.main.today.mvp

import app.ble2.DeviceDataManager
import com.tellatra.baoswatch.bean.HeartRateBean
import io.realm.RealmQuery
import java.util.Date

internal class DateRangeQuery(private val startDate: Date, private val endDate: Date) :
    Function1<RealmQuery<HeartRateBean>, Unit> {
    override fun invoke(query: RealmQuery<HeartRateBean>) {
        query.equalTo("macAddress", DeviceDataManager.instance.deviceInfo.bleAddress)
        query.between("date", startDate, endDate)
    }
}
