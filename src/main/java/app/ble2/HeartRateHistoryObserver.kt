/*
 * Receives parsed history heart-rate records from an RxJava stream and stores them through
 * HealthDataStore. Only onNext does work; the other callbacks just log.
 */
package app.ble2

import app.util.AppLogger
import app.util.DateUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class HeartRateHistoryObserver : Observer<Array<Any?>> {
    override fun onSubscribe(d: Disposable) {
        AppLogger.log("历史心率同步开始")
    }

    override fun onNext(anys: Array<Any?>) {
            AppLogger.log("历史心率数据解析 " + anys)
            // Element 0 must be a list of maps with Int values under year, month, day, hour,
            // minute, second and heart; a missing key or other type throws.
            val heartHistoryData = anys[0] as List<HashMap<String, Any>>
        for (hashMap in heartHistoryData) {
            val year = (hashMap.get("year") as Int)
            val month = (hashMap.get("month") as Int)
            val day = (hashMap.get("day") as Int)
            val hour = (hashMap.get("hour") as Int)
            val minute = (hashMap.get("minute") as Int)
            val second = (hashMap.get("second") as Int)
            val heartValue = (hashMap.get("heart") as Int)
            var dateStr =
                DateUtils.normalizeDate("" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second)
            // Records with a heart value of 0 are skipped and never stored; the date is still
            // built for them.
            if (heartValue != 0) {
                val saveDate = app.codec.DateUtils.parseDate(dateStr, "yyyy-MM-dd HH:mm:ss")
                HealthDataStore.Companion.saveHistoryHeartRate(heartValue, saveDate)
            }

        }

    }

    override fun onError(e: Throwable) {
        AppLogger.error("历史心率同步错误  $e")
    }

    override fun onComplete() {
        AppLogger.log("历史心率数据同步完成")
    }
}
