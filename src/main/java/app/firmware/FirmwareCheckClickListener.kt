/*
 * Handles the firmware-check button in three steps. It first requires that the active network
 * offers Wi-Fi, cellular or Ethernet transport, then uses the button's enabled state to block
 * repeated taps. Finally it shows a checking tip, arms a 20-second timeout and requests the
 * version check through EventBus. Without a network it posts a network-error event and returns
 * before touching the button. The listener disables the button once a check starts and never
 * re-enables it itself.
 */
package app.firmware

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import android.widget.Button
import app.res.ResourceIds
import app.helpers.CommonHelpers
import app.util.AppLogger
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity
import org.greenrobot.eventbus.EventBus

class FirmwareCheckClickListener(private val activity: FirmwareUpdateActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val context: Context = activity
        var networkAvailable: Boolean = false

        val connectivityManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 23 the capabilities of the active network are inspected; a null result, as with
        // no active network, leaves networkAvailable false. Older releases fall back to the
        // deprecated NetworkInfo connected flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            if (capabilities != null) {
                networkAvailable = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }
        } else {
            @Suppress("DEPRECATION")
            networkAvailable = connectivityManager.activeNetworkInfo
                ?.let { it.isConnected } ?: false
        }

        if (!networkAvailable) {
            CommonHelpers.postMessageEvent(
                "FIRMWARE_NETWORK_ERROR",
                EventBus.getDefault()
            )
            AppLogger.error("\u7f51\u7edc\u672a\u8fde\u63a5 \u68c0\u67e5\u7248\u672c")
            return
        }

        // A disabled button turns the tap into a toast only; the button is disabled just below
        // whenever a check proceeds.
        if (!activity.findViewById<Button>(ResourceIds.bt_firmware_check).isEnabled) {
            activity.showToast(R.string.firm_send_tip)
            return
        }

        activity.findViewById<Button>(ResourceIds.bt_firmware_check).isEnabled = false

        run {
            val hint = activity.getString(R.string.firmware_checking)
            activity.showTip(hint, false, R.mipmap.settings_firmware, true)
        }
        // The 20000 ms timeout is scheduled before the check event is posted, so the
        // TimeoutCallback is already armed when the check begins.
        activity.timer
            .scheduleOnce(20000L,
                TimeoutCallback(activity)
            )
        CommonHelpers.postMessageEvent(
            "FIRMWARE_CHECK_VERSION",
            EventBus.getDefault()
        )
    }
}
