/*
 * Handles a tap on a downloadable watch face. It blocks the tap when the watch is disconnected,
 * its battery is under 30, or another dial is sending. Otherwise it marks a send as started, shows
 * the row's progress views and asks the fragment to download the face's file.
 */
package app.clockface

import android.view.View
import app.ble2.DeviceDataManager
import app.ble2.ConnectionStateManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.bean.DialFitCloudBean
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment

class WatchFaceClickListener(val fragment:ClockFaceFragment) : BaseQuickAdapter.OnItemChildClickListener{

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val battery = DeviceDataManager.getInstance().deviceInfo.battery
        // A null battery level does not block the tap.
        if ((battery != null && battery < 30) || !ConnectionStateManager.getInstance().isConnected) {

            val string = fragment.getString(R.string.watchface_low_power)
            fragment.showTip(string, false, R.mipmap.settings_firmware, true)
            return
        }
        if (fragment.dialSending) {
            val string = fragment.getString(R.string.dial_send_tip)
            fragment.showToast(string)
            return
        }
        fragment.dialSending=true
        fragment.downloadButton = view.findViewById(R.id.adb_start)
        fragment.progressView = view.findViewById(R.id.alpha_view)

        fragment.downloadButton?.visibility = View.VISIBLE

        fragment.progressView?.visibility = View.VISIBLE
        fragment.downloadButton?.startAnimating()
        val item = adapter.getItem(position) as DialFitCloudBean.DataBean
        val httpsHead = "https"
        fragment.downloadDialFile(item.binUrl.run {
            if (this.startsWith(httpsHead)) this
            else {
                httpsHead+this.subSequence(4,this.length)
            }

        })
    }
}
