/*
 * A single shared item-click handler. It casts the tapped adapter item to DeviceDetailData and
 * posts it on the default EventBus as a "DEVICE_SELECT_ONCLICK" MessageEvent, leaving the
 * selection handling to subscribers.
 */
package app.connect

import android.view.View
import app.bus.event.MessageEvent
import app.connect.mvp.DeviceDetailData
import com.chad.library.adapter.base.BaseQuickAdapter
import org.greenrobot.eventbus.EventBus

object DeviceSelectListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val connectDevice = adapter.data[position] as DeviceDetailData
        EventBus.getDefault().post(
            MessageEvent(
                "DEVICE_SELECT_ONCLICK", connectDevice
            )
        )
    }
}
