/*
 * Handles taps on a dial row. It refuses a second send while one is in progress, marks the
 * fragment as sending, shows the row's animated button and overlay, and starts pushing the tapped
 * CustomClockDialItem to the watch. The fragment's dialSending flag works as the shared lock. The
 * button and overlay are stored on the fragment, so later send events can reach them.
 */
package app.clockface

import android.view.View
import app.ble2.ConnectionStateManager
import app.ble2.FunDoDeviceManager
import app.util.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment
import com.valbelia.bluetooth.KCTBluetoothManager
import com.valbelia.bluetooth.bean.CustomClockDialItem
import app.bus.event.MessageEvent
import org.greenrobot.eventbus.EventBus

class DialItemClickListener(val fragment: ClockFaceFragment): BaseQuickAdapter.OnItemChildClickListener {


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {


        // Only one dial send runs at a time; a tap during a send just shows a tip.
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
        // The adapter must hold CustomClockDialItem rows, or this cast throws.
        val item =
            adapter.getItem(position) as CustomClockDialItem
        // FunDo watches install the dial by id; its push callback posts DIAL_SEND_START / PROGRESS /
        // END. Any other manager cannot send these dials, so the send ends at once.
        when (ConnectionStateManager.getInstance().currentManager) {

            is FunDoDeviceManager -> {

                AppLogger.log("kct snedDial  $item")
                // If the push throws, a failed end event is posted, so listeners see the same
                // outcome as for an unsupported manager.
                try {
                    KCTBluetoothManager.getInstance().customClockDialPushDial(item, FunDoDeviceManager.DialPushListener())
                } catch (e: Exception) {
                    AppLogger.error("kct sendDial failed: $e")
                    EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))
                }
            }

            else -> EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))
        }

    }

}
