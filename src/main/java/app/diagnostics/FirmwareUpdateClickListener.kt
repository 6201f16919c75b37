/*
 * Handles a tap on the diagnostics screen: it opens the firmware update screen, posts the event's
 * firmware version data again on the default EventBus, and then closes the diagnostics activity.
 */
package app.diagnostics

import android.view.View
import app.bus.event.MessageEvent
import com.tellatra.baoswatch.bean.FirmVersionBean
import com.tellatra.baoswatch.function.diagnostics.DiagnosticsActivity
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity
import org.greenrobot.eventbus.EventBus

class FirmwareUpdateClickListener(
    private val activity: DiagnosticsActivity,
    private val event: MessageEvent
) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.openActivity(FirmwareUpdateActivity::class.java)
        EventBus.getDefault().post(
            MessageEvent(
                "FIRMWARE_NEW_VERSION_AVAILABLE_DATA",
                event.message as FirmVersionBean
            )
        )
        activity.finish()
    }
}
