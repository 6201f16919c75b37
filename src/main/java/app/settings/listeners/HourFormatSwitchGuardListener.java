/*
 * Applies the 12-hour switch only while ConnectionStateManager reports a connection. In that case
 * it stores the switch state under "IS_12HOURFORMAT" and posts a "SWITCH_HOUR_TYPE" Bluetooth
 * message on the default EventBus. These are the same two steps HourFormatSwitchListener takes
 * without any check.
 */
package app.settings.listeners;

import app.ble.ServiceConstants;
import app.ble2.ConnectionStateManager;
import app.bus.event.MessageEvent;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.function.settings.SystemSetActivity;
import com.suke.widget.SwitchButton;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class HourFormatSwitchGuardListener implements SwitchButton.OnCheckedChangeListener {

    public HourFormatSwitchGuardListener(SystemSetActivity this$0) {
        this.activity = this$0;
    }

    private final SystemSetActivity activity;

    @Override
    public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
        BaseActivity this$0 = this.activity;
        int defaultValue = SystemSetActivity.defaultValue;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        if (ConnectionStateManager.Companion
                .getInstance().isConnected()){
            // The value is stored before the message is posted, so the new setting is in place
            // when the event goes out.
            PreferenceStore.instance.write("IS_12HOURFORMAT", isChecked);
            EventBus.getDefault().post(new MessageEvent(ServiceConstants.BLUETOOTH_MESSAGE, "SWITCH_HOUR_TYPE"));
        }else {
            this$0.showToast(R.string.device_state_not_conn);
        }
    }
}
