/*
 * Turns one night of sleep records from an RxJava stream into stored data. Each record gives the
 * time a sleep mode began. The time to the next record becomes a segment saved through
 * HealthDataStore.saveSubSleep, and it is also added to the sober, light or deep totals. After the
 * loop, a summary SleepBean for the night's date is saved for the current device's address, but
 * only when none exists yet, and then an update event is posted.
 */
package app.ble2

import app.ble.ConstantsHolder
import app.bus.event.MessageEvent
import app.util.AppLogger
import app.util.DateUtils
import com.tellatra.baoswatch.bean.SleepBean
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.save
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.Date

class SleepHistoryObserver : Observer<Array<Any?>> {
    override fun onSubscribe(d: Disposable) {
        AppLogger.log("睡眠同步开始")
    }

    override fun onNext(anys: Array<Any?>) {
        AppLogger.log("睡眠数据解析 " + anys)
        val year = (anys[0] as Int)
        val month = (anys[1] as Int)
        val day = (anys[2] as Int)
        var dateStr =
            DateUtils.normalizeDate("" + year + "-" + month + "-" + day)
        var date = Date()
        val sleepHistoryData = anys[3] as List<HashMap<String, Any>>
        var lastMinute = 0
        var lightTime = 0
        var deepTime = 0
        var soberTime = 0
        var oldsleepMode = 0
        for ((index, hashMap) in sleepHistoryData.withIndex()) {

            AppLogger.log("睡眠原始数据   " + hashMap)
            var sleepMode = (hashMap.get("sleepMode") as Int)
            val hour = (hashMap.get("sleepHour") as Int)
            val minute = (hashMap.get("sleepMinute") as Int)
            var thisTotalMinute = hour * 60 + minute
            var thisDate = app.codec.DateUtils.parseDate(
                dateStr + " " + hour + ":" + minute,
                "yyyy-MM-dd HH:mm"
            )
            // Times are counted in minutes of day, and going back in time means midnight was
            // crossed. For example, 23:30 gives 1410; a following 00:15 gives 15, which becomes
            // 1455. Because lastMinute keeps 1455, later records after midnight also get the extra
            // 1440.
            if (thisTotalMinute < lastMinute) {
                thisTotalMinute += 24 * 60
            }
            // A record after midnight belongs to the next calendar day of the night's date.
            if (thisTotalMinute >= 24 * 60) {
                thisDate = DateUtils.tomorrow(thisDate)
            }
            // The first record has no previous segment, so a single-record list saves no segments
            // at all. An empty list leaves all totals at 0.
            if (index != 0) {
                // Mode 3 is counted and saved as light sleep (1); modes other than 0 to 3 are
                // still saved but add to no total.
                if (oldsleepMode == 3) oldsleepMode = 1
                when (oldsleepMode) {
                    0 -> soberTime += (thisTotalMinute - lastMinute)
                    1 -> lightTime += (thisTotalMinute - lastMinute)
                    2 -> deepTime += (thisTotalMinute - lastMinute)
                }

                var subTime = thisTotalMinute - lastMinute
                // A gap longer than 20 hours is folded back: a difference of 1300 minutes is saved
                // as 1440 - 1300 = 140. The totals above use the unfolded difference.
                if (subTime > 20 * 60) {
                    subTime = 24 * 60 - subTime
                }


                // the previous segment is saved under the previous record's time
                AppLogger.log("睡眠解析数据  sleepMode ${oldsleepMode} " + " date " + DateUtils.formatDateTime(date) + "  subTime  " + subTime + " ")
                HealthDataStore.Companion.saveSubSleep(date, oldsleepMode, subTime)
                // The last record only marks where the final segment begins, so it is saved with a
                // length of 0 under its own time and mode.
                if (index == sleepHistoryData.size -1 ){
                    AppLogger.log("睡眠解析数据  sleepMode ${sleepMode} " + " date " + DateUtils.formatDateTime(thisDate) + "  subTime  " + 0 + " ")
                    HealthDataStore.Companion.saveSubSleep(thisDate, sleepMode, 0)
                }
            }
            lastMinute = thisTotalMinute
            oldsleepMode = sleepMode
            date = thisDate

        }
        AppLogger.log("睡眠总解析数据  lightTime $lightTime " + " deepTime " + deepTime + "  soberTime  " + soberTime + " ")

        // The summary is keyed to the night's date at midnight, not to the date of any record
        // after midnight.
        date = app.codec.DateUtils.parseDate(dateStr, "yyyy-MM-dd")
        val mac = DeviceDataManager.instance.deviceInfo.bleAddress
        if (!mac.isEmpty()) {
            val soberTimeTemp = soberTime
            val lightTimeTemp = lightTime
            val deepTimeTemp = deepTime
            val year = DateUtils.getYear(date)
            val month = DateUtils.getMonth(date)
            val dayOfMonth = DateUtils.getDayOfMonth(date)
            val week = DateUtils.getWeekOfYear(date)

            val result = SleepBean().query { equalTo("macAddress", mac).equalTo("subsection", false).equalTo("year", year).equalTo("month", month).equalTo("day", dayOfMonth) }
            // An existing summary for the same address and day is left as it is, so syncing the
            // same night twice does not update its totals or post the event.
            if (result.isEmpty()) {
                val sleepBean = SleepBean(
                    mac, date, false, year, month, week, dayOfMonth, 0, 0, 0,
                    lightTimeTemp, deepTimeTemp, soberTimeTemp, 0
                )



                sleepBean.save()

                EventBus.getDefault().post(MessageEvent("UPDATE_TYPE_SLEEP"))
            }
        }
    }

    override fun onError(e: Throwable) {
        AppLogger.error("睡眠同步错误  $e")
    }

    override fun onComplete() {
        AppLogger.log("睡眠数据同步完成")
    }
}
