/*
 * Collects static helpers on a companion object, marked @JvmStatic so Java code can call them as
 * DeviceUtils methods. Two of them read the current user profile from DeviceDataManager, and
 * weightFactor also reads the unit setting from PreferenceStore. The others cover ending a call,
 * stepping a colon-separated address, geographic distance, bitmap scaling and decode options,
 * contact lookup, package and process details, network state, and file reading and writing. The
 * helpers keep no state of their own. The three @Synchronized methods all lock on the companion
 * object.
 */
package app.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.util.Log
import androidx.annotation.NonNull
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import app.ble2.DeviceDataManager
import app.codec.ByteUtils
import app.helpers.CommonHelpers
import com.tellatra.baoswatch.AppApplciation
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormatSymbols
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

class DeviceUtils {

    companion object Helpers {

        /**
         * Converts the stored weight to kilograms when CURR_UNIT is 1, then returns (weight - 15)
         * * minutes * 0.000693 + 0.005895. For example, 70 kg over 30 minutes gives 55 * 30 *
         * 0.000693 + 0.005895 ≈ 1.1493.
         */
        @JvmStatic
        fun weightFactor(minutes: Int): Float {
            return (DeviceDataManager.instance.userInfo.weight.let {
                if (PreferenceStore.instance.getInt("CURR_UNIT", 0) == 1) {
                    it * 0.45359236F //  x 0.45359236 to Kg
                } else {
                    it
                }
            }
                    - 15) * minutes * 0.000693F + 0.005895F
        }

        @JvmStatic
        fun endPhoneCall(): Boolean {
            // Uses the application context, so callers need no Context of their own.
            val mContext = AppApplciation.getAppContext()
            // On API 28+ the TelecomManager path is tried first. The reflection fallback below
            // runs when the permission is missing, endCall() reports failure or the API is older.
            if (Build.VERSION.SDK_INT >= 28) {
                val telecomManager =
                    mContext.getSystemService(Context.TELECOM_SERVICE) as TelecomManager

                // ANSWER_PHONE_CALLS must be granted before TelecomManager.endCall may be called;
                // without it the code goes straight to the reflection path.
                if (ContextCompat.checkSelfPermission(
                        AppApplciation.getAppContext(),
                        Manifest.permission.ANSWER_PHONE_CALLS
                    )
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    val success = telecomManager.endCall()
                    if (success) return true
                }
            }

            // Fallback: end the call through the internal ITelephony object via reflection
            try {
                val tmgr = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Looks up getITelephony on the runtime class of the TelephonyManager instance and
                // makes it accessible, because the method is not public.
                val c = Class.forName(tmgr.javaClass.name)
                val m = c.getDeclaredMethod("getITelephony")
                m.isAccessible = true
                val telephonyService =
                    m.invoke(tmgr) // Get the internal ITelephony object
                val telephonyInterfaceClass =
                    Class.forName(telephonyService!!.javaClass.name) // Get its class
                telephonyInterfaceClass.getDeclaredMethod("endCall").invoke(telephonyService)
                // Returns true as soon as endCall is invoked without throwing, whether or not a
                // call was actually active.
                return true
            } catch (localException: Exception) {
                Log.e("EndCall", "EndCall Error", localException)
                return false
            }
        }

        // 将冒号分隔的十六进制地址按48位整数加一，结果仍以冒号分隔
        @JvmStatic
        fun nextAddress(address : String): String {
            // Strips the colons so that each pair of characters becomes one byte.
            val hexStr = if (address.isEmpty()) address else ":".toRegex().replace(address, "")
            var result: String

            // The lookup table holds uppercase digits only, and each character's index in it is
            // that character's 4-bit value.
            val nibbles = "0123456789ABCDEF"
            val bytes = ByteArray(hexStr.length / 2)
            for (i in bytes.indices) {
                bytes[i] = ((nibbles.indexOf(hexStr[i * 2]) shl 4) or nibbles.indexOf(hexStr[i * 2 + 1])).toByte()
            }

            var temp = 0L
            // Packs up to 8 bytes big-endian into one Long. Empty input leaves temp at 0, so the
            // result is the address 1.
            if (bytes.size in 1..8) {
                for (i in bytes.indices) {
                    temp = ((temp shl 8) or (bytes[i].toLong() and 0xFFL))
                }
            }

            val newAddress = (temp + 1L)
            // Only the low 48 bits are written back. The carry runs through the bytes, so
            // ...:44:FF becomes ...:45:00, and FF:FF:FF:FF:FF:FF wraps to all zeros.
            val newAddressBytes = byteArrayOf(
                (newAddress shr 40 and 0xFFL).toByte(),
                (newAddress shr 32 and 0xFFL).toByte(),
                (newAddress shr 24 and 0xFFL).toByte(),
                (newAddress shr 16 and 0xFFL).toByte(),
                (newAddress shr 8 and 0xFFL).toByte(),
                (newAddress shr 0 and 0xFFL).toByte())

            result = ByteUtils.bytesToHex(newAddressBytes)
            val stringBuilder = StringBuilder()
            var i = 0
            // Joins the hex text two characters at a time with colons, which restores the input's
            // separated form.
            while (i < result.length) {
                if (i != 0) {
                    stringBuilder.append(":")
                }
                stringBuilder.append(result[i])
                stringBuilder.append(result[i + 1])
                i += 2
            }
            result = stringBuilder.toString()
            return result + ""
        }

        /**
         * 计算两点的距离
         * @param lat1 第一点的纬度
         * @param lon1 第一点的精度
         * @param lat2 第二点的纬度
         * @param lon2 第二点的精度
         * @return 返回的距离，单位米
         */
        @JvmStatic
        fun distanceMeters(
            lat1: Double,
            lon1: Double,
            lat2: Double,
            lon2: Double
        ): Float {
            // Applies the haversine formula on a sphere with this radius. One degree of latitude
            // along a meridian gives about 0.017453 rad * 6378137 ≈ 111319.49 m.
            val EARTH_RADIUS: Double = 6378137.0//赤道半径
            val radLat1: Double = lat1 * Math.PI / 180.0
            val radLat2: Double = lat2 * Math.PI / 180.0
            val a: Double = radLat1 - radLat2
            val b = (lon1 - lon2) * Math.PI / 180.0
            var s = 2 * asin(
                sqrt(
                    sin(a / 2).pow(2) +
                            cos(radLat1) * cos(radLat2) * sin(b / 2).pow(2)
                )
            )
            s *= EARTH_RADIUS
            // Rounds the metres to 4 decimal places before narrowing to Float.
            s = Math.round(s * 10000) / 10000.0
            return s.toFloat()
        }

        // 类型编号转换，未列出的编号原样返回
        @JvmStatic
        fun mapType(osType: Int): Int {
            // Only 8, 9, 11 and 14–18, 50 and 51 change value; for example, 8 becomes 12 and 50
            // becomes 14, while 1–5 and 10 map to themselves.
            when (osType) {
                1 -> return 1
                2 -> return 2
                3 -> return 3
                4 -> return 4
                5 -> return 5
                8 -> return 12
                9 -> return 8
                10 -> return 10
                11 -> return 6
                14 -> return 15
                15 -> return 16
                16 -> return 13
                17 -> return 11
                18 -> return 7
                50 -> return 14
                51 -> return 9
            }

            return osType
        }

        // 缩放位图（创建新图不改变原始图）
        @JvmStatic
        fun scaleBitmap(bitmap: Bitmap, expectWidth: Int, expectHeight: Int): Bitmap {
            val width = bitmap.width
            val height = bitmap.height
            // Uses independent scale factors, so the aspect ratio is not kept. A 200x100 bitmap
            // scaled to 100x100 gets sx 0.5 and sy 1.0.
            val sx = expectWidth.toFloat() / width
            val sy = expectHeight.toFloat() / height
            val matrix = CommonHelpers.createScaleMatrix(sx, sy)
            // Passing false turns off bilinear filtering while the matrix is applied.
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false)
        }

        // 根据身高和步数估算步行距离（公里）
        @JvmStatic
        fun estimateCalories(steps: Int): Float {
            val userInfo = DeviceDataManager.instance.userInfo
            var height = userInfo.height

            // Heights under 120 are treated as missing and replaced by 175.
            if (height < 120F) {
                height = 175F
            }

            // The factor is 0.413 only when gender is 0. A null or any other gender uses 0.415.
            var pr = 0.415
            if (userInfo.gender?.toInt() == 0) {
                pr = 0.413
            }

            // For example, 175 * 0.415 * 10000 steps / 100000 = 7.2625.
            return ((height * pr * steps) / 100000).toFloat()
        }

        @JvmStatic
        fun formatNumber(format: String, number: Float): String {
            val decimalFormat = CommonHelpers.newDecimalFormat(format, "formart", format)
            // Fresh symbols follow the default locale, but the decimal separator is forced to '.',
            // so output such as 3.50 parses the same in every locale.
            val decimalFormatSymbols = DecimalFormatSymbols()
            decimalFormatSymbols.decimalSeparator = '.'
            decimalFormat.decimalFormatSymbols = decimalFormatSymbols
            return decimalFormat.format(number)
        }

        @Synchronized
        @JvmStatic
        fun getAppName(context: Context): String? {
            return try {
                val packageManager: PackageManager = context.getPackageManager()
                val packageInfo: PackageInfo =
                    packageManager.getPackageInfo(context.getPackageName(), 0)
                // A label set as a plain string has labelRes 0. getString then throws, and that
                // exception is caught below, so the method returns null.
                val labelRes: Int = packageInfo.applicationInfo.labelRes
                context.getResources().getString(labelRes)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * The largest power-of-two step that keeps the decoded image at least as large as the
         * wanted size in both directions (1 when the source is already small enough).
         */
        private fun sampleSize(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int): Int {
            var sample = 1
            if (dstWidth <= 0 || dstHeight <= 0) return sample
            // Doubles the step while both halved dimensions still reach the target. For 4000x3000
            // to 1000x700, steps 2 and 4 pass, but 8 gives 500 < 1000, so the result is 4.
            while (srcWidth / (sample * 2) >= dstWidth && srcHeight / (sample * 2) >= dstHeight) {
                sample *= 2
            }
            return sample
        }

        /**
         * 功能：计算对原始图片进行等比压缩的解码参数
         *
         * @param pathName   源图片路径
         * @param dstWidth   压缩后宽度
         * @param dstHeight  压缩后高度
         */
        @JvmStatic
        fun decodeOptions(
            pathName: String, dstWidth: Int, dstHeight: Int
        ): BitmapFactory.Options? {
            // Returns null when the file does not exist. Otherwise the options are ready for a
            // second, full decode by the caller.
            var options: BitmapFactory.Options? = BitmapFactory.Options()
            if (CommonHelpers.fileExists(pathName)) {
                // 设置为true,只解析图片边沿，获取宽高
                options!!.inJustDecodeBounds = true
                options.inPreferredConfig = Bitmap.Config.RGB_565
                // With inJustDecodeBounds set, this call fills only outWidth and outHeight and
                // allocates no pixels. If the file cannot be decoded, the sizes are -1 and the
                // sample size stays 1.
                BitmapFactory.decodeFile(pathName, options)
                val srcWidth = options.outWidth
                val srcHeight = options.outHeight
                // Must be reset to false, or the caller's decode with these options would again
                // return no bitmap. RGB_565 stays set for that decode.
                options.inJustDecodeBounds = false
                // 设置压缩比例
                options.inSampleSize =
                    sampleSize(srcWidth, srcHeight, dstWidth, dstHeight)
            } else {
                options = null
            }
            return options
        }

        @JvmStatic
        fun getContactName(context: Context, phone: String?): String? {
            // Only a null or empty number returns null. When no contact matches or the lookup
            // fails, the number itself is returned.
            if (phone.isNullOrEmpty()) return null

            var cursor: Cursor? = null
            var resultStr: String = phone
            try {
                val uri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phone)
                )
                cursor = context.contentResolver.query(
                    uri, arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME),
                    null, null, null)
                // Uses the display name from the first matching row only.
                if (cursor != null && cursor.moveToFirst()) {
                    resultStr = cursor.getString(0)
                    AppLogger.info("contactName " + resultStr + " " + cursor + " ")
                }
                cursor?.close()
            }catch (e:Exception){
                AppLogger.error("getContactName 出錯 " , e)
            }

            return resultStr
        }

        @Synchronized
        @JvmStatic
        fun getAppPackageName(context: Context): String {
            // 获取包管理器
            return try {
                val packageManager: PackageManager = context.getPackageManager()
                val packageInfo: PackageInfo = packageManager.getPackageInfo(context.getPackageName(), 0)
                // Returns "" instead of throwing when the package lookup fails.
                packageInfo.packageName
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Name of the process this code runs in; the main process is named like the package, other
         * processes add ":name". Falls back to the package name when it cannot be read.
         */
        @JvmStatic
        fun getProcessName(context: Context): String {
            // From API 28 the framework reports the process name directly. Older versions scan the
            // running processes for this pid.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return android.app.Application.getProcessName()
            }
            val pid = android.os.Process.myPid()
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager?
            manager?.runningAppProcesses?.forEach { if (it.pid == pid) return it.processName }
            return context.packageName
        }

        /**
         * The app's version name ("" when it cannot be read).
         */
        @JvmStatic
        fun getAppVersion(context: Context): String {
            return try {
                // versionName may be null in the manifest, and that case also yields "".
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                ""
            }
        }

        @Synchronized
        @JvmStatic
        fun getVersionCode(context: Context): Int {
            // 获取包管理器
            return try {
                val packageManager: PackageManager = context.getPackageManager()
                val packageInfo: PackageInfo = packageManager.getPackageInfo(context.getPackageName(), 0)
                // Returns 0 when the package lookup fails.
                packageInfo.versionCode
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                0
            }
        }


        @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
        @JvmStatic
        fun isNetworkConnected(@NonNull context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // From API 23, the active network counts as connected only if it uses Wi-Fi, cellular
            // or Ethernet transport. No active network, or any other transport, gives false. This
            // checks the transport only, not that internet access is validated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = connectivityManager.activeNetwork
                val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                return networkCapabilities != null && (
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        )
            } else {
                @Suppress("DEPRECATION")
                val networkInfo = connectivityManager.activeNetworkInfo
                @Suppress("DEPRECATION")
                return networkInfo != null && networkInfo.isConnected
            }
        }

        /**
         * 读取文件，并补零至128字节的整数倍
         */
        @JvmStatic
        fun readFileBytes(mCurrentFilePath: String): ByteArray {
            var bos: ByteArrayOutputStream? = null
            try {
                val file = File(mCurrentFilePath)
                val fis = FileInputStream(file)
                bos = ByteArrayOutputStream()
                val b = ByteArray(1024)
                var n: Int

                // Reads in 1 KB blocks until read returns -1 at end of stream.
                while (fis.read(b, 0, 1024).also { n = it } >= 0) {
                    bos.write(b, 0, n)
                }
                fis.close()
            } catch (e: IOException) {
                e.printStackTrace()
                // A missing file or a failed read reaches the caller; no partial image is returned.
                throw e
            }
            val byteArray: ByteArray = bos!!.toByteArray()

            val aLen = byteArray.size
            val countLen: Int
            if (aLen % 128 != 0) {
                // Rounds the length up to the next multiple of 128. For example, 300 bytes become
                // 384, 256 stays 256, and an empty file gives an empty array.
                countLen = aLen + 128 - aLen % 128
            } else {
                countLen = aLen
            }
            // A new ByteArray is zero-filled, so the padding after the copied data is zeros.
            val countByteArray = ByteArray(countLen)
            for (j in byteArray.indices) {
                countByteArray[j] = byteArray[j]
            }

            return countByteArray
        }

        /**
         * 写入文件
         */
        @Throws(IOException::class)
        @JvmStatic
        fun writeBytesToFile(`is`: InputStream, file: File?) {
            var fos: FileOutputStream? = null
            try {
                // Copies the stream in 2 KB chunks until read returns -1. The input stream is left
                // open for the caller to close.
                var chunk = ByteArray(2048) //缓冲区字节大小
                var count: Int
                fos = FileOutputStream(file)
                while ((`is`.read(chunk).also { count = it }) > -1) {
                    fos.write(chunk, 0, count)
                }
            } catch (fe: Exception) {
                fe.printStackTrace()
                Log.e("writeBytesToFile", "writeBytesToFile: $fe")
            } finally {
                if (fos != null) {
                    fos.close()
                }
            }
        }
    }
}
