/*
 * Starts an AGPS data download when the sync button is tapped. It picks the most accurate last
 * known location from the enabled providers and appends it to the service URL. It then clears
 * every earlier Aria task for the activity and downloads into a fresh AGPS.bin under the app's
 * files directory. Shared state lives on the activity: isDownloading blocks repeated taps, and
 * filePath, downloadTask and timerDisposable are written back onto it. A ten-second timer starts
 * together with the download, and its callbacks come from AgpsTimerOnNext, AgpsTimerOnError and
 * AgpsTimerOnComplete.
 */
package app.agps

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.view.View

import androidx.core.content.ContextCompat

import app.R
import app.util.AppLogger
import app.util.FileUtils
import app.util.ServiceUrls
import app.ble.AppPaths

import com.arialyy.aria.core.Aria
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.function.agps.AGPSActivity
import com.tellatra.baoswatch.view.ArrowDownloadButton

import java.io.File
import java.util.concurrent.TimeUnit

import io.reactivex.Observable

class AgpsLocateClickListener(private val activity: AGPSActivity) : View.OnClickListener {
    override fun onClick(it: View) {
        activity.apply {
            // Taps made while isDownloading is true do nothing, and nothing in this method sets it
            // back to false.
            if (!isDownloading) {
                isDownloading = true
                findViewById<ArrowDownloadButton>(R.id.adb_sync).startAnimating()
                val context = AppApplciation.getAppContext()
                var bestLocation: Location?
                val locationManager =
                    context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // getProviders(true) lists only enabled providers, and that list is walked only
                // when both location permissions are granted.
                locationManager.getProviders(true)
                    .also {
                        val permissionCheckFine = ContextCompat.checkSelfPermission(
                            context, Manifest.permission.ACCESS_FINE_LOCATION
                        )
                        val permissionCheckCoarse = ContextCompat.checkSelfPermission(
                            context, Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                        // Fine and coarse permission must both be granted. Otherwise bestLocation
                        // stays null and the position text in the URL becomes "null,null".
                        if (permissionCheckFine == PackageManager.PERMISSION_GRANTED
                            && permissionCheckCoarse == PackageManager.PERMISSION_GRANTED
                        ) {
                            bestLocation = null
                            // Keep the most accurate last known location among the enabled providers
                            it.forEach { provider ->
                                locationManager.getLastKnownLocation(provider)?.also { newLocation ->
                                    when (val curLocation = bestLocation) {
                                        null -> bestLocation = newLocation
                                        else -> {
                                            // A smaller accuracy value is a tighter radius in
                                            // meters. For example, a 12 m fix from one provider
                                            // replaces a 40 m fix from another.
                                            if (newLocation.accuracy < curLocation.accuracy) {
                                                bestLocation = newLocation
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            bestLocation = null
                        }
                    }
                AppLogger.log("获取的地址：" + ServiceUrls.agpsUrl)
                AppLogger.log("获取的坐标：${bestLocation?.longitude}, ${bestLocation?.latitude}")
                // For a fix at longitude 113.9 and latitude 22.5, the query ends in
                // ?mode=bds+gps&ast_pos=113.9,22.5, with longitude placed first.
                val url = ServiceUrls.agpsUrl +
                        "?mode=bds+gps" +
                        "&ast_pos=${bestLocation?.longitude},${bestLocation?.latitude}"
                if (url.isNotEmpty()) {
                    // Every earlier Aria download task for this activity is stopped and removed
                    // before the new one is created.
                    Aria.download(this).apply {
                        stopAllTask()
                        removeAllTask(true)
                    }
                    // filesDir is created if it is missing, and then its AgpsFile subfolder, so
                    // the target folder exists before Aria writes to it.
                    File(AppPaths.filesDir.apply {
                        if (!exists()) mkdirs()
                    }.absolutePath + File.separator + "AgpsFile").apply {
                        if (!FileUtils.isDirectoryExists(absolutePath)) FileUtils.createSdDir(absolutePath)
                        // filePath is a property of the activity. It is set here and then used
                        // both for the delete check and as the download target.
                        filePath = "$absolutePath" + File.separator + "AGPS.bin"
                        File(filePath).also {
                            // Any AGPS.bin left by an earlier run is deleted, so the new download
                            // starts without an old file at that path.
                            if (it.exists()) it.delete()
                            AppLogger.log("本地地址：$absolutePath")
                        }
                        // The earlier download's record still holds this path (stopAllTask and
                        // removeAllTask in one go: Aria skips the second call), so the path is
                        // taken over for the fresh file.
                        downloadTask = Aria.download(activity)
                            .load(url).setFilePath(filePath).ignoreFilePathOccupy().create()
                        // The timer emits once after 10 seconds. Its Disposable is kept on the
                        // activity so the pending timer can be disposed.
                        timerDisposable = Observable.timer(10, TimeUnit.SECONDS)
                            .subscribe(AgpsTimerOnNext, AgpsTimerOnError, AgpsTimerOnComplete)
                    }
                }
            }
        }
    }
}
