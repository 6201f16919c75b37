/*
 * Builds a GPX 1.1 document from the screen's sport record and its stored GPS points, writes it
 * into the app files directory, and uploads it to Strava with the saved access token. Every track
 * point repeats the sport's average heart rate and cadence instead of carrying its own value. The
 * upload call and the status check are issued one after the other, and their returned values are
 * used directly, so both block the calling thread. The result is broadcast on the default EventBus
 * as a success or failure message.
 */
package app.sport.details

import android.text.TextUtils
import app.ble.AppPaths
import app.ble2.QueryByGpsIndex
import app.bus.event.MessageEvent
import app.util.AppLogger
import app.util.DateUtils
import app.util.PreferenceStore
import app.util.ServiceUrls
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
        // When sportBean is null nothing happens: no file is written and no event is posted.
        sportBean?.let {sport ->
            val accessToken = PreferenceStore.instance.getString("STRAVA_TOKEN", "")
            // The file name is the sport date's epoch milliseconds, for example 1700000000000.gpx;
            // a null date produces "null.gpx".
            val gpxName = "${sport.date?.time}.gpx"
            // sport.time is parsed from its string form as epoch milliseconds, so a non-numeric
            // value throws NumberFormatException. The date is formatted in the device's default
            // time zone, and the space becomes T, which gives a local timestamp with no zone
            // suffix.
            val gpxDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(Date("${sport.time}".toLong()))
                    .replace(" ", "T")
            val docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            val document = docBuilder.newDocument()
            // The factory is not namespace-aware and createElement is used throughout, so the
            // namespace declarations are plain attributes and the gpxtpx names below are ordinary
            // prefixed tag names.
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
            // metadata holds only the creation time; trk holds a single trkseg that receives every
            // point.
            val metaElement = document.createElement("metadata")
            val trkElement = document.createElement("trk")
            val timeElement = document.createElement("time")
            timeElement.textContent = gpxDate
            metaElement.appendChild(timeElement)
            val trksegElement = document.createElement("trkseg")
            val sportId = sport.id
            // The points become track points in the order the query returns them; an empty result
            // leaves an empty trkseg, and the upload still goes ahead.
            val gpsList = GpsBean().query(QueryByGpsIndex(sportId))

            for (bean in gpsList) {
                // Each track point carries the time it was recorded
                val tempTimeStr = "${DateUtils.formatDateTime(bean.date)}Z"
                val gpsTime = tempTimeStr.replace(Regex(" "), "T")
                // Both values come from the sport as a whole, so each point in the track repeats
                // the same heart rate and cadence.
                val avgHeartStr = "${sport.avgHeart}"
                val avgCadenceStr = "${sport.avgFrequency}"
                val trkptElement = document.createElement("trkpt")
                val lat = "${bean.lat}"
                val lng = "${bean.lon}"
                trkptElement.setAttribute("lat", lat)
                trkptElement.setAttribute("lon", lng)
                val elemlevationElement = document.createElement("ele")
                // ele is written as an empty element and atemp as a constant 0; only position,
                // time, heart rate and cadence come from data.
                elemlevationElement.textContent = ""
                val timeValueElement = document.createElement("time")
                timeValueElement.textContent = gpsTime
                val extensionsElement = document.createElement("extensions")
                val trackPointExtensionElement = document.createElement("gpxtpx:TrackPointExtension")
                val atempElement = document.createElement("gpxtpx:atemp")
                atempElement.textContent = "0"

                val hrElement = document.createElement("gpxtpx:hr")
                hrElement.textContent = avgHeartStr
                val cadElement = document.createElement("gpxtpx:cad")
                // The cadence field is filled with the average step frequency (cadence).
                cadElement.textContent = avgCadenceStr

                // Inside each trkpt the children are ordered ele, time, extensions, and the
                // extensions hold atemp, hr and cad in that order.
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
            rootGpx.appendChild(metaElement)
            rootGpx.appendChild(trkElement)
            document.appendChild(rootGpx)

            // The transformer pretty-prints the document and declares UTF-8 encoding.
            val tffc = TransformerFactory.newInstance().newTransformer()
            tffc.setOutputProperty(OutputKeys.INDENT, "yes")
            tffc.setOutputProperty(OutputKeys.ENCODING, "UTF-8")
            val directory = AppPaths.filesDir.absolutePath +
                    "/" + gpxName
            val file = if (TextUtils.isEmpty(directory)) null else File(directory)
            val isTrue = file != null && file.isFile && file.exists()
            // If the target is not an existing file, the files directory is created when missing
            // and an empty file is made; FileOutputStream below fails when the parent directory
            // does not exist.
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
            // FileOutputStream truncates any existing file of the same name, so a repeated share
            // overwrites the earlier GPX.
            val inputStream = FileOutputStream(savedFile)
            tffc.transform(sportSource, StreamResult(inputStream))
            AppLogger.log("uploadGPX:  stravaToken  " + if (accessToken.isEmpty()) "empty" else "set")
            // The token is read with an empty default; here an empty value only changes the log
            // line, and the interceptor is attached either way.
            val interceptors = arrayOf<Interceptor>(com.sweetzpot.stravazpot.common.api.AuthorizationInterceptor(accessToken))
            val clientBuilder = OkHttpClient.Builder()
            for (interceptor in interceptors) {
                clientBuilder.addInterceptor(interceptor)
            }
            val client = clientBuilder.build()
            val retrofitBuilder = Retrofit.Builder().baseUrl(ServiceUrls.stravaApiUrl)
                    .client(client)
            val gsonBuilder = GsonBuilder()
            // Gson gets the Strava model adapters so responses such as UploadStatus parse into the
            // library's types, and dates are read with a literal Z.
            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.common.model.Distance::class.java, DistanceTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.common.model.ResourceState::class.java, ResourceStateTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.common.model.Gender::class.java, GenderTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.athlete.model.FriendStatus::class.java, FriendStatusTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.athlete.model.AthleteType::class.java, AthleteTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.athlete.model.MeasurementPreference::class.java, MeasurementPreferenceTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.common.model.Time::class.java, TimeTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.gear.model.FrameType::class.java, FrameTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.route.model.RouteType::class.java, RouteTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.route.model.RouteSubtype::class.java, RouteSubtypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.common.model.Percentage::class.java, PercentageTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.common.model.Coordinates::class.java, CoordinatesTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.activity.model.ActivityType::class.java, ActivityTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.stream.model.StreamType::class.java, StreamTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.stream.model.SeriesType::class.java, SeriesTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.stream.model.Resolution::class.java, ResolutionTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.club.model.ClubType::class.java, ClubTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.club.model.SportType::class.java, SportTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.club.model.Membership::class.java, MembershipTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.club.model.SkillLevel::class.java, SkillLevelTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.club.model.Terrain::class.java, TerrainTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.common.model.Speed::class.java, SpeedTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.activity.model.PhotoSource::class.java, PhotoSourceTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.activity.model.WorkoutType::class.java, WorkoutTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.activity.model.AchievementType::class.java, AchievementTypeTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.authenticaton.model.Token::class.java, TokenTypeAdapter())
            gsonBuilder.registerTypeAdapter(com.sweetzpot.stravazpot.common.model.Temperature::class.java, TemperatureTypeAdapter())
            val retrofit = retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create())).build()
            // Both the upload request and the status check are created from the Retrofit instance
            // held by this config, so they share the client and its interceptor.
            val stravaApi: com.sweetzpot.stravazpot.common.api.Config = com.sweetzpot.stravazpot.common.api.StravaConfig(retrofit)
            val strUploader = com.sweetzpot.stravazpot.upload.api.UploadAPI(stravaApi)
            val filePath = AppPaths.filesDir.absolutePath +
                    "/" + gpxName
           val sportFile = File(filePath)
            // sport.model picks the Strava activity type: 1 is walk, 6 is ride, 4 is hike and 7 is
            // swim, while 2, 3, 5 and any other value upload as run.
            val model = sport.model
            var mActivityType = com.sweetzpot.stravazpot.upload.model.UploadActivityType.RUN
            when (model) {
                1 -> {
                    mActivityType = com.sweetzpot.stravazpot.upload.model.UploadActivityType.WALK
                }
                2 -> {
                    mActivityType = com.sweetzpot.stravazpot.upload.model.UploadActivityType.RUN
                }
                6 -> {
                    mActivityType = com.sweetzpot.stravazpot.upload.model.UploadActivityType.RIDE
                }
                4 -> {
                    mActivityType = com.sweetzpot.stravazpot.upload.model.UploadActivityType.HIKE
                }
                3 -> {
                    mActivityType = com.sweetzpot.stravazpot.upload.model.UploadActivityType.RUN
                }
                5 -> {
                    mActivityType = com.sweetzpot.stravazpot.upload.model.UploadActivityType.RUN
                }
                7 -> {
                    mActivityType = com.sweetzpot.stravazpot.upload.model.UploadActivityType.SWIM
                }
                else -> {
                    mActivityType = com.sweetzpot.stravazpot.upload.model.UploadActivityType.RUN
                }
            }
            val uploadRest = stravaApi.retrofit.create(com.sweetzpot.stravazpot.upload.rest.UploadRest::class.java)
            val dataType = com.sweetzpot.stravazpot.upload.model.DataType.GPX
            val date = DateUtils.formatDateTime(sport.date)
            // The whole GPX file is sent as the multipart part named "file", using the file's own
            // name.
            val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), sportFile)
            val filePart = MultipartBody.Part.createFormData("file", sportFile.name, fileBody)
            val activityTypeStr = mActivityType.toString()
            val formType = MultipartBody.FORM
            // The form values are passed in the order upload declares them: activity type, the
            // formatted sport date, the fixed text "No", three zero values, the data type, the
            // fixed text "test.fit" and the file part. A result that is not an UploadStatus throws
            // ClassCastException.
            val uploadStatus = strUploader.execute(uploadRest.upload(
                    RequestBody.create(formType, activityTypeStr),
                    RequestBody.create(formType, date),
                    RequestBody.create(formType, "No"),
                    0,
                    0,
                    0,
                    RequestBody.create(formType, dataType.toString()),
                    RequestBody.create(formType, "test.fit"),
                    filePart)) as com.sweetzpot.stravazpot.upload.model.UploadStatus
            AppLogger.log("uploadStatus  $uploadStatus")
            val uploadId = uploadStatus.getID()
            // The status is checked once, straight after the upload, with no polling. Success
            // means only that the error field is null at that single check.
            val isFinish = strUploader.execute(stravaApi.retrofit.create(com.sweetzpot.stravazpot.upload.rest.UploadRest::class.java).checkUploadStatus(uploadId)) as com.sweetzpot.stravazpot.upload.model.UploadStatus

            // Listeners tell the outcome apart only by the message text, STRAVA_SHARE_SUCCESS or
            // STRAVA_SHARE_FAILED.
            if (isFinish.error == null) {
                AppLogger.log("sport_strava_share_succeed")
                EventBus.getDefault().post(MessageEvent("STRAVA_SHARE_SUCCESS"))
            } else {
                AppLogger.log("sport_strava_share_fail")
                EventBus.getDefault().post(MessageEvent("STRAVA_SHARE_FAILED"))
            }
        }
}
