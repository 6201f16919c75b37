/*
 * Lets a tap open the custom watch face editor only when the watch is connected, its reported
 * battery is not below 30 and no dial push is running. Each failed check shows a message instead
 * of opening the editor. The checks run in that order, so a disconnected watch only ever gets the
 * not-connected toast.
 */
package app.clockface;

import android.view.View;

import app.ble2.ConnectionStateManager;
import app.ble2.DeviceDataManager;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment;
import com.tellatra.baoswatch.function.main.clockface.CustomClockFaceActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CustomDialClickListener implements View.OnClickListener {

    private final ClockFaceFragment fragment;

    public CustomDialClickListener(ClockFaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ClockFaceFragment fragment = this.fragment;
        int state = ClockFaceFragment.DEFAULT_STATE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Connection is checked first, so the battery reading is only consulted while a device is
        // connected.
        if (!ConnectionStateManager.Companion.getInstance().isConnected()) {
            String string = CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.device_state_not_conn, "getContext().resources.getString(id)");
            fragment.showToast(string);
        } else {
            Integer battery = DeviceDataManager.Companion.getInstance().getDeviceInfo().getBattery();
            // A null battery value skips the low-battery tip. For example, 29 shows the tip, while
            // 30 moves on to the busy check.
            if (battery != null && battery.intValue() < 30) {
                String lowPowerTip = fragment.getString(R.string.watchface_low_power);
                Intrinsics.checkNotNullExpressionValue(lowPowerTip, "getString(R.string.watchface_low_power)");
                fragment.showTip(lowPowerTip, false, R.mipmap.settings_firmware, true);
            } else if (fragment.dialSending) {
                String sendingTip = fragment.getString(R.string.dial_send_tip);
                Intrinsics.checkNotNullExpressionValue(sendingTip, "getString(R.string.dial_send_tip)");
                fragment.showToast(sendingTip);
            } else {
                fragment.openActivity(CustomClockFaceActivity.class);
            }
        }
    }

}
