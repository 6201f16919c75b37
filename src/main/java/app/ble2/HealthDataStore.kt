package app.ble2

import app.util.AppLogger
import app.fitness.GoogleFitHistory
import com.tellatra.baoswatch.bean.BOBean
import com.tellatra.baoswatch.bean.BPBean
import com.tellatra.baoswatch.bean.GpsBean
import com.tellatra.baoswatch.bean.HeartRateBean
import com.tellatra.baoswatch.bean.RemindBean
import com.tellatra.baoswatch.bean.SleepBean
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.bean.TempBean
import com.tellatra.baoswatch.bean.LocalWeatherBean
import app.ble.WeatherKeywords
import app.util.DateUtils
import app.util.WeatherResultListener
import app.weather.geo.GeoBean
import weather.model.WeatherData
import app.bus.event.MessageEvent
import app.util.PreferenceStore
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date

/**
 * Realm store for what the watches report: steps, sleep, heart rate, blood oxygen, temperature,
 * sport sessions and the reminder settings read back from the watch. Every row is tied to the
 * address of the current device.
 */
class HealthDataStore {
    companion object {

        /**
         * Read anew on each access, so rows go to whichever device is current when the call runs.
         */
        private val mac: String get() = DeviceDataManager.instance.deviceInfo.bleAddress

        /**
         * A fresh Calendar in the default zone and locale. WEEK_OF_YEAR follows the locale's first
         * day of the week.
         */
        private fun calendar(date: Date): Calendar = Calendar.getInstance().apply { time = date }

        /** Today's running step total: the row for today is replaced. */
        fun saveStepData(date: Date, step: Int, distance: Float, calorie: Float) {
            // Calendar.MONTH counts from 0, so every row stores month + 1: March is stored as 3.
            val c = calendar(date)
            val address = mac
            // Delete then save keeps one non-history row per device and day. A later total
            // replaces an earlier one rather than adding to it.
            StepBean().delete {
                equalTo("macAddress", address).equalTo("isHistory", false)
                    .equalTo("year", c.get(Calendar.YEAR)).equalTo("month", c.get(Calendar.MONTH) + 1)
                    .equalTo("day", c.get(Calendar.DAY_OF_MONTH))
            }
            // The hour is that of the given date, e.g. 14 for a total sent at 14:20.
            StepBean(address, step, distance, calorie, false, date, c.get(Calendar.WEEK_OF_YEAR),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY)).save()
            EventBus.getDefault().post(MessageEvent("UPDATE_TYPE_STEP", date))
        }

        /** The summed hourly history of a past day becomes that day's total. */
        fun saveHistory(date: Date, step: Int, distance: Float, calorie: Float) {
            // Stored as that day's non-history row, so it replaces any live total saved for the
            // same date.
            saveStepData(date, step, distance, calorie)
        }

        fun saveHeartRate(heartRate: Int) {
            // A live reading is never checked for duplicates; only history readings are.
            saveHeart(heartRate, Date(), false)
            EventBus.getDefault().post(MessageEvent("UPDATE_TYPE_HR", heartRate))
        }

        fun saveHistoryHeartRate(heartRate: Int, date: Date) {
            val address = mac
            // Duplicates match on the exact timestamp. The same reading sent twice is stored once,
            // and a reading one second apart is new.
            val exists = HeartRateBean().query {
                equalTo("macAddress", address).equalTo("isHistory", true).equalTo("date", date)
            }
            if (exists.isEmpty()) {
                saveHeart(heartRate, date, true)
                // a new reading goes to Google Fit too (sent only while it is switched on), as new step hours do
                GoogleFitHistory.Companion().getInstance().saveData(2, heartRate.toFloat(), date)
            }
        }

        private fun saveHeart(heartRate: Int, date: Date, history: Boolean) {
            val c = calendar(date)
            HeartRateBean(mac, heartRate, history, date, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.WEEK_OF_YEAR), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), c.get(Calendar.SECOND)).save()
        }

        fun saveBloodOxygen(bloodOxygen: Int) {
            saveOxygen(bloodOxygen, Date(), false)
            EventBus.getDefault().post(MessageEvent("UPDATE_TYPE_BO", bloodOxygen))
        }

        fun saveHistoryBloodOxygen(bloodOxygen: Int, date: Date) {
            val address = mac
            val exists = BOBean().query {
                equalTo("macAddress", address).equalTo("isHistory", true).equalTo("date", date)
            }
            if (exists.isEmpty()) saveOxygen(bloodOxygen, date, true)
        }

        private fun saveOxygen(bloodOxygen: Int, date: Date, history: Boolean) {
            val c = calendar(date)
            BOBean(mac, bloodOxygen, history, date, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.WEEK_OF_YEAR), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), c.get(Calendar.SECOND)).save()
        }

        /** A blood-pressure reading: [sbp] systolic, [dbp] diastolic (mmHg). */
        fun saveBloodPressure(sbp: Int, dbp: Int, date: Date, history: Boolean) {
            val address = mac
            // Only history readings are checked for a duplicate; a live one is always saved.
            if (history && BPBean().query { equalTo("macAddress", address).equalTo("isHistory", true).equalTo("date", date) }.isNotEmpty()) {
                return
            }
            val c = calendar(date)
            // Kept to the day: unlike the other readings, no hour, minute or second is stored.
            BPBean(address, sbp, dbp, history, date, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.WEEK_OF_YEAR), c.get(Calendar.DAY_OF_MONTH)).save()
            // History readings are saved without notifying the screens.
            if (!history) EventBus.getDefault().post(MessageEvent("UPDATE_TYPE_BP", sbp))
        }

        fun saveTemp(temp: Float) {
            saveTemperature(temp, Date(), false)
            EventBus.getDefault().post(MessageEvent("UPDATE_TYPE_TEMP", temp))
        }

        fun saveHistoryTemp(temp: Float, date: Date) {
            val address = mac
            val exists = TempBean().query {
                equalTo("macAddress", address).equalTo("isHistory", true).equalTo("date", date)
            }
            if (exists.isEmpty()) saveTemperature(temp, date, true)
        }

        private fun saveTemperature(temp: Float, date: Date, history: Boolean) {
            val c = calendar(date)
            TempBean(mac, temp, history, date, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.WEEK_OF_YEAR), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), c.get(Calendar.SECOND)).save()
        }

        /** One piece of a night: [subTime] minutes in [sleepMode] starting at [date]. */
        fun saveSubSleep(date: Date, sleepMode: Int, subTime: Int) {
            val c = calendar(date)
            val address = mac
            // A piece already stored at the same start time is skipped, so a night sent again
            // keeps its first copy.
            val exists = SleepBean().query {
                equalTo("macAddress", address).equalTo("subsection", true).equalTo("date", date)
            }
            if (exists.isNotEmpty()) return
            // Pieces carry subsection = true, and getSleepRecord reads only subsection = false
            // rows, so the two never mix.
            SleepBean(address, date, true, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.WEEK_OF_YEAR),
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), sleepMode,
                0, 0, 0, subTime).save()
        }

        /**
         * The pieces of the night that starts on the evening of [date] (noon of [date] to noon of
         * the next day), in time order: the night whose day total getSleepRecord([date]) holds,
         * as the watch dates a night by its first piece. The screens pass yesterday for today.
         */
        fun getSleepList(date: Date): List<SleepBean> {
            // Example: for a date on the 4th, the window runs from the 4th at 12:00:00.000 to the
            // 5th at 12:00:00.000.
            val start = calendar(date).apply {
                set(Calendar.HOUR_OF_DAY, 12); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }
            val end = (start.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }
            val address = mac
            // The query sets no sort, so the pieces are sorted by start time afterwards.
            return SleepBean().query {
                equalTo("macAddress", address).equalTo("subsection", true).between("date", start.time, end.time)
            }.sortedBy { it.date }
        }

        /** The day total (light, deep and awake minutes) stored for [date], or null. */
        fun getSleepRecord(date: Date): SleepBean? {
            val c = calendar(date)
            val address = mac
            // Matched on the calendar day fields, not the timestamp, so any time on [date] finds
            // the same row. The first match is returned.
            return SleepBean().queryFirst {
                equalTo("macAddress", address).equalTo("subsection", false).equalTo("year", c.get(Calendar.YEAR))
                    .equalTo("month", c.get(Calendar.MONTH) + 1).equalTo("day", c.get(Calendar.DAY_OF_MONTH))
            }
        }

        /**
         * One sport session. Distance in km, calories in kcal, [duration] in seconds. A GPS list
         * holds either maps (lon, lat, height, distance, pace, timestamp) or
         * "year|month|day|hour|minute|second|height|lon|lat" strings.
         */
        fun saveSportData(
            date: Date, type: Int, duration: Long, step: Int, distance: Float, calories: Float,
            maxHeart: Int, minHeart: Int, avgHeart: Int,
            maxCadence: Int?, minCadence: Int?, avgCadence: Int?,
            maxPace: Int?, minPace: Int?, avgPace: Int?,
            hearRateList: String?, paceList: String?, cadenceList: String?,
            sportGPSlist: List<*>?, deviceType: Int,
            altitudeList: String?, speedList: String?, location: String?, startTime: Long?
        ) {
            val address = mac
            // A session is identified by device, date and type. One sent again is logged and
            // dropped.
            val exists = SportBean().query { equalTo("macAddress", address).equalTo("date", date).equalTo("model", type) }
            if (exists.isNotEmpty()) {
                AppLogger.log("运动记录已存在  $date $type")
                return
            }
            val c = calendar(date)
            val bean = SportBean()
            // The id is set before saving because the GPS points below are tied to it.
            bean.id = bean.IncrementaID()
            bean.macAddress = address
            bean.date = date
            bean.model = type
            // With no start time given, the date's epoch milliseconds are used.
            bean.time = startTime ?: date.time
            bean.sportTime = duration
            bean.step = step
            bean.distance = distance
            bean.calories = calories
            bean.location = location ?: ""
            bean.maxHeart = maxHeart
            bean.minHeart = minHeart
            bean.avgHeart = avgHeart
            bean.maxFrequency = maxCadence
            bean.minFrequency = minCadence
            bean.avgFrequency = avgCadence
            bean.maxPace = maxPace
            bean.minPace = minPace
            bean.avgPace = avgPace
            bean.heartArray = hearRateList ?: ""
            bean.paceArray = paceList ?: ""
            bean.frequencyArray = cadenceList ?: ""
            bean.altitudeArray = altitudeList ?: ""
            bean.speedArray = speedList ?: ""
            bean.year = c.get(Calendar.YEAR)
            bean.month = c.get(Calendar.MONTH) + 1
            bean.day = c.get(Calendar.DAY_OF_MONTH)
            bean.week = c.get(Calendar.WEEK_OF_YEAR)
            bean.deviceType = deviceType
            bean.save()
            // A point in neither form is skipped, but the index still counts it, so the fallback
            // timestamps of later points keep their spacing.
            sportGPSlist?.forEachIndexed { i, point -> gpsPoint(bean.id, date, i, point)?.save() }
            EventBus.getDefault().post(MessageEvent("UPDATE_TYPE_SPORT", date))
        }

        /**
         * A map's timestamp is in seconds: 60 gives 60 000 ms. Without one, point i is placed i
         * seconds after the session date, e.g. index 2 at +2000 ms.
         */
        private fun gpsPoint(sportId: Int, sportDate: Date, index: Int, point: Any?): GpsBean? = when (point) {
            is Map<*, *> -> GpsBean(sportId,
                (point["timestamp"] as? Number)?.let { Date(it.toLong() * 1000) } ?: Date(sportDate.time + index * 1000L),
                (point["lon"] as? Number)?.toDouble(), (point["lat"] as? Number)?.toDouble(),
                (point["height"] as? Number)?.toInt(), (point["distance"] as? Number)?.toInt(),
                (point["pace"] as? Number)?.toInt())
            is String -> {
                // Month is 1-based here and lowered by one for Calendar. Height sits at index 6,
                // before lon at 7 and lat at 8.
                val f = point.split("|")
                // Fewer than 9 fields drops the point and extra fields are ignored. A field that
                // is not a number throws NumberFormatException.
                if (f.size < 9) null else {
                    // set() leaves the millisecond field of the current time in place.
                    val c = Calendar.getInstance()
                    c.set(f[0].toInt(), f[1].toInt() - 1, f[2].toInt(), f[3].toInt(), f[4].toInt(), f[5].toInt())
                    // The string form has no distance or pace, so both stay null.
                    GpsBean(sportId, c.time, f[7].toDouble(), f[8].toDouble(), f[6].toInt(), null, null)
                }
            }
            else -> null
        }

        // Reminder settings read back from the watch. Each type keeps one row per device, with
        // remind = true; the types are those of the reminder screen: 0 sedentary, 1 heart rate,
        // 2 drinking, 3 do-not-disturb, 6 temperature.

        fun saveSedentaryRemind(map: Map<String, Any?>) =
            saveRemind(0, map["enable"], map["start"], 0, map["end"], 0, map["repeat"], map["time"], map["threshold"])

        /**
         * Sedentary (type 0) takes whole hours with minutes fixed at 0; this one reads start and
         * end minutes too.
         */
        fun saveHeartRemind(map: Map<String, Any?>) =
            saveRemind(1, map["enable"], map["startHour"], map["startMin"], map["endHour"], map["endMin"], null, map["interval"], null)

        fun saveDrinkWaterRemind(map: Map<String, Any?>) =
            saveRemind(2, map["enable"], map["startHour"], map["startMin"], map["endHour"], map["endMin"], map["repeat"], map["interval"], null)

        fun saveDisturbRemind(map: Map<String, Any?>) =
            saveRemind(3, map["enable"], map["startHour"], map["startMin"], map["endHour"], map["endMin"], null, null, null)

        fun saveTempRemind(map: Map<String, Any?>) =
            saveRemind(6, map["enable"], map["startHour"], map["startMin"], map["endHour"], map["endMin"], null, map["interval"], null)

        private fun saveRemind(type: Int, enable: Any?, startHour: Any?, startMinute: Any?, endHour: Any?,
                               endMinute: Any?, repeat: Any?, interval: Any?, threshold: Any?) {
            val address = mac
            // Delete then save keeps one row per device and type; only remind = true rows are
            // replaced.
            RemindBean().delete { equalTo("bleMac", address).equalTo("remind", true).equalTo("type", type) }
            // Only a Boolean true enables, so a missing value or 1 reads as off. Non-numbers
            // become null, and repeat keeps its string form.
            RemindBean(address, true, type, enable == true, (startHour as? Number)?.toInt(), (startMinute as? Number)?.toInt(),
                (endHour as? Number)?.toInt(), (endMinute as? Number)?.toInt(), repeat?.toString(),
                (interval as? Number)?.toInt(), (threshold as? Number)?.toInt()).save()
            EventBus.getDefault().post(MessageEvent("UPDATE_TYPE_REMIND"))
        }

        /**
         * Today's weather at the phone's position (the current-weather row sent to the watch): the
         * first forecast day of the located place, with the temperature of the last "now" request
         * (WeatherResultListener). The place's earlier row of today is replaced.
         */
        fun saveWeather(day: WeatherData.Day, location: GeoBean.LocationBean, longitude: String?, latitude: String?) {
            weatherRow(day, location, longitude, latitude, WeatherResultListener.currentTemp).save()
        }

        /**
         * The weather of a searched place for the weather screen: its first forecast day, stored
         * as today's row of that place (the screen's cache and recent list). The current
         * temperature is not part of a forecast, so a stored one is kept, else it is 99 (unknown).
         */
        fun buildWeatherList(day: WeatherData.Day, location: GeoBean.LocationBean, longitude: String?, latitude: String?): List<LocalWeatherBean> {
            val today = DateUtils.formatToday()
            // Read before weatherRow deletes the city's row for today; otherwise the stored
            // temperature would be gone.
            val stored = LocalWeatherBean().queryFirst {
                equalTo("date", today).equalTo("isfuture", false).equalTo("cityName", location.name)
            }
            val bean = weatherRow(day, location, longitude, latitude, stored?.currTemp ?: 99.0)
            bean.save()
            return listOf(bean)
        }

        private fun weatherRow(day: WeatherData.Day, location: GeoBean.LocationBean, longitude: String?, latitude: String?,
                               currTemp: Double): LocalWeatherBean {
            val today = DateUtils.formatToday()
            // A null name is stored as empty, so nameless places share one row per day.
            val name = location.name ?: ""
            // One non-future row per city and day: the old one is deleted before the new one is
            // built.
            LocalWeatherBean().delete { equalTo("date", today).equalTo("isfuture", false).equalTo("cityName", name) }
            val bean = LocalWeatherBean()
            bean.id = bean.IncrementaID()
            bean.cityName = name
            bean.countryName = location.country ?: ""
            // Missing or unparseable coordinates, highs and lows all become 0.0.
            bean.longitude = longitude?.toDoubleOrNull() ?: 0.0
            bean.latitude = latitude?.toDoubleOrNull() ?: 0.0
            bean.currTemp = currTemp
            bean.maxTemp = day.high.toDoubleOrNull() ?: 0.0
            bean.minTemp = day.low.toDoubleOrNull() ?: 0.0
            bean.weatherName = day.text
            bean.weatherDescribe = ""
            bean.weatherCode = WeatherKeywords.weatherTypeWithPrecip(day.text)
            bean.isfuture = false
            bean.date = today
            return bean
        }

        /** Raise-to-wake / wrist-turn settings: {hand, raise, wrist}. */
        fun writeGesture(map: Map<String, Any?>) {
            (map["wrist"] as? Boolean)?.let { PreferenceStore.instance.write("IS_WRIST", it) }
            (map["raise"] as? Boolean)?.let { PreferenceStore.instance.write("IS_RAISE", it) }
        }
    }
}
