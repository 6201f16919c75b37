/*
 * Keeps weather data for the connected device current. syncWeather decides, from elapsed time,
 * movement and whether bean is null, either to request fresh weather or to reuse stored rows. In
 * the reuse path it may also refresh the forecast. Forecast refresh runs queryCityId, which
 * resolves a city id from coordinates, then getFutureById, which downloads that city's forecast,
 * replaces the stored future rows in Realm and calls sendWeather. sendWeather reads today's row
 * and the next seven days of future rows and hands them to ConnectionStateManager. The HTTP steps
 * run through OkHttp callbacks, so Realm writes and sends from them happen on OkHttp worker
 * threads.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import app.ble.WeatherKeywords
import app.ble2.ConnectionStateManager
import app.ble2.DeviceDataManager
import app.locale.AppContext
import app.weather.model.Language
import app.weather.request.WeatherApi
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.bean.LocalWeatherBean
import com.tellatra.baoswatch.bean.WeatherForecastEntiy
import com.google.gson.Gson
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.getRealmInstance
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.save
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * The class holds only companion functions and no state. Shared state lives in PreferenceStore
 * keys and the Realm LocalWeatherBean table.
 */
class WeatherSync {
    companion object {
        /**
         * Starts an asynchronous forecast download for the city id and returns at once. bean
         * passes through unchanged to sendWeather. A null id returns before anything is written.
         */
        fun getFutureById(id: Int?, bean: LocalWeatherBean?){
            AppLogger.log("getFutureById $id")
            if (null == id){
                return
            }
            val lastCityId = id!!
            // This is stored before the request, so sendWeather filters future rows by this city
            // even if the download later fails.
            PreferenceStore.instance.write("LAST_CITY_ID", lastCityId)
            var url = ServiceUrls.wmoForecastUrl
            // The configured URL carries a placeholder: for id 123 the segment xxx_en becomes
            // 123_en. A URL without the placeholder is requested unchanged.
            if(url.contains("xxx_en")){
                url = url.replace("xxx_en", lastCityId.toString()+"_en")
            }
            val client = OkHttpClient()
            val request: Request = Request.Builder()
                .url(url)
                .get()
                .build()
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    AppLogger.log("请求失败")
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    // A status outside 200 to 299 closes the response and leaves stored rows and
                    // the forecast sync time untouched.
                    if (!response.isSuccessful) {
                        AppLogger.log("请求失败 " + response.code())
                        response.close()
                        return
                    }
                    val body = response.body()
                    if (body == null) {
                        return
                    }
                    val result = body.string()
                    AppLogger.log("onResponse " + result+" ")
                    // An empty body still triggers a send from whatever is already stored.
                    if(result.isNullOrEmpty()){
                        sendWeather(bean)
                    }else{
                        val weatherForecastEntiy: WeatherForecastEntiy? =
                            Gson().fromJson(result, WeatherForecastEntiy::class.java)
                        AppLogger.log("saveForecastEntiy ")
                        val list : MutableList<LocalWeatherBean> = mutableListOf()
                        // Every field is read null-safely. A missing city skips both the day loop
                        // and the FUTURE_WEATHER_SYNC_TIME update.
                        val city = weatherForecastEntiy?.city
                        val cityId = city?.cityId
                        val cityName = city?.cityName
                        val country = city?.member?.memName
                        val cityLatitude = city?.cityLatitude
                        val cityLongitude = city?.cityLongitude
                        val forecastDay = city?.forecast?.forecastDay
                        forecastDay?.let {
                            for (forecastDayEntity in it){
                                var describe = "未来数据为空"
                                // Days without a date are only logged and are not stored.
                                if(!forecastDayEntity.forecastDate.isNullOrEmpty()) {
                                    val weather = forecastDayEntity.weather
                                    val maxTemp = forecastDayEntity.maxTemp
                                    val minTemp = forecastDayEntity.minTemp
                                    val localWeatherEntiy = LocalWeatherBean()
                                    // Once any dated day exists, the response must carry a city
                                    // id; a missing one throws inside the callback.
                                    val cityIds = cityId!!
                                    // Look up the stored entry for this forecast day to keep its current temperature
                                    val realm = localWeatherEntiy.getRealmInstance()
                                    val item = localWeatherEntiy
                                    var item_bean: LocalWeatherBean? = null
                                    realm.use { r ->
                                        item_bean = r.where(item::class.java).let {
                                            ForecastDayQuery(forecastDayEntity).invoke(it)
                                            val results = it.findAll()
                                            // copyFromRealm yields a detached copy, so currTemp
                                            // can still be read after use closes the Realm. When
                                            // several rows match, the last one wins.
                                            if(results.isNotEmpty()) r.copyFromRealm(results.last()) else null
                                        }
                                    }
                                    val item1 = item_bean
                                    // Old rows are removed before the new one is saved, so each
                                    // run replaces that day's entry rather than adding a
                                    // duplicate.
                                    LocalWeatherBean().delete { FutureForecastDeleter(forecastDayEntity, cityIds).invoke(this) }
                                    val localWeatherEntiy1 = LocalWeatherBean()
                                    localWeatherEntiy1.id = localWeatherEntiy1.IncrementaID()
                                    // The forecast has no current temperature, so the previous
                                    // stored value is kept, or 0.0 when no earlier row existed.
                                    localWeatherEntiy1.currTemp = item1?.currTemp ?: 0.0
                                    // An empty temperature string leaves the field at its default;
                                    // a non-numeric one throws NumberFormatException.
                                    maxTemp?.let { m ->
                                        if(m.length>0)localWeatherEntiy1.maxTemp = (m.toDouble())
                                    }
                                    minTemp?.let { m ->
                                        if(m.length>0)localWeatherEntiy1.minTemp = (m.toDouble())
                                    }
                                    cityName?.let { c ->
                                        localWeatherEntiy1.cityName = (c)
                                    }
                                    country?.let { c ->
                                        localWeatherEntiy1.countryName = (c)
                                    }
                                    localWeatherEntiy1.cityId = (cityId)
                                    cityLatitude?.let { c ->
                                        if(c.length>0)localWeatherEntiy1.latitude = (c.toDouble())
                                    }
                                    cityLongitude?.let { c ->
                                        if(c.length>0)localWeatherEntiy1.longitude = (c.toDouble())
                                    }
                                    localWeatherEntiy1.isfuture = (true)
                                    localWeatherEntiy1.date = (forecastDayEntity.forecastDate!!)
                                    // Weather text is required here. The code sent to the device
                                    // comes from WeatherKeywords, while weatherName keeps the raw
                                    // text.
                                    val weatherWithPrecip = WeatherKeywords.weatherTypeWithPrecip(forecastDayEntity.weather!!)

                                    localWeatherEntiy1.weatherCode = (weatherWithPrecip)
                                    weather?.let { w ->
                                        localWeatherEntiy1.weatherName = (w)
                                    }
                                    localWeatherEntiy1.weatherDescribe = ("")
                                    localWeatherEntiy1.save()
                                    list.add(localWeatherEntiy1)
                                    describe = "saveForecastEntiy   $localWeatherEntiy1"
                                }
                                AppLogger.log(describe)
                            }
                            // The send follows only when at least one day was saved in this
                            // response.
                            if(list.isNotEmpty()){
                                AppLogger.log("发送天气数据")
                                sendWeather(bean)
                            }
                        }
                        // The forecast sync time is recorded whenever a city was parsed, even if
                        // no day was stored. syncWeather compares against this value.
                        if (city != null) {
                            val currentTimeSeconds = DateUtils.currentTimeSeconds()
                            PreferenceStore.instance.write("FUTURE_WEATHER_SYNC_TIME", currentTimeSeconds)
                        }
                    }
                }

            })
        }

        /**
         * Sends nothing unless a non-future row dated today exists, even when bean is given. A
         * non-null bean replaces that row as the current conditions.
         */
        fun sendWeather(bean: LocalWeatherBean?){
            AppLogger.log("sendWeather "+ bean+" ")
            var formatToday = DateUtils.formatToday()
            val localList : List<LocalWeatherBean> = LocalWeatherBean().query { equalTo("date", formatToday)
                equalTo("isfuture", false)}
            val lastCityId = PreferenceStore.instance.getInt("LAST_CITY_ID", 0)
            // Only forecasts for the city saved by getFutureById are used. With no saved id, the
            // default 0 is matched.
            val futureList : List<LocalWeatherBean> = LocalWeatherBean().query {
                equalTo("isfuture", true)
                equalTo("cityId", lastCityId)}
            val list : MutableList<LocalWeatherBean?> = mutableListOf()
            var days = 0
            // Builds exactly seven slots. dayCount runs from 1 to 7, and the check after the
            // seventh pass fails, so the list covers today+1 to today+7. Any day lacking a stored
            // row gets null, keeping positions aligned with days.
            do {
                val dayCount = days + 1
                val formatSource = DateUtils.parseDate(formatToday, "yyyy-MM-dd")
                val tomorrow = DateUtils.tomorrow(formatSource)
                // formatToday is advanced in place, so each pass steps one day beyond the previous
                // date.
                formatToday = DateUtils.formatWithPattern(tomorrow, "yyyy-MM-dd")
                val tomorrowBean: LocalWeatherBean? = futureList.firstOrNull { it.date == formatToday }
                list.add(tomorrowBean)
                days = dayCount
            } while (dayCount <= 6)

            if (!localList.isEmpty()) {
                val currentBean = bean ?: localList.first()
                val cityName = currentBean.cityName
                val currTemp = currentBean.currTemp
                val minTemp = currentBean.minTemp
                val maxTemp = currentBean.maxTemp
                val weatherCode = currentBean.weatherCode
                AppLogger.log("输出天气信息"+cityName+"+"+currTemp+"+"+weatherCode)
                ConnectionStateManager.getInstance().sendWeather(cityName, currTemp, maxTemp, minTemp, weatherCode, list)
            }
        }

        /**
         * Chooses between a full refresh and reusing stored data. inLat and inLon are the caller's
         * coordinates, and a null bean always forces a refresh.
         */
        fun syncWeather(inLat: Double, inLon: Double,bean: LocalWeatherBean?) {
            AppLogger.log("同步天气开始")
            val lastSyncTimeSeconds: Long = PreferenceStore.instance.getLong("WEATHER_SYNC_TIME", 0)
            val context = AppApplciation.getAppContext()
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val providers: List<String> = locationManager.getProviders(true)
            var currLocation :Location? = null
            // Both location permissions must be granted (0 is PERMISSION_GRANTED). Otherwise no
            // device fix is used and the distance test is skipped.
            if(ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0
                && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                for (provider in providers) {
                    val location = locationManager.getLastKnownLocation(provider)
                    if (location != null) {
                        // Keeps the fix with the smallest accuracy radius across all enabled
                        // providers.
                        if (currLocation == null || location.accuracy < currLocation.accuracy) {
                            currLocation = location
                        }
                    }
                }
            }
            var distance : Float? = null
            // Great-circle distance in meters between the requested point and the last known location
            currLocation?.let { c ->
                val radLat1 = Math.toRadians(inLat)
                val radLat2 = Math.toRadians(c.latitude)
                val radLonDiff = Math.toRadians(inLon) - Math.toRadians(c.longitude)
                // Haversine formula on a sphere of radius 6378.137 km, converted to meters and
                // rounded. Identical points give 0.
                distance = Math.round(Math.asin(Math.sqrt(Math.pow(Math.sin((radLat1 - radLat2) / 2), 2.0) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(radLonDiff / 2), 2.0))) * 2 * 6378.137 * 1000)
                    .toDouble().toFloat()
            }
            var b : Boolean = false
            if(distance!=null){
                val range = "50"
                // A move of more than 50 km counts as stale: 60000 m gives true, 40000 m gives
                // false.
                b = (range.length > 0) && distance!! > (range.toFloat() * 1000)
            }
            val currentTimeSeconds = DateUtils.currentTimeSeconds()
            val u = currentTimeSeconds - lastSyncTimeSeconds
            // Refreshes when more than 6 hours (21600 s) have passed since WEATHER_SYNC_TIME, when
            // the location moved, or when bean is null.
            if(u > 6*3600 || b || bean == null){
                AppLogger.log("本地天气失效 重新请求 " + b)
                var lat = inLat
                var lon = inLon
                // A device fix overrides the passed coordinates and is saved into the user info
                // without notifying.
                currLocation?.let { c ->
                    DeviceDataManager.getInstance().userInfo.let { i ->
                        i.latitude = c.latitude
                        i.longitude = c.longitude
                        lat = c.latitude
                        lon = c.longitude
                        DeviceDataManager.getInstance().saveUserInfoWithNotify(i, false)
                    }
                }
                AppLogger.log("输出")
                val languageCode = "" + AppContext.getLocaleInternal()
                // Only the exact locale string zh_CN_#Hans selects ZH_HANS; every other locale
                // gets EN.
                val zh_hans = if (languageCode == "zh_CN_#Hans") {
                    Language.ZH_HANS
                } else {
                    if (languageCode == "en_US") Language.EN else Language.EN
                }
                // Coordinates are passed longitude first, then latitude.
                WeatherApi.requestWeather(AppApplciation.getAppContext(), "$lon,$lat", zh_hans, WeatherResultListener(lon, lat, null, zh_hans, b, bean))
                Thread(AddressResolver.instance).start()
            } else{
                AppLogger.log("不重新请求天气")
                // In the reuse path, stored data is sent right away. The forecast is then
                // refreshed only if its own sync time is over 6 hours old, using the passed
                // coordinates rather than the device fix.
                sendWeather(bean)

                val value = PreferenceStore.instance.getLong("FUTURE_WEATHER_SYNC_TIME", 0)
                val currentTimeSeconds = DateUtils.currentTimeSeconds()
                if((currentTimeSeconds - value) > 6f * 3600){
                    AppLogger.log("请求未来天气 ")
                    queryCityId(inLat, inLon, bean)
                }
            }
        }

        /**
         * Resolves a city id from coordinates and, on success, chains to getFutureById with the
         * same bean.
         */
        @SuppressLint("CheckResult")
        fun queryCityId(lat: Double, long: Double, bean: LocalWeatherBean?){
            val client = OkHttpClient()
            val url = ServiceUrls.weatherCityIdUrl+"?lat="+lat+"&long="+long
            val request: Request = Request.Builder()
                .url(url)
                .get()
                .build()
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    AppLogger.log("请求失败")
                }

                override fun onResponse(call: Call, response: Response) {
                    // The status code is not checked here, so any body that is present is parsed.
                    val body = response.body()
                    if(null != body){
                        try {
                            AppLogger.log("id 请求成功")
                            var cityId : Int = 0
                            // The trimmed body must be a plain integer. Anything else throws, is
                            // caught below and logged, and getFutureById is not called.
                            body.string().trim().toInt().let {
                                cityId = it
                            }
                            getFutureById(cityId, bean)
                        }catch (e: Exception){
                            e.printStackTrace()
                            AppLogger.error("经纬度查询cityid错误 ", e)
                        }
                    }
                }
            })
        }
    }
}
