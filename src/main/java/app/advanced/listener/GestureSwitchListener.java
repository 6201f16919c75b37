/*
 * Turns the wrist-gesture option on or off. The new switch state is kept on the activity, written
 * to preferences under "IS_WRIST", and then sent to the current device manager through
 * setConnectMode.
 */
package app.advanced.listener;

import app.ble2.ConnectionStateManager;
import app.base.callback.DeviceManager;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.advanced.GestureActivity;
import com.suke.widget.SwitchButton;

import kotlin.jvm.internal.Intrinsics;

public final class GestureSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final GestureActivity activity;

    public GestureSwitchListener(GestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
        Intrinsics.checkNotNullParameter(this.activity,
                "this$0");
        this.activity.wristEnabled = isChecked;
        PreferenceStore.instance.write("IS_WRIST", isChecked);
        ConnectionStateManager bleDeviceManager = ConnectionStateManager.Companion.getInstance();
        boolean wristEnabled = this.activity.wristEnabled;
        DeviceManager deviceManager = bleDeviceManager.currentManager;
        // With no current device manager nothing is sent, but the flag and the preference write
        // above have already taken effect.
        if (deviceManager != null) {
            deviceManager.setConnectMode(false, wristEnabled);
        }
    }
}
