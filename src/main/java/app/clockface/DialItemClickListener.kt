package app.clockface

import android.view.View
import app.ble2.BleDeviceManager
import app.ble2.FunDoDeviceManager
import app.util.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment
import com.valbelia.bluetooth.bean.CustomClockDialItem

class DialItemClickListener(val fragment: ClockFaceFragment): BaseQuickAdapter.h {


    override fun a(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {


        // Only one dial may be in flight; a second tap while dialSending is true just shows a tip.
        if (fragment.dialSending) {
            val string = fragment.getString(R.string.dial_send_tip)
            fragment.showTip(string)
            return
        }
        // The flag is set before any work, so later taps are rejected until something resets it.
        fragment.dialSending=true
        fragment.downloadButton = view.findViewById(R.id.adb_start)
        fragment.progressView = view.findViewById(R.id.alpha_view)

        fragment.downloadButton?.visibility = View.VISIBLE

        fragment.progressView?.visibility = View.VISIBLE
        fragment.downloadButton?.startAnimating()
        val item =
            adapter.getItem(position) as CustomClockDialItem
        // Only the FunDo manager branch does anything, and it only logs; other managers fall
        // through silently.
        when (BleDeviceManager.getInstance().currentManager) {

            is FunDoDeviceManager -> {

                AppLogger.log("kct snedDial  $item")
            }

        }

    }

}
