package app.sport.details

import android.text.TextUtils
import app.ble.AppPaths
import app.ble2.QueryByGpsIndex
import app.bus.event.MessageEvent
import app.util.AppLogger
import app.util.DateUtils
import app.util.PreferenceStore
import com.tellatra.baoswatch.bean.GpsBean
import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity
import com.google.gson.GsonBuilder
import com.sweetzpot.stravazpot.common.typeadapter.*
import com.vicpin.krealmextensions.query
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Writes the sport's track as a GPX file and uploads it to Strava. */
fun SportDetailsActivity.startCreateXMLByDOM() {
        // Nothing is written or uploaded when there is no sport bean.
        sportBean?.let {sport ->
            val accessToken = PreferenceStore.instance.getString("STRAVA_TOKEN", "")
            // The file name comes from the sport date in milliseconds; a null date yields
            // "null.gpx".
            val gpxName = "${sport.date?.time}.gpx"
            // The metadata time uses the default time zone with a "T" in place of the space, and
            // no zone suffix. The sport time string must parse as a Long or this throws.
            val gpxDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(Date("${sport.time}".toLong()))
                    .replace(" ", "T")
            val docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            val document = docBuilder.newDocument()
            val rootGpx = document.createElement("gpx")
            rootGpx.setAttribute("creator", "StravaGPX")
            rootGpx.setAttribute("version", "1.1")
            rootGpx.setAttribute("xmlns", "http://www.topografix.com/GPX/1/1")
            rootGpx.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance")
            rootGpx.setAttribute("xmlns:gpxtpx", "http://www.garmin.com/xmlschemas/TrackPointExtension/v1")
            rootGpx.setAttribute("xmlns:gpxx", "http://www.garmin.com/xmlschemas/GpxExtensions/v3")
            rootGpx.setAttribute("xsi:schemaLocation", "http://www.topografix.com/GPX/1/1 " +
                    "http://www.topografix.com/GPX/1/1/gpx.xsd " +
                    "http://www.garmin.com/xmlschemas/GpxExtensions/v3 " +
                    "http://www.garmin.com/xmlschemas/GpxExtensionsv3.xsd " +
                    "http://www.garmin.com/xmlschemas/TrackPointExtension/v1 " +
                    "http://www.garmin.com/xmlschemas/TrackPointExtensionv1.xsd " +
                    "http://www.garmin.com/xmlschemas/GpxExtensions/v3 " +
                    "http://www.garmin.com/xmlschemas/GpxExtensionsv3.xsd " +
                    "http://www.garmin.com/xmlschemas/TrackPointExtension/v1 " +
                    "http://www.garmin.com/xmlschemas/TrackPointExtensionv1.xsd")
            val metaElement = document.createElement("metadata")
            val trkElement = document.createElement("trk")
            val timeElement = document.createElement("time")
            timeElement.textContent = gpxDate
            metaElement.appendChild(timeElement)
            val trksegElement = document.createElement("trkseg")
            val sportId = sport.id
            // Track points are read from Realm by the sport id; an empty result still produces a
            // track with an empty segment.
            val gpsList = GpsBean().query(QueryByGpsIndex(sportId))

            for (bean in gpsList) {
                // Every track point carries the sport's start time
                val tempTimeStr = "${DateUtils.formatDateTime(sport.date)}Z"
                val gpsTime = tempTimeStr.replace(Regex(" "), "T")
                val avgHeartStr = "${sport.avgHeart}"
                val avgSpeedStr = "${sport.avgPace}"
                val trkptElement = document.createElement("trkpt")
                val lat = "${bean.lat}"
                val lng = "${bean.lon}"
                trkptElement.setAttribute("lat", lat)
                trkptElement.setAttribute("lon", lng)
                val elemlevationElement = document.createElement("ele")
                elemlevationElement.textContent = ""
                val timeValueElement = document.createElement("time")
                timeValueElement.textContent = gpsTime
                val extensionsElement = document.createElement("extensions")
                // Element names carry the gpxtpx prefix literally; the namespace is declared on
                // the root through the xmlns attributes set above.
                val trackPointExtensionElement = document.createElement("gpxtpx:TrackPointExtension")
                val atempElement = document.createElement("gpxtpx:atemp")
                atempElement.textContent = "0"

                val hrElement = document.createElement("gpxtpx:hr")
                hrElement.textContent = avgHeartStr
                val cadElement = document.createElement("gpxtpx:cad")
                // The cadence field is filled with the average pace value.
                cadElement.textContent = avgSpeedStr

                trackPointExtensionElement.appendChild(atempElement)
                trackPointExtensionElement.appendChild(hrElement)
                trackPointExtensionElement.appendChild(cadElement)
                extensionsElement.appendChild(trackPointExtensionElement)
                trkptElement.appendChild(elemlevationElement)
                trkptElement.appendChild(timeValueElement)
                trkptElement.appendChild(extensionsElement)
                trksegElement.appendChild(trkptElement)
            }

            trkElement.appendChild(trksegElement)
            // Metadata must precede the track inside the root element, so these appends keep that
            // order.
            rootGpx.appendChild(metaElement)
            rootGpx.appendChild(trkElement)
            document.appendChild(rootGpx)

            val tffc = TransformerFactory.newInstance().newTransformer()
            tffc.setOutputProperty(OutputKeys.INDENT, "yes")
            tffc.setOutputProperty(OutputKeys.ENCODING, "UTF-8")
            val directory = AppPaths.filesDir.absolutePath +
                    "/" + gpxName
            // An existing file is reused; otherwise the files directory is created if needed and
            // an empty file is made before writing.
            val file = if (TextUtils.isEmpty(directory)) null else File(directory)
            val isTrue = file != null && file.isFile && file.exists()
            if (!isTrue) {
                val BACKUP_PATH = File(AppPaths.filesDir.absolutePath)
                if (!BACKUP_PATH.exists()) {
                    BACKUP_PATH.mkdirs()
                }
                val fileName = BACKUP_PATH.absolutePath + "/" + gpxName
                val newFile = File(fileName)
                newFile.createNewFile()
            }

            val savedFile = File(AppPaths.filesDir, gpxName)
            val sportSource = DOMSource(document)
            // The stream is opened on the same path built from the files directory and gpx name,
            // and overwrites any earlier content.
            val inputStream = FileOutputStream(savedFile)
            tffc.transform(sportSource, StreamResult(inputStream))
            // Only whether the token is set is logged, never its value.
            AppLogger.logger.log("uploadGPX:  stravaToken  " + if (accessToken.isEmpty()) "empty" else "set")
            // The token from preferences is handed to the interceptor; an empty token is still
            // passed on.
            val interceptors = arrayOf<Interceptor>(c.b0.a.i.a.a(accessToken))
            val clientBuilder = OkHttpClient.Builder()
            for (interceptor in interceptors) {
                clientBuilder.addInterceptor(interceptor)
            }
            val client = clientBuilder.build()
            val retrofitBuilder = Retrofit.Builder().baseUrl("https://www.strava.com/api/v3/")
                    .client(client)
            val gsonBuilder = GsonBuilder()
            // Dates from the API are parsed in this UTC-style pattern with a literal "Z".
            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            gsonBuilder.registerTypeAdapter(c.b0.a.i.b.b::class.java, DistanceTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.i.b.e::class.java, ResourceStateTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.i.b.c_2::class.java, GenderTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.f.a.b::class.java, FriendStatusTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.f.a.a::class.java, AthleteTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.f.a.c_2::class.java, MeasurementPreferenceTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.i.b.h::class.java, TimeTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.j.a.a::class.java, FrameTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.k.a.b::class.java, RouteTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.k.a.a::class.java, RouteSubtypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.i.b.d::class.java, PercentageTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.i.b.a::class.java, CoordinatesTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.e.a.b::class.java, ActivityTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.l.a.c_2::class.java, StreamTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.l.a.b::class.java, SeriesTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.l.a.a::class.java, ResolutionTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.h.a.a::class.java, ClubTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.h.a.d::class.java, SportTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.h.a.b::class.java, MembershipTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.h.a.c_2::class.java, SkillLevelTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.h.a.e::class.java, TerrainTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.i.b.f::class.java, SpeedTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.e.a.c_2::class.java, PhotoSourceTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.e.a.d::class.java, WorkoutTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.e.a.a::class.java, AchievementTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.g.a.a::class.java, TokenTypeAdapter())
            gsonBuilder.registerTypeAdapter(c.b0.a.i.b.g::class.java, TemperatureTypeAdapter())
            val retrofit = retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create())).build()
            val stravaApi: c.b0.a.i.a.b = c.b0.a.i.a.c_2(retrofit)
            val strUploader = c.b0.a.m.a.a(stravaApi)
            val filePath = AppPaths.filesDir.absolutePath +
                    "/" + gpxName
           val sportFile = File(filePath)
            val model = sport.model
            var mActivityType = c.b0.a.m.b.b.RUN
            // Models 1, 6, 4 and 7 map to walk, ride, hike and swim; 2, 3, 5 and any other model
            // upload as a run.
            when (model) {
                1 -> {
                    mActivityType = c.b0.a.m.b.b.WALK
                }
                2 -> {
                    mActivityType = c.b0.a.m.b.b.RUN
                }
                6 -> {
                    mActivityType = c.b0.a.m.b.b.RIDE
                }
                4 -> {
                    mActivityType = c.b0.a.m.b.b.HIKE
                }
                3 -> {
                    mActivityType = c.b0.a.m.b.b.RUN
                }
                5 -> {
                    mActivityType = c.b0.a.m.b.b.RUN
                }
                7 -> {
                    mActivityType = c.b0.a.m.b.b.SWIM
                }
                else -> {
                    mActivityType = c.b0.a.m.b.b.RUN
                }
            }
            val uploadRest = stravaApi.a.create(c.b0.a.m.c.a::class.java)
            val dataType = c.b0.a.m.b.a.GPX
            val date = DateUtils.formatDateTime(sport.date)
            // The GPX file is sent as the multipart part named "file" with its own file name.
            val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), sportFile)
            val filePart = MultipartBody.Part.createFormData("file", sportFile.name, fileBody)
            val activityTypeStr = mActivityType.toString()
            val formType = MultipartBody.FORM
            // The form fields are passed positionally to the upload call, so their order must
            // match that call's parameters.
            val uploadStatus = strUploader.a(uploadRest.b(
                    RequestBody.create(formType, activityTypeStr),
                    RequestBody.create(formType, date),
                    RequestBody.create(formType, "No"),
                    0,
                    0,
                    0,
                    RequestBody.create(formType, dataType.toString()),
                    RequestBody.create(formType, "test.fit"),
                    filePart)) as c.b0.a.m.b.c_2
            AppLogger.logger.log("uploadStatus  $uploadStatus")
            // The upload id from the first response is used to query that upload's status.
            val uploadId = uploadStatus.b()
            val isFinish = strUploader.a(stravaApi.a.create(c.b0.a.m.c.a::class.java).a(uploadId)) as c.b0.a.m.b.c_2

            // A null value from a() on the status is taken as success; anything else posts the
            // failure event.
            if (isFinish.a() == null) {
                AppLogger.logger.log("sport_strava_share_succeed")
                EventBus.getDefault().post(MessageEvent("STRAVA_SHARE_SUCCESS"))
            } else {
                AppLogger.logger.log("sport_strava_share_fail")
                EventBus.getDefault().post(MessageEvent("STRAVA_SHARE_FAILED"))
            }
        }
}
