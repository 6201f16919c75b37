/*
 * Saves the 12-hour switch state under "IS_12HOURFORMAT" and posts a "SWITCH_HOUR_TYPE" Bluetooth
 * message on the default EventBus, without checking the connection. A single shared INSTANCE is
 * enough because the listener holds no state.
 */
package app.settings.hourformat;

import app.ble.ServiceConstants;
import app.bus.event.MessageEvent;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.settingdevice.SettingDeviceActivity;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;

public final class HourFormatSwitchListener implements SwitchButton.OnCheckedChangeListener {

    public HourFormatSwitchListener() {}

    public static final HourFormatSwitchListener INSTANCE = new HourFormatSwitchListener();

    @Override
    public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
        int defaultValue = SettingDeviceActivity.defaultValue;

        {
            PreferenceStore.instance.write("IS_12HOURFORMAT", isChecked);
            // The preference is written before the post, so the stored value has already changed
            // when the event is sent.
            EventBus.getDefault().post(new MessageEvent(ServiceConstants.BLUETOOTH_MESSAGE, "SWITCH_HOUR_TYPE"));
        }
    }
}
